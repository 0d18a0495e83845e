/*
 * Holds the nested authentication data of a provisioning reply. This is a required enrolled flag
 * plus four optional strings: termUrl, ascUrl, paReq and md. The constructor enforces the flag,
 * and equals, hashCode and toString then combine all five fields in declaration order.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;

public abstract class $AutoValue_SecureCodeResponse extends SecureCodeResponse {

  /**
   * The boxed Boolean is never null once constructed, because the constructor rejects null.
   */
  private final Boolean enrolled;

  private final @Nullable String termUrl;

  private final @Nullable String ascUrl;

  private final @Nullable String paReq;

  private final @Nullable String md;

  public $AutoValue_SecureCodeResponse(
      Boolean enrolled,
      @Nullable String termUrl,
      @Nullable String ascUrl,
      @Nullable String paReq,
      @Nullable String md) {
    // This is the only required field, so a value built with a null flag fails here with "Null
    // enrolled" rather than later in equals or hashCode.
    if (enrolled == null) {
      throw new NullPointerException("Null enrolled");
    }
    this.enrolled = enrolled;
    this.termUrl = termUrl;
    this.ascUrl = ascUrl;
    this.paReq = paReq;
    this.md = md;
  }

  @Override
  public Boolean enrolled() {
    return enrolled;
  }

  @Override
  public @Nullable String termUrl() {
    return termUrl;
  }

  @Override
  public @Nullable String ascUrl() {
    return ascUrl;
  }

  @Override
  public @Nullable String paReq() {
    return paReq;
  }

  @Override
  public @Nullable String md() {
    return md;
  }

  @Override
  public String toString() {
    return "SecureCodeResponse{"
        + "enrolled=" + enrolled + ", "
        + "termUrl=" + termUrl + ", "
        + "ascUrl=" + ascUrl + ", "
        + "paReq=" + paReq + ", "
        + "md=" + md
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SecureCodeResponse) {
      SecureCodeResponse that = (SecureCodeResponse) o;
      // enrolled is compared without a null guard, since the constructor guarantees it. The four
      // strings are null-aware.
      return this.enrolled.equals(that.enrolled())
           && ((this.termUrl == null) ? (that.termUrl() == null) : this.termUrl.equals(that.termUrl()))
           && ((this.ascUrl == null) ? (that.ascUrl() == null) : this.ascUrl.equals(that.ascUrl()))
           && ((this.paReq == null) ? (that.paReq() == null) : this.paReq.equals(that.paReq()))
           && ((this.md == null) ? (that.md() == null) : this.md.equals(that.md()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Boolean.TRUE hashes to 1231 and FALSE to 1237. For true, 1000003 XOR 1231 gives 1001100
    // before the next multiply.
    h$ ^= enrolled.hashCode();
    h$ *= 1000003;
    h$ ^= (termUrl == null) ? 0 : termUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (ascUrl == null) ? 0 : ascUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (paReq == null) ? 0 : paReq.hashCode();
    h$ *= 1000003;
    h$ ^= (md == null) ? 0 : md.hashCode();
    return h$;
  }

}
