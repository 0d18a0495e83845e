/*
 * Immutable value for a PaymentAmountsBody with three Integer amounts and a Boolean decimal flag,
 * all required. The constructor null-checks each field in parameter order before storing it, which
 * lets equals and hashCode call methods on every field without guards.
 */
package uk.co.galvibex.core.payments.models.body;

public abstract class $AutoValue_PaymentAmountsBody extends PaymentAmountsBody {

  private final Integer totalExcludingTip;
  private final Integer tip;
  private final Integer service;
  private final Boolean decimal;

  public $AutoValue_PaymentAmountsBody(
      Integer totalExcludingTip,
      Integer tip,
      Integer service,
      Boolean decimal) {
    // Checks run field by field, so a body missing both tip and service fails on tip first.
    if (totalExcludingTip == null) {
      throw new NullPointerException("Null totalExcludingTip");
    }
    this.totalExcludingTip = totalExcludingTip;
    if (tip == null) {
      throw new NullPointerException("Null tip");
    }
    this.tip = tip;
    if (service == null) {
      throw new NullPointerException("Null service");
    }
    this.service = service;
    if (decimal == null) {
      throw new NullPointerException("Null decimal");
    }
    this.decimal = decimal;
  }

  @Override
  public Integer totalExcludingTip() {
    return totalExcludingTip;
  }

  @Override
  public Integer tip() {
    return tip;
  }

  @Override
  public Integer service() {
    return service;
  }

  @Override
  public Boolean decimal() {
    return decimal;
  }

  @Override
  public String toString() {
    return "PaymentAmountsBody{"
        + "totalExcludingTip=" + totalExcludingTip + ", "
        + "tip=" + tip + ", "
        + "service=" + service + ", "
        + "decimal=" + decimal
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PaymentAmountsBody) {
      PaymentAmountsBody that = (PaymentAmountsBody) o;
      // Comparison uses Integer.equals and Boolean.equals, so values match by number rather than
      // by boxed identity; two separately boxed tips of 1000 compare equal.
      return (this.totalExcludingTip.equals(that.totalExcludingTip()))
           && (this.tip.equals(that.tip()))
           && (this.service.equals(that.service()))
           && (this.decimal.equals(that.decimal()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1000003, XORs in each field's hash and multiplies by 1000003 between fields,
    // letting int overflow wrap; since an Integer hashes to its value, a totalExcludingTip of 0
    // leaves h at 1000003 after the first XOR.
    int h = 1000003;
    h ^= this.totalExcludingTip.hashCode();
    h *= 1000003;
    h ^= this.tip.hashCode();
    h *= 1000003;
    h ^= this.service.hashCode();
    h *= 1000003;
    h ^= this.decimal.hashCode();
    return h;
  }

}
