/*
 * Wraps one optional text value, ascUrl, in an immutable object whose equality, hash code and text
 * form all depend only on that field. Instances are created through the final subclass, which adds
 * JSON reading and writing.
 */
package uk.co.galvibex.core.payments.models.response;

import androidx.annotation.Nullable;

public abstract class $AutoValue_MakePaymentBarclaysResponse extends MakePaymentBarclaysResponse {

  private final @Nullable String ascUrl;

  public $AutoValue_MakePaymentBarclaysResponse(
      @Nullable String ascUrl) {
    this.ascUrl = ascUrl;
  }

  @Override
  public @Nullable String ascUrl() {
    return ascUrl;
  }

  @Override
  public String toString() {
    return "MakePaymentBarclaysResponse{"
        + "ascUrl=" + ascUrl
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MakePaymentBarclaysResponse) {
      MakePaymentBarclaysResponse that = (MakePaymentBarclaysResponse) o;
      // A null ascUrl equals only another null ascUrl. Otherwise String.equals decides.
      return ((this.ascUrl == null) ? (that.ascUrl() == null) : this.ascUrl.equals(that.ascUrl()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // A null ascUrl contributes 0, so the hash is then 1000003.
    h$ ^= (ascUrl == null) ? 0 : ascUrl.hashCode();
    return h$;
  }

}
