/*
 * Pairs a required keyId string with an optional CybersourceKeysJwkResponse as an immutable value
 * for CybersourceKeysObjectResponse. Only keyId is null-checked, and jwk is stored as given and
 * may be null.
 */
package uk.co.galvibex.wallet.models.response;

import androidx.annotation.Nullable;

public abstract class $AutoValue_CybersourceKeysObjectResponse extends CybersourceKeysObjectResponse {

  private final String keyId;

  private final CybersourceKeysJwkResponse jwk;

  public $AutoValue_CybersourceKeysObjectResponse(
      String keyId,
      @Nullable CybersourceKeysJwkResponse jwk) {
    if (keyId == null) {
      throw new NullPointerException("Null keyId");
    }
    this.keyId = keyId;
    this.jwk = jwk;
  }

  @Override
  public String keyId() {
    return keyId;
  }

  @Nullable
  @Override
  public CybersourceKeysJwkResponse jwk() {
    return jwk;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CybersourceKeysObjectResponse) {
      CybersourceKeysObjectResponse that = (CybersourceKeysObjectResponse) o;
      // A null jwk matches only another null jwk; otherwise the nested object's equals decides.
      return (this.keyId.equals(that.keyId()))
           && ((this.jwk == null) ? (that.jwk() == null) : this.jwk.equals(that.jwk()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.keyId.hashCode();
    h *= 1000003;
    // A missing jwk XORs in 0, so an instance with keyId k and no jwk hashes to (1000003 ^
    // k.hashCode()) * 1000003.
    h ^= (jwk == null) ? 0 : this.jwk.hashCode();
    return h;
  }

  @Override
  public String toString() {
    // A null jwk prints as jwk=null through string concatenation, while a present one uses its own
    // toString.
    return "CybersourceKeysObjectResponse{"
        + "keyId=" + keyId + ", "
        + "jwk=" + jwk
        + "}";
  }
}
