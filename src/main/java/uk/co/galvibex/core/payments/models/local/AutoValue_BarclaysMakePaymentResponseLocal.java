/*
 * Holds an immutable Barclays make-payment outcome: a required boxed success flag and an optional
 * url. Equality, hashing and the string form are all based on both values.
 */
package uk.co.galvibex.core.payments.models.local;

import androidx.annotation.Nullable;

public final class AutoValue_BarclaysMakePaymentResponseLocal extends BarclaysMakePaymentResponseLocal {
  private final Boolean isSuccess;

  private final String url;

  public AutoValue_BarclaysMakePaymentResponseLocal(
      Boolean isSuccess,
      @Nullable String url) {
    // The boxed flag must be non-null, so the outcome is always true or false and never unknown.
    // url is stored as given and may be null.
    if (isSuccess == null) {
      throw new NullPointerException("Null isSuccess");
    }
    this.isSuccess = isSuccess;
    this.url = url;
  }

  @Override
  public Boolean isSuccess() {
    return isSuccess;
  }

  @Nullable
  @Override
  public String url() {
    return url;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BarclaysMakePaymentResponseLocal) {
      BarclaysMakePaymentResponseLocal that = (BarclaysMakePaymentResponseLocal) o;
      // isSuccess is compared with equals rather than == because it is boxed. It can be
      // dereferenced safely because the constructor rejected null.
      return (this.isSuccess.equals(that.isSuccess()))
           && ((this.url == null) ? (that.url() == null) : this.url.equals(that.url()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Boolean.hashCode returns 1231 for true and 1237 for false, so the flag always changes the
    // result.
    h ^= isSuccess.hashCode();
    h *= 1000003;
    h ^= (url == null) ? 0 : this.url.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "BarclaysMakePaymentResponseLocal{"
        + "isSuccess=" + isSuccess + ", "
        + "url=" + url
        + "}";
  }

}
