/*
 * Describes the condition that triggers an upsell: a type, lists of menu item, portion and
 * category ids, and a list of tag strings. All five values must be non-null. Equality and hashing
 * use all five, with list contents compared element by element in order.
 */
package uk.co.galvibex.order.models.response;

import java.util.List;

public abstract class $$AutoValue_UpsellTriggerOnResponse extends UpsellTriggerOnResponse {

  private final String type;

  private final List<Integer> menuItems;

  private final List<Integer> portions;

  private final List<Integer> categories;

  private final List<String> tags;

  /**
   * Throws NullPointerException naming the first null argument in parameter order. An empty list
   * passes the check and is stored by reference as given.
   */
  public $$AutoValue_UpsellTriggerOnResponse(
      String type,
      List<Integer> menuItems,
      List<Integer> portions,
      List<Integer> categories,
      List<String> tags) {
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    if (menuItems == null) {
      throw new NullPointerException("Null menuItems");
    }
    this.menuItems = menuItems;
    if (portions == null) {
      throw new NullPointerException("Null portions");
    }
    this.portions = portions;
    if (categories == null) {
      throw new NullPointerException("Null categories");
    }
    this.categories = categories;
    if (tags == null) {
      throw new NullPointerException("Null tags");
    }
    this.tags = tags;
  }

  @Override
  public String type() {
    return type;
  }

  @Override
  public List<Integer> menuItems() {
    return menuItems;
  }

  @Override
  public List<Integer> portions() {
    return portions;
  }

  @Override
  public List<Integer> categories() {
    return categories;
  }

  /**
   * Tags here are strings while the other lists hold Integer values, so a tag matches in equals
   * only when its text is identical.
   */
  @Override
  public List<String> tags() {
    return tags;
  }

  @Override
  public String toString() {
    return "UpsellTriggerOnResponse{"
        + "type=" + type + ", "
        + "menuItems=" + menuItems + ", "
        + "portions=" + portions + ", "
        + "categories=" + categories + ", "
        + "tags=" + tags
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UpsellTriggerOnResponse) {
      UpsellTriggerOnResponse that = (UpsellTriggerOnResponse) o;
      return (this.type.equals(that.type()))
           && (this.menuItems.equals(that.menuItems()))
           && (this.portions.equals(that.portions()))
           && (this.categories.equals(that.categories()))
           && (this.tags.equals(that.tags()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the five field hashes with multiply-by-1000003 then XOR, in declaration order, so
    // equal instances always get equal hashes.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= menuItems.hashCode();
    h$ *= 1000003;
    h$ ^= portions.hashCode();
    h$ *= 1000003;
    h$ ^= categories.hashCode();
    h$ *= 1000003;
    h$ ^= tags.hashCode();
    return h$;
  }

}
