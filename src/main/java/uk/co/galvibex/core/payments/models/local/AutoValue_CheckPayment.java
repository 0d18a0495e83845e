/*
 * Reports the outcome of a payment check as an immutable pair: a required CHECK_PAYMENT_STATUS and
 * an optional GalvibexThrowable carrying an API error. Equality, hashing and the string form cover
 * both fields.
 */
package uk.co.galvibex.core.payments.models.local;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.core.api.subscriber.GalvibexThrowable;

public final class AutoValue_CheckPayment extends CheckPayment {
  private final GalvibexThrowable apiError;

  private final CHECK_PAYMENT_STATUS status;

  public AutoValue_CheckPayment(
      @Nullable GalvibexThrowable apiError,
      CHECK_PAYMENT_STATUS status) {
    this.apiError = apiError;
    // status is mandatory and rejected with NullPointerException when null. apiError is stored as
    // given, so a check without an error simply carries null.
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
  }

  @Nullable
  @Override
  public GalvibexThrowable apiError() {
    return apiError;
  }

  @Override
  public CHECK_PAYMENT_STATUS status() {
    return status;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CheckPayment) {
      CheckPayment that = (CheckPayment) o;
      // apiError is compared with its own equals method. If GalvibexThrowable does not override
      // equals, that compares identity, so two separately created errors differ.
      return ((this.apiError == null) ? (that.apiError() == null) : this.apiError.equals(that.apiError()))
           && (this.status.equals(that.status()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Uses apiError's own hashCode, matching how equals relies on its equals, so the two stay
    // consistent. A null error contributes 0.
    h$ ^= (apiError == null) ? 0 : this.apiError.hashCode();
    h$ *= 1000003;
    h$ ^= status.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "CheckPayment{"
        + "apiError=" + apiError + ", "
        + "status=" + status
        + "}";
  }

}
