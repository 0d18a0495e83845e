/*
 * Describes one menu item: an id, name, description, an Integer modifier, a featured flag, a
 * Gallery of feature images, tags and a list of named prices. All eight values must be non-null at
 * construction, and the accessors return exactly what was stored. The equals, hashCode and
 * toString methods follow the constructor's field order. Because prices holds
 * BusinessMenuItemPricesResponse values, an item's equality and hash reach into each price entry.
 */
package uk.co.galvibex.order.models.response;

import java.util.List;

import uk.co.galvibex.core.business.models.Gallery;

public abstract class $$AutoValue_BusinessMenuItemResponse extends BusinessMenuItemResponse {

  private final Integer itemId;
  private final String name;
  private final String description;
  private final Integer modifier;
  private final Boolean featured;
  private final Gallery featureImages;
  private final List<String> tags;
  private final List<BusinessMenuItemPricesResponse> prices;

  public $$AutoValue_BusinessMenuItemResponse(
      Integer itemId,
      String name,
      String description,
      Integer modifier,
      Boolean featured,
      Gallery featureImages,
      List<String> tags,
      List<BusinessMenuItemPricesResponse> prices) {
    // Checks run in parameter order, so the exception names the first null argument found.
    if (itemId == null) {
      throw new NullPointerException("Null itemId");
    }
    this.itemId = itemId;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (description == null) {
      throw new NullPointerException("Null description");
    }
    this.description = description;
    if (modifier == null) {
      throw new NullPointerException("Null modifier");
    }
    this.modifier = modifier;
    // The featured flag is a boxed Boolean but may not be null, so callers must pass true or false
    // explicitly.
    if (featured == null) {
      throw new NullPointerException("Null featured");
    }
    this.featured = featured;
    if (featureImages == null) {
      throw new NullPointerException("Null featureImages");
    }
    this.featureImages = featureImages;
    if (tags == null) {
      throw new NullPointerException("Null tags");
    }
    this.tags = tags;
    if (prices == null) {
      throw new NullPointerException("Null prices");
    }
    this.prices = prices;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BusinessMenuItemResponse) {
      BusinessMenuItemResponse that = (BusinessMenuItemResponse) o;
      // The featured flag is compared with Boolean.equals. The featureImages comparison relies on
      // Gallery's own equals, and the prices comparison relies on list order.
      return (this.itemId.equals(that.itemId()))
           && (this.name.equals(that.name()))
           && (this.description.equals(that.description()))
           && (this.modifier.equals(that.modifier()))
           && (this.featured.equals(that.featured()))
           && (this.featureImages.equals(that.featureImages()))
           && (this.tags.equals(that.tags()))
           && (this.prices.equals(that.prices()));
    }
    return false;
  }

  @Override
  public Gallery featureImages() {
    return featureImages;
  }

  @Override
  public Boolean featured() {
    return featured;
  }

  @Override
  public int hashCode() {
    // Integer.hashCode returns the value itself, so an itemId of 7 gives h = 1000003 ^ 7 = 1000004
    // after the first step. Boolean.hashCode makes featured contribute 1231 for true and 1237 for
    // false.
    int h = 1;
    h *= 1000003;
    h ^= this.itemId.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.description.hashCode();
    h *= 1000003;
    h ^= this.modifier.hashCode();
    h *= 1000003;
    h ^= this.featured.hashCode();
    h *= 1000003;
    h ^= this.featureImages.hashCode();
    h *= 1000003;
    h ^= this.tags.hashCode();
    h *= 1000003;
    h ^= this.prices.hashCode();
    return h;
  }

  @Override
  public Integer itemId() {
    return itemId;
  }

  @Override
  public Integer modifier() {
    return modifier;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public List<BusinessMenuItemPricesResponse> prices() {
    return prices;
  }

  @Override
  public List<String> tags() {
    return tags;
  }

  @Override
  public String toString() {
    // Prints the fields in constructor order, with tags and prices shown through their list
    // toString.
    return "BusinessMenuItemResponse{"
         + "itemId=" + itemId + ", "
         + "name=" + name + ", "
         + "description=" + description + ", "
         + "modifier=" + modifier + ", "
         + "featured=" + featured + ", "
         + "featureImages=" + featureImages + ", "
         + "tags=" + tags + ", "
         + "prices=" + prices
         + "}";
  }

}
