/*
 * Holds four values, two required and two optional, and gives them value semantics. The
 * constructor rejects a null key or tokenisationUri, but keyStaging and tokenisationUriStaging may
 * stay null. equals, hashCode and toString all read the same four fields, so a field added later
 * must be added to all three, or equal objects could hash differently.
 */
package uk.co.galvibex.wallet.models.response;

import androidx.annotation.Nullable;

public abstract class $AutoValue_CybersourceKeysResponse extends CybersourceKeysResponse {

  private final CybersourceKeysObjectResponse key;

  private final String tokenisationUri;

  private final CybersourceKeysObjectResponse keyStaging;

  private final String tokenisationUriStaging;

  public $AutoValue_CybersourceKeysResponse(
      CybersourceKeysObjectResponse key,
      String tokenisationUri,
      @Nullable CybersourceKeysObjectResponse keyStaging,
      @Nullable String tokenisationUriStaging) {
    // The checks run in parameter order, so if both required values are null the exception names
    // key. The two staging values are stored without a check.
    if (key == null) {
      throw new NullPointerException("Null key");
    }
    this.key = key;
    if (tokenisationUri == null) {
      throw new NullPointerException("Null tokenisationUri");
    }
    this.tokenisationUri = tokenisationUri;
    this.keyStaging = keyStaging;
    this.tokenisationUriStaging = tokenisationUriStaging;
  }

  @Override
  public CybersourceKeysObjectResponse key() {
    return key;
  }

  @Override
  public String tokenisationUri() {
    return tokenisationUri;
  }

  @Nullable
  @Override
  public CybersourceKeysObjectResponse keyStaging() {
    return keyStaging;
  }

  @Nullable
  @Override
  public String tokenisationUriStaging() {
    return tokenisationUriStaging;
  }

  @Override
  public String toString() {
    return "CybersourceKeysResponse{"
        + "key=" + key + ", "
        + "tokenisationUri=" + tokenisationUri + ", "
        + "keyStaging=" + keyStaging + ", "
        + "tokenisationUriStaging=" + tokenisationUriStaging
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matching on the abstract type and reading the other object through its accessors lets this
    // equal any other implementation that holds the same values.
    if (o instanceof CybersourceKeysResponse) {
      CybersourceKeysResponse that = (CybersourceKeysResponse) o;
      // Required fields are compared directly because the constructor guarantees they are
      // non-null. The two optional fields count as equal when both are null.
      return (this.key.equals(that.key()))
           && (this.tokenisationUri.equals(that.tokenisationUri()))
           && ((this.keyStaging == null) ? (that.keyStaging() == null) : this.keyStaging.equals(that.keyStaging()))
           && ((this.tokenisationUriStaging == null) ? (that.tokenisationUriStaging() == null) : this.tokenisationUriStaging.equals(that.tokenisationUriStaging()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 and then XORing in its hash, with null
    // counting as 0; int overflow just wraps. For example, the first step gives 1 * 1000003, XORed
    // with key.hashCode().
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= key.hashCode();
    h$ *= 1000003;
    h$ ^= tokenisationUri.hashCode();
    h$ *= 1000003;
    h$ ^= (keyStaging == null) ? 0 : keyStaging.hashCode();
    h$ *= 1000003;
    h$ ^= (tokenisationUriStaging == null) ? 0 : tokenisationUriStaging.hashCode();
    return h$;
  }

}
