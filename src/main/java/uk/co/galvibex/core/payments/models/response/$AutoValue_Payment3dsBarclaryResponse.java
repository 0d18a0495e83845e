/*
 * Holds a required ascUrl and an optional termUrl as an immutable value. The constructor enforces
 * the required field, and equals, hashCode and toString then use both fields in declaration order.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;

public abstract class $AutoValue_Payment3dsBarclaryResponse extends Payment3dsBarclaryResponse {

  private final String ascUrl;

  private final @Nullable String termUrl;

  public $AutoValue_Payment3dsBarclaryResponse(
      String ascUrl,
      @Nullable String termUrl) {
    // Failing fast on a null ascUrl is what lets equals and hashCode below dereference it
    // unguarded.
    if (ascUrl == null) {
      throw new NullPointerException("Null ascUrl");
    }
    this.ascUrl = ascUrl;
    this.termUrl = termUrl;
  }

  @Override
  public String ascUrl() {
    return ascUrl;
  }

  @Override
  public @Nullable String termUrl() {
    return termUrl;
  }

  @Override
  public String toString() {
    return "Payment3dsBarclaryResponse{"
        + "ascUrl=" + ascUrl + ", "
        + "termUrl=" + termUrl
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Payment3dsBarclaryResponse) {
      Payment3dsBarclaryResponse that = (Payment3dsBarclaryResponse) o;
      // ascUrl is compared directly because it can never be null. termUrl uses the null-aware
      // form, in which two nulls match.
      return (this.ascUrl.equals(that.ascUrl()))
           && ((this.termUrl == null) ? (that.termUrl() == null) : this.termUrl.equals(that.termUrl()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= ascUrl.hashCode();
    h$ *= 1000003;
    // A null termUrl adds 0 after the multiply, so equal objects always hash alike.
    h$ ^= (termUrl == null) ? 0 : termUrl.hashCode();
    return h$;
  }

}
