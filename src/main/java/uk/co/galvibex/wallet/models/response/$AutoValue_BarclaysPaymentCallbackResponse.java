/*
 * Wraps one required status string as an immutable value for BarclaysPaymentCallbackResponse, and
 * a concrete subclass must pass a non-null status to this constructor. Status values are compared
 * through String equals, which is case-sensitive, so "OK" and "ok" are unequal.
 */
package uk.co.galvibex.wallet.models.response;

public abstract class $AutoValue_BarclaysPaymentCallbackResponse extends BarclaysPaymentCallbackResponse {

  private final String status;

  public $AutoValue_BarclaysPaymentCallbackResponse(
      String status) {
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
  }

  @Override
  public String status() {
    return status;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BarclaysPaymentCallbackResponse) {
      BarclaysPaymentCallbackResponse that = (BarclaysPaymentCallbackResponse) o;
      return (this.status.equals(that.status()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For status "OK", whose String hash is 2524, the result is 1000003 ^ 2524 = 1002399.
    int h = 1;
    h *= 1000003;
    h ^= this.status.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "BarclaysPaymentCallbackResponse{"
        + "status=" + status
        + "}";
  }
}
