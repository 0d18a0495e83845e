/*
 * Immutable category with a required Integer id and a required name, each rejected with
 * NullPointerException when null. Equality and hashing use both fields.
 */
package uk.co.galvibex.core.bill.models;

public abstract class $AutoValue_Category extends Category {

  private final Integer categoryId;

  private final String name;

  public $AutoValue_Category(
      Integer categoryId,
      String name) {
    if (categoryId == null) {
      throw new NullPointerException("Null categoryId");
    }
    this.categoryId = categoryId;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
  }

  @Override
  public Integer categoryId() {
    return categoryId;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String toString() {
    return "Category{"
        + "categoryId=" + categoryId + ", "
        + "name=" + name
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against any Category through its accessors.
    if (o instanceof Category) {
      Category that = (Category) o;
      return (this.categoryId.equals(that.categoryId()))
           && (this.name.equals(that.name()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For categoryId 7, the first step gives h = 1000003 ^ 7 = 1000004. That value is then
    // multiplied by 1000003, wrapping on int overflow, before the name's hash is XOR-ed in.
    int h = 1;
    h *= 1000003;
    h ^= this.categoryId.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    return h;
  }

}
