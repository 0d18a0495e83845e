/*
 * Holds two required strings, redirectUrl and transactionReference, as an immutable value for
 * AddCardBarclaysStartResponse, and a concrete subclass supplies them through the constructor.
 * equals matches any AddCardBarclaysStartResponse with the same two strings, and hashCode folds
 * them in the same order.
 */
package uk.co.galvibex.wallet.models.response;

public abstract class $AutoValue_AddCardBarclaysStartResponse extends AddCardBarclaysStartResponse {

  private final String redirectUrl;

  private final String transactionReference;

  public $AutoValue_AddCardBarclaysStartResponse(
      String redirectUrl,
      String transactionReference) {
    // Null checks run before each assignment, so a null redirectUrl is the one reported even when
    // transactionReference is also null.
    if (redirectUrl == null) {
      throw new NullPointerException("Null redirectUrl");
    }
    this.redirectUrl = redirectUrl;
    if (transactionReference == null) {
      throw new NullPointerException("Null transactionReference");
    }
    this.transactionReference = transactionReference;
  }

  @Override
  public String redirectUrl() {
    return redirectUrl;
  }

  @Override
  public String transactionReference() {
    return transactionReference;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AddCardBarclaysStartResponse) {
      AddCardBarclaysStartResponse that = (AddCardBarclaysStartResponse) o;
      return (this.redirectUrl.equals(that.redirectUrl()))
           && (this.transactionReference.equals(that.transactionReference()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Field order matters: two instances that hold the same strings in swapped fields get
    // different hashes, which matches equals comparing them field by field.
    int h = 1;
    h *= 1000003;
    h ^= this.redirectUrl.hashCode();
    h *= 1000003;
    h ^= this.transactionReference.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "AddCardBarclaysStartResponse{"
        + "redirectUrl=" + redirectUrl + ", "
        + "transactionReference=" + transactionReference
        + "}";
  }
}
