/*
 * Holds five required strings, kty, use, kid, n and e, as an immutable value for
 * CybersourceKeysJwkResponse, and a concrete subclass supplies them through the constructor. Each
 * is checked for null in that order before assignment, and equals, hashCode and toString all walk
 * the same five fields in the same order. Equality is exact String comparison of all five, so
 * values that differ only in case or surrounding whitespace are unequal.
 */
package uk.co.galvibex.wallet.models.response;

public abstract class $AutoValue_CybersourceKeysJwkResponse extends CybersourceKeysJwkResponse {

  private final String kty;

  private final String use;

  private final String kid;

  private final String n;

  private final String e;

  public $AutoValue_CybersourceKeysJwkResponse(
      String kty,
      String use,
      String kid,
      String n,
      String e) {
    // The first null found decides the exception message. For example, nulls in both kid and e
    // report "Null kid".
    if (kty == null) {
      throw new NullPointerException("Null kty");
    }
    this.kty = kty;
    if (use == null) {
      throw new NullPointerException("Null use");
    }
    this.use = use;
    if (kid == null) {
      throw new NullPointerException("Null kid");
    }
    this.kid = kid;
    if (n == null) {
      throw new NullPointerException("Null n");
    }
    this.n = n;
    if (e == null) {
      throw new NullPointerException("Null e");
    }
    this.e = e;
  }

  @Override
  public String kty() {
    return kty;
  }

  @Override
  public String use() {
    return use;
  }

  @Override
  public String kid() {
    return kid;
  }

  @Override
  public String n() {
    return n;
  }

  @Override
  public String e() {
    return e;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CybersourceKeysJwkResponse) {
      CybersourceKeysJwkResponse that = (CybersourceKeysJwkResponse) o;
      return (this.kty.equals(that.kty()))
           && (this.use.equals(that.use()))
           && (this.kid.equals(that.kid()))
           && (this.n.equals(that.n()))
           && (this.e.equals(that.e()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Runs five multiply-then-XOR rounds, one per field. The multiplies wrap on int overflow, so
    // the result can be any int, including a negative one.
    int h = 1;
    h *= 1000003;
    h ^= this.kty.hashCode();
    h *= 1000003;
    h ^= this.use.hashCode();
    h *= 1000003;
    h ^= this.kid.hashCode();
    h *= 1000003;
    h ^= this.n.hashCode();
    h *= 1000003;
    h ^= this.e.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "CybersourceKeysJwkResponse{"
        + "kty=" + kty + ", "
        + "use=" + use + ", "
        + "kid=" + kid + ", "
        + "n=" + n + ", "
        + "e=" + e
        + "}";
  }
}
