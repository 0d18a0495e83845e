/*
 * Immutable named price with a required name and a required Double amount, each rejected with
 * NullPointerException when null. It is compared and hashed by both fields.
 */
package uk.co.galvibex.core.bill.models;

public abstract class $AutoValue_Price extends Price {

  private final String name;

  private final Double price;

  public $AutoValue_Price(
      String name,
      Double price) {
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (price == null) {
      throw new NullPointerException("Null price");
    }
    this.price = price;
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
  public String toString() {
    return "Price{"
        + "name=" + name + ", "
        + "price=" + price
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any Price with an equal name and a Double with the same bits. So 1.0 and 1.00 parsed
    // from JSON are equal, but 0.0 and -0.0 are not.
    if (o instanceof Price) {
      Price that = (Price) o;
      return (this.name.equals(that.name()))
           && (this.price.equals(that.price()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.price.hashCode();
    return h;
  }

}
