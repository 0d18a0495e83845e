/*
 * Wraps a single required status string in an immutable value. Its equality, hash code and text
 * form come from that string alone.
 */
package uk.co.galvibex.core.payments.models.response;

public abstract class $AutoValue_MakePaymentResponse extends MakePaymentResponse {

  private final String status;

  public $AutoValue_MakePaymentResponse(
      String status) {
    // Rejecting null here lets equals and hashCode call status methods directly, with no null
    // checks.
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
  public String toString() {
    return "MakePaymentResponse{"
        + "status=" + status
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MakePaymentResponse) {
      MakePaymentResponse that = (MakePaymentResponse) o;
      // Works for any MakePaymentResponse, because the other side is read through status().
      return this.status.equals(that.status());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= status.hashCode();
    return h$;
  }

}
