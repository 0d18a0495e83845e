/*
 * Describes one upsell target: a type, hint and title, optional pick limits, and lists of menu
 * item, portion, category and tag ids. Every field is required except pickAtLeast and pickAtMost,
 * which may be null. equals, hashCode and toString give those two explicit null branches and
 * dereference the other seven directly. Two instances are equal when all nine values match field
 * by field, with lists compared in element order.
 */
package uk.co.galvibex.order.models.response;

import androidx.annotation.Nullable;

import java.util.List;

public abstract class $$AutoValue_UpsellToResponse extends UpsellToResponse {

  private final String type;

  private final String hint;

  private final String title;

  private final Integer pickAtLeast;

  private final Integer pickAtMost;

  private final List<Integer> menuItems;

  private final List<Integer> portions;

  private final List<Integer> categories;

  private final List<Integer> tags;

  /**
   * The two pick limits are stored without a check, so null is allowed there. Any of the other
   * seven arguments that is null throws NullPointerException naming the first null one in
   * parameter order. Lists are kept by reference as passed.
   */
  public $$AutoValue_UpsellToResponse(
      String type,
      String hint,
      String title,
      @Nullable Integer pickAtLeast,
      @Nullable Integer pickAtMost,
      List<Integer> menuItems,
      List<Integer> portions,
      List<Integer> categories,
      List<Integer> tags) {
    if (type == null) {
      throw new NullPointerException("Null type");
    }
    this.type = type;
    if (hint == null) {
      throw new NullPointerException("Null hint");
    }
    this.hint = hint;
    if (title == null) {
      throw new NullPointerException("Null title");
    }
    this.title = title;
    this.pickAtLeast = pickAtLeast;
    this.pickAtMost = pickAtMost;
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
  public String hint() {
    return hint;
  }

  @Override
  public String title() {
    return title;
  }

  /**
   * Null when no lower bound was given. Callers must check before assigning it to an int, because
   * auto-unboxing a null throws NullPointerException.
   */
  @Override
  @Nullable
  public Integer pickAtLeast() {
    return pickAtLeast;
  }

  /**
   * Null when no upper bound was given, with the same unboxing caution as pickAtLeast.
   */
  @Override
  @Nullable
  public Integer pickAtMost() {
    return pickAtMost;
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

  @Override
  public List<Integer> tags() {
    return tags;
  }

  @Override
  public String toString() {
    // A missing limit prints as "pickAtLeast=null" or "pickAtMost=null" through string
    // concatenation rather than failing.
    return "UpsellToResponse{"
        + "type=" + type + ", "
        + "hint=" + hint + ", "
        + "title=" + title + ", "
        + "pickAtLeast=" + pickAtLeast + ", "
        + "pickAtMost=" + pickAtMost + ", "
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
    if (o instanceof UpsellToResponse) {
      UpsellToResponse that = (UpsellToResponse) o;
      // A null pick limit equals only another null. Otherwise Integer.equals compares values, so a
      // pickAtLeast of null and one of 0 are not equal.
      return (this.type.equals(that.type()))
           && (this.hint.equals(that.hint()))
           && (this.title.equals(that.title()))
           && ((this.pickAtLeast == null) ? (that.pickAtLeast() == null) : this.pickAtLeast.equals(that.pickAtLeast()))
           && ((this.pickAtMost == null) ? (that.pickAtMost() == null) : this.pickAtMost.equals(that.pickAtMost()))
           && (this.menuItems.equals(that.menuItems()))
           && (this.portions.equals(that.portions()))
           && (this.categories.equals(that.categories()))
           && (this.tags.equals(that.tags()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR fold as the other response types, over all nine
    // fields in declaration order.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= type.hashCode();
    h$ *= 1000003;
    h$ ^= hint.hashCode();
    h$ *= 1000003;
    h$ ^= title.hashCode();
    h$ *= 1000003;
    // A null limit contributes 0, the same as an Integer 0 whose hash is its value. Null and 0
    // therefore hash alike here while equals still tells them apart, which only costs a collision.
    h$ ^= (pickAtLeast == null) ? 0 : pickAtLeast.hashCode();
    h$ *= 1000003;
    h$ ^= (pickAtMost == null) ? 0 : pickAtMost.hashCode();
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
