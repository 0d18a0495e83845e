/*
 * Immutable triple of required Double amounts: serviceCharge, price and discount. The constructor
 * rejects nulls in that order with NullPointerException, and equals, hashCode and toString use all
 * three fields.
 */
package uk.co.galvibex.core.bill.models;

public abstract class $AutoValue_SplitValue extends SplitValue {

  private final Double serviceCharge;

  private final Double price;

  private final Double discount;

  public $AutoValue_SplitValue(
      Double serviceCharge,
      Double price,
      Double discount) {
    if (serviceCharge == null) {
      throw new NullPointerException("Null serviceCharge");
    }
    this.serviceCharge = serviceCharge;
    if (price == null) {
      throw new NullPointerException("Null price");
    }
    this.price = price;
    if (discount == null) {
      throw new NullPointerException("Null discount");
    }
    this.discount = discount;
  }

  @Override
  public Double serviceCharge() {
    return serviceCharge;
  }

  @Override
  public Double price() {
    return price;
  }

  @Override
  public Double discount() {
    return discount;
  }

  @Override
  public String toString() {
    return "SplitValue{"
        + "serviceCharge=" + serviceCharge + ", "
        + "price=" + price + ", "
        + "discount=" + discount
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any SplitValue. Each Double must match under Double.equals, so a discount of 0.0
    // differs from one of -0.0.
    if (o instanceof SplitValue) {
      SplitValue that = (SplitValue) o;
      return (this.serviceCharge.equals(that.serviceCharge()))
           && (this.price.equals(that.price()))
           && (this.discount.equals(that.discount()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Applies the same fold as the other models: multiply by 1000003, then XOR the next field's
    // hash. This keeps hashes equal whenever equals returns true.
    int h = 1;
    h *= 1000003;
    h ^= this.serviceCharge.hashCode();
    h *= 1000003;
    h ^= this.price.hashCode();
    h *= 1000003;
    h ^= this.discount.hashCode();
    return h;
  }

}
