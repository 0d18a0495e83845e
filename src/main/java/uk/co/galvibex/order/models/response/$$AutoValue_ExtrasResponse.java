/*
 * Holds one basket extra: its string id, removable, default and selected flags, Double price,
 * Integer qty, name and description. All eight values must be non-null. The default flag is
 * serialized under the JSON name "default". Equality, hashing and the string form follow
 * constructor order.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.annotations.SerializedName;

public abstract class $$AutoValue_ExtrasResponse extends ExtrasResponse {

  private final String id;
  private final Boolean removable;
  private final Boolean isDefault;
  private final Boolean selected;
  private final Double price;
  private final Integer qty;
  private final String name;
  private final String description;

  public $$AutoValue_ExtrasResponse(
      String id,
      Boolean removable,
      Boolean isDefault,
      Boolean selected,
      Double price,
      Integer qty,
      String name,
      String description) {
    // Checks run in parameter order, so the exception names the first null argument.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (removable == null) {
      throw new NullPointerException("Null removable");
    }
    this.removable = removable;
    if (isDefault == null) {
      throw new NullPointerException("Null isDefault");
    }
    this.isDefault = isDefault;
    if (selected == null) {
      throw new NullPointerException("Null selected");
    }
    this.selected = selected;
    if (price == null) {
      throw new NullPointerException("Null price");
    }
    this.price = price;
    if (qty == null) {
      throw new NullPointerException("Null qty");
    }
    this.qty = qty;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (description == null) {
      throw new NullPointerException("Null description");
    }
    this.description = description;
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
    if (o instanceof ExtrasResponse) {
      ExtrasResponse that = (ExtrasResponse) o;
      // Each of the eight values must match, so the same extra with a different qty or selected
      // flag is a different value. The price is compared as a Double by exact bits.
      return (this.id.equals(that.id()))
           && (this.removable.equals(that.removable()))
           && (this.isDefault.equals(that.isDefault()))
           && (this.selected.equals(that.selected()))
           && (this.price.equals(that.price()))
           && (this.qty.equals(that.qty()))
           && (this.name.equals(that.name()))
           && (this.description.equals(that.description()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs a field hash. For example, qty contributes its
    // int value, and each Boolean contributes 1231 or 1237.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= this.removable.hashCode();
    h *= 1000003;
    h ^= this.isDefault.hashCode();
    h *= 1000003;
    h ^= this.selected.hashCode();
    h *= 1000003;
    h ^= this.price.hashCode();
    h *= 1000003;
    h ^= this.qty.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.description.hashCode();
    return h;
  }

  @Override
  public String id() {
    return id;
  }

  /**
   * Sets this property's serialized name to "default", a Java keyword that cannot itself name the
   * accessor.
   */
  @SerializedName("default")
  @Override
  public Boolean isDefault() {
    return isDefault;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public Double price() {
    return price;
  }

  @Override
  public Integer qty() {
    return qty;
  }

  @Override
  public Boolean removable() {
    return removable;
  }

  @Override
  public Boolean selected() {
    return selected;
  }

  @Override
  public String toString() {
    // The text form labels the flag isDefault, not "default", so it differs from the serialized
    // name.
    return "ExtrasResponse{"
         + "id=" + id + ", "
         + "removable=" + removable + ", "
         + "isDefault=" + isDefault + ", "
         + "selected=" + selected + ", "
         + "price=" + price + ", "
         + "qty=" + qty + ", "
         + "name=" + name + ", "
         + "description=" + description
         + "}";
  }

}
