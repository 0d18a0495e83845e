/*
 * Wraps seven required string values from a card tokenisation response as an immutable value
 * object. The constructor rejects null for every one, so the accessors never return null, and
 * equals can call equals on the fields directly with no null guards. Equality and hashing cover
 * all seven fields in the same order. toString lists them under the name of the abstract base
 * type.
 */
package uk.co.galvibex.wallet.models.response;

public abstract class $AutoValue_VisaTokenizeCardResponse extends VisaTokenizeCardResponse {

  private final String keyId;

  private final String token;

  private final String maskedPan;

  private final String cardType;

  private final String timestamp;

  private final String signedFields;

  private final String signature;

  public $AutoValue_VisaTokenizeCardResponse(
      String keyId,
      String token,
      String maskedPan,
      String cardType,
      String timestamp,
      String signedFields,
      String signature) {
    // Each field is checked just before it is assigned, in parameter order, so the first null
    // found names the exception. For example, a null token and a null signature together report
    // "Null token".
    if (keyId == null) {
      throw new NullPointerException("Null keyId");
    }
    this.keyId = keyId;
    if (token == null) {
      throw new NullPointerException("Null token");
    }
    this.token = token;
    if (maskedPan == null) {
      throw new NullPointerException("Null maskedPan");
    }
    this.maskedPan = maskedPan;
    if (cardType == null) {
      throw new NullPointerException("Null cardType");
    }
    this.cardType = cardType;
    if (timestamp == null) {
      throw new NullPointerException("Null timestamp");
    }
    this.timestamp = timestamp;
    if (signedFields == null) {
      throw new NullPointerException("Null signedFields");
    }
    this.signedFields = signedFields;
    if (signature == null) {
      throw new NullPointerException("Null signature");
    }
    this.signature = signature;
  }

  @Override
  public String keyId() {
    return keyId;
  }

  @Override
  public String token() {
    return token;
  }

  @Override
  public String maskedPan() {
    return maskedPan;
  }

  @Override
  public String cardType() {
    return cardType;
  }

  @Override
  public String timestamp() {
    return timestamp;
  }

  @Override
  public String signedFields() {
    return signedFields;
  }

  @Override
  public String signature() {
    return signature;
  }

  @Override
  public String toString() {
    return "VisaTokenizeCardResponse{"
        + "keyId=" + keyId + ", "
        + "token=" + token + ", "
        + "maskedPan=" + maskedPan + ", "
        + "cardType=" + cardType + ", "
        + "timestamp=" + timestamp + ", "
        + "signedFields=" + signedFields + ", "
        + "signature=" + signature
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Testing against the abstract type means an instance of another implementation compares equal
    // when all seven of its accessors return equal strings.
    if (o instanceof VisaTokenizeCardResponse) {
      VisaTokenizeCardResponse that = (VisaTokenizeCardResponse) o;
      // No null guards are needed because the constructor makes every field non-null. The && chain
      // stops at the first field that differs.
      return this.keyId.equals(that.keyId())
           && this.token.equals(that.token())
           && this.maskedPan.equals(that.maskedPan())
           && this.cardType.equals(that.cardType())
           && this.timestamp.equals(that.timestamp())
           && this.signedFields.equals(that.signedFields())
           && this.signature.equals(that.signature());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The same fold is applied to all seven fields: multiply by 1000003, then XOR in the field's
    // hash. String hashes depend only on content, so objects equal under equals always get the
    // same value. Field position matters, so swapping the keyId and token values changes the
    // result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= keyId.hashCode();
    h$ *= 1000003;
    h$ ^= token.hashCode();
    h$ *= 1000003;
    h$ ^= maskedPan.hashCode();
    h$ *= 1000003;
    h$ ^= cardType.hashCode();
    h$ *= 1000003;
    h$ ^= timestamp.hashCode();
    h$ *= 1000003;
    h$ ^= signedFields.hashCode();
    h$ *= 1000003;
    h$ ^= signature.hashCode();
    return h$;
  }

}
