/*
 * Pairs a price name with a Double price as an immutable value. Both values are required, and
 * equality, hashing and the string form use name and then price.
 */
package uk.co.galvibex.order.models.response;

public abstract class $$AutoValue_BusinessMenuItemPricesResponse extends BusinessMenuItemPricesResponse {

  private final String name;
  private final Double price;

  public $$AutoValue_BusinessMenuItemPricesResponse(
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
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BusinessMenuItemPricesResponse) {
      BusinessMenuItemPricesResponse that = (BusinessMenuItemPricesResponse) o;
      return (this.name.equals(that.name()))
           && (this.price.equals(that.price()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Traced: h becomes 1 × 1000003 = 1000003, is XORed with the name's hash, is multiplied by
    // 1000003 again with int wrap-around, and is then XORed with the Double hash of price.
    int h = 1;
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.price.hashCode();
    return h;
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
    return "BusinessMenuItemPricesResponse{"
         + "name=" + name + ", "
         + "price=" + price
         + "}";
  }

}
