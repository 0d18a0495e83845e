/*
 * Holds one order item's id, category, name, description, customisation type, portions and tags as
 * an immutable value behind the abstract OrderItemResponse accessors. The constructor rejects any
 * null argument, and the accessors return exactly what was stored. The equals, hashCode and
 * toString methods all use the same seven values in the same order, so a new property has to be
 * added to every one of them together.
 */
package uk.co.galvibex.order.models.response;

import java.util.List;

public abstract class $$$AutoValue_OrderItemResponse extends OrderItemResponse {

  private final Integer id;
  private final Integer categoryId;
  private final String name;
  private final String description;
  private final String customisationType;
  private final List<PortionResponse> portions;
  private final List<String> tags;

  public $$$AutoValue_OrderItemResponse(
      Integer id,
      Integer categoryId,
      String name,
      String description,
      String customisationType,
      List<PortionResponse> portions,
      List<String> tags) {
    // Each argument is checked before it is stored, so a null fails fast with a
    // NullPointerException naming the first null argument in parameter order. No instance ever
    // holds a null, which is why the later methods call equals and hashCode on the fields without
    // guards.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (categoryId == null) {
      throw new NullPointerException("Null categoryId");
    }
    this.categoryId = categoryId;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (description == null) {
      throw new NullPointerException("Null description");
    }
    this.description = description;
    if (customisationType == null) {
      throw new NullPointerException("Null customisationType");
    }
    this.customisationType = customisationType;
    if (portions == null) {
      throw new NullPointerException("Null portions");
    }
    this.portions = portions;
    if (tags == null) {
      throw new NullPointerException("Null tags");
    }
    this.tags = tags;
  }

  @Override
  public Integer categoryId() {
    return categoryId;
  }

  @Override
  public String customisationType() {
    return customisationType;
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
    // The test is against the abstract parent type and reads the other side through its accessors,
    // so any OrderItemResponse with the same seven values counts as equal. The && chain stops at
    // the first mismatch.
    if (o instanceof OrderItemResponse) {
      OrderItemResponse that = (OrderItemResponse) o;
      return (this.id.equals(that.id()))
           && (this.categoryId.equals(that.categoryId()))
           && (this.name.equals(that.name()))
           && (this.description.equals(that.description()))
           && (this.customisationType.equals(that.customisationType()))
           && (this.portions.equals(that.portions()))
           && (this.tags.equals(that.tags()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and XORs in that
    // field's hash, letting int overflow wrap. Changing the step order changes every hash value.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= this.categoryId.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.description.hashCode();
    h *= 1000003;
    h ^= this.customisationType.hashCode();
    h *= 1000003;
    h ^= this.portions.hashCode();
    h *= 1000003;
    h ^= this.tags.hashCode();
    return h;
  }

  @Override
  public Integer id() {
    return id;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public List<PortionResponse> portions() {
    return portions;
  }

  @Override
  public List<String> tags() {
    return tags;
  }

  @Override
  public String toString() {
    // Labelled with the parent type's name. The lists print through their own toString, so nested
    // portions appear in full.
    return "OrderItemResponse{"
         + "id=" + id + ", "
         + "categoryId=" + categoryId + ", "
         + "name=" + name + ", "
         + "description=" + description + ", "
         + "customisationType=" + customisationType + ", "
         + "portions=" + portions + ", "
         + "tags=" + tags
         + "}";
  }

}
