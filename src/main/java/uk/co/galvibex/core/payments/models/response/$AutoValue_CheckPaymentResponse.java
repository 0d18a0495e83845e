/*
 * Holds the reply to a payment check as an immutable value with two optional fields, a text result
 * and an integer status. Equality, hash code and text form are all built from both fields in the
 * same order. Instances are created through the final subclass, which also carries the JSON
 * adapter.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;

public abstract class $AutoValue_CheckPaymentResponse extends CheckPaymentResponse {

  private final @Nullable String result;

  private final @Nullable Integer status;

  public $AutoValue_CheckPaymentResponse(
      @Nullable String result,
      @Nullable Integer status) {
    this.result = result;
    this.status = status;
  }

  @Override
  public @Nullable String result() {
    return result;
  }

  @Override
  public @Nullable Integer status() {
    return status;
  }

  @Override
  public String toString() {
    return "CheckPaymentResponse{"
        + "result=" + result + ", "
        + "status=" + status
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CheckPaymentResponse) {
      CheckPaymentResponse that = (CheckPaymentResponse) o;
      // The other object's fields are read through its accessors, so any CheckPaymentResponse with
      // the same values matches. Two nulls count as equal.
      return ((this.result == null) ? (that.result() == null) : this.result.equals(that.result()))
           && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // With both fields null: 1 × 1000003 = 1000003, XOR 0 leaves it, and a second × 1000003
    // overflows int to -721379959.
    h$ *= 1000003;
    h$ ^= (result == null) ? 0 : result.hashCode();
    h$ *= 1000003;
    h$ ^= (status == null) ? 0 : status.hashCode();
    return h$;
  }

}
