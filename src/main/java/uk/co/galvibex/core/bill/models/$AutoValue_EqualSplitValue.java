/*
 * Immutable holder of three required Double amounts: serviceCharge, each and discount. The
 * constructor throws NullPointerException naming the first null one in that order, and equals,
 * hashCode and toString use all three.
 */
package uk.co.galvibex.core.bill.models;

public abstract class $AutoValue_EqualSplitValue extends EqualSplitValue {

  private final Double serviceCharge;

  private final Double each;

  private final Double discount;

  public $AutoValue_EqualSplitValue(
      Double serviceCharge,
      Double each,
      Double discount) {
    if (serviceCharge == null) {
      throw new NullPointerException("Null serviceCharge");
    }
    this.serviceCharge = serviceCharge;
    if (each == null) {
      throw new NullPointerException("Null each");
    }
    this.each = each;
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
  public Double each() {
    return each;
  }

  @Override
  public Double discount() {
    return discount;
  }

  @Override
  public String toString() {
    return "EqualSplitValue{"
        + "serviceCharge=" + serviceCharge + ", "
        + "each=" + each + ", "
        + "discount=" + discount
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Double.equals compares bit patterns, so 0.0 and -0.0 are unequal here while two NaN values
    // are equal. Amounts reached by different arithmetic can differ in the last bit and then fail
    // to match.
    if (o instanceof EqualSplitValue) {
      EqualSplitValue that = (EqualSplitValue) o;
      return (this.serviceCharge.equals(that.serviceCharge()))
           && (this.each.equals(that.each()))
           && (this.discount.equals(that.discount()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR fold over the three Double hashes, consistent
    // with equals.
    int h = 1;
    h *= 1000003;
    h ^= this.serviceCharge.hashCode();
    h *= 1000003;
    h ^= this.each.hashCode();
    h *= 1000003;
    h ^= this.discount.hashCode();
    return h;
  }

}
