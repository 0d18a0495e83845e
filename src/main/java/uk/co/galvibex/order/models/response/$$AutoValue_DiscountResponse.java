/*
 * Holds one discount's name, Double value, applied flag and adjustment id as an immutable value
 * behind DiscountResponse. Construction rejects nulls. Equality, hashing and the text form all use
 * those four values in constructor order.
 */
package uk.co.galvibex.order.models.response;

public abstract class $$AutoValue_DiscountResponse extends DiscountResponse {

  private final String name;
  private final Double value;
  private final Boolean applied;
  private final String adjustmentId;

  public $$AutoValue_DiscountResponse(
      String name,
      Double value,
      Boolean applied,
      String adjustmentId) {
    // Each check runs before its field is assigned, so a failure leaves no partly built instance
    // in use.
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (value == null) {
      throw new NullPointerException("Null value");
    }
    this.value = value;
    if (applied == null) {
      throw new NullPointerException("Null applied");
    }
    this.applied = applied;
    if (adjustmentId == null) {
      throw new NullPointerException("Null adjustmentId");
    }
    this.adjustmentId = adjustmentId;
  }

  @Override
  public String adjustmentId() {
    return adjustmentId;
  }

  @Override
  public Boolean applied() {
    return applied;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DiscountResponse) {
      DiscountResponse that = (DiscountResponse) o;
      // The value is compared with Double.equals, so 0.0 and -0.0 differ. The applied flag is
      // compared as a Boolean, so otherwise identical applied and unapplied discounts are unequal.
      return (this.name.equals(that.name()))
           && (this.value.equals(that.value()))
           && (this.applied.equals(that.applied()))
           && (this.adjustmentId.equals(that.adjustmentId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The applied flag contributes 1231 for true or 1237 for false, XORed in after the third
    // multiply.
    int h = 1;
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.value.hashCode();
    h *= 1000003;
    h ^= this.applied.hashCode();
    h *= 1000003;
    h ^= this.adjustmentId.hashCode();
    return h;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public String toString() {
    return "DiscountResponse{"
         + "name=" + name + ", "
         + "value=" + value + ", "
         + "applied=" + applied + ", "
         + "adjustmentId=" + adjustmentId
         + "}";
  }

  @Override
  public Double value() {
    return value;
  }

}
