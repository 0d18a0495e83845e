/*
 * Immutable payment record holding a Double totalExcludingTip, a Double tip and a Long created,
 * all required. The constructor throws NullPointerException naming the first null argument in that
 * order. The accessors return the stored values, and equals, hashCode and toString cover all
 * three.
 */
package uk.co.galvibex.core.bill.models;

public abstract class $AutoValue_NonFlytPayment extends NonFlytPayment {

  private final Double totalExcludingTip;

  private final Double tip;

  private final Long created;

  public $AutoValue_NonFlytPayment(
      Double totalExcludingTip,
      Double tip,
      Long created) {
    if (totalExcludingTip == null) {
      throw new NullPointerException("Null totalExcludingTip");
    }
    this.totalExcludingTip = totalExcludingTip;
    if (tip == null) {
      throw new NullPointerException("Null tip");
    }
    this.tip = tip;
    if (created == null) {
      throw new NullPointerException("Null created");
    }
    this.created = created;
  }

  @Override
  public Double totalExcludingTip() {
    return totalExcludingTip;
  }

  @Override
  public Double tip() {
    return tip;
  }

  @Override
  public Long created() {
    return created;
  }

  @Override
  public String toString() {
    return "NonFlytPayment{"
        + "totalExcludingTip=" + totalExcludingTip + ", "
        + "tip=" + tip + ", "
        + "created=" + created
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares with any NonFlytPayment through its accessors. Double.equals treats 0.0 and -0.0 as
    // different and NaN as equal to itself, and the Long created must match exactly.
    if (o instanceof NonFlytPayment) {
      NonFlytPayment that = (NonFlytPayment) o;
      return (this.totalExcludingTip.equals(that.totalExcludingTip()))
           && (this.tip.equals(that.tip()))
           && (this.created.equals(that.created()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes the three fields with the multiply-by-1000003-then-XOR fold, so equal payments always
    // get equal hashes.
    int h = 1;
    h *= 1000003;
    h ^= this.totalExcludingTip.hashCode();
    h *= 1000003;
    h ^= this.tip.hashCode();
    h *= 1000003;
    h ^= this.created.hashCode();
    return h;
  }

}
