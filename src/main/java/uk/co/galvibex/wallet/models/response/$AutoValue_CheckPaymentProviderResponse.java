/*
 * Wraps one required CheckPaymentProviderStatusResponse as an immutable value for
 * CheckPaymentProviderResponse. Equality and hashing of the outer object rely entirely on the
 * nested status object's equals and hashCode. A concrete subclass supplies the status, and a null
 * is rejected with "Null status".
 */
package uk.co.galvibex.wallet.models.response;

public abstract class $AutoValue_CheckPaymentProviderResponse extends CheckPaymentProviderResponse {

  private final CheckPaymentProviderStatusResponse status;

  public $AutoValue_CheckPaymentProviderResponse(
      CheckPaymentProviderStatusResponse status) {
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
  }

  @Override
  public CheckPaymentProviderStatusResponse status() {
    return status;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CheckPaymentProviderResponse) {
      CheckPaymentProviderResponse that = (CheckPaymentProviderResponse) o;
      return (this.status.equals(that.status()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The nested object's hash is XORed in after a single multiply, so any change to that object's
    // hashCode carries straight through to this one.
    int h = 1;
    h *= 1000003;
    h ^= this.status.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "CheckPaymentProviderResponse{"
        + "status=" + status
        + "}";
  }
}
