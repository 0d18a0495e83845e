/*
 * Holds a single required Boolean flag for payment details. Null is refused at construction, and
 * equality and hashing both depend only on that flag's value.
 */
package uk.co.galvibex.core.business.models.response;

public abstract class $AutoValue_PaymentDetailsResponse extends PaymentDetailsResponse {

  private final Boolean supportsApplePay;

  public $AutoValue_PaymentDetailsResponse(
      Boolean supportsApplePay) {
    // The field is a boxed Boolean, so this check is what guarantees a definite true or false.
    if (supportsApplePay == null) {
      throw new NullPointerException("Null supportsApplePay");
    }
    this.supportsApplePay = supportsApplePay;
  }

  @Override
  public Boolean supportsApplePay() {
    return supportsApplePay;
  }

  @Override
  public String toString() {
    return "PaymentDetailsResponse{"
        + "supportsApplePay=" + supportsApplePay
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PaymentDetailsResponse) {
      PaymentDetailsResponse that = (PaymentDetailsResponse) o;
      return (this.supportsApplePay.equals(that.supportsApplePay()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Boolean.hashCode is 1231 for true and 1237 for false, so exactly two hash values are
    // possible.
    h$ ^= supportsApplePay.hashCode();
    return h$;
  }

}
