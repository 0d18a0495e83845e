/*
 * Immutable holder of one required hash string for a HashPaymentBody; the null check in the
 * constructor lets every other method use the field unguarded.
 */
package uk.co.galvibex.core.payments.models.body;

public abstract class $AutoValue_HashPaymentBody extends HashPaymentBody {

  private final String hash;

  public $AutoValue_HashPaymentBody(
      String hash) {
    if (hash == null) {
      throw new NullPointerException("Null hash");
    }
    this.hash = hash;
  }

  @Override
  public String hash() {
    return hash;
  }

  @Override
  public String toString() {
    return "HashPaymentBody{"
        + "hash=" + hash
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any HashPaymentBody, not only this class, can compare equal, since the other side is read
    // through its hash() accessor.
    if (o instanceof HashPaymentBody) {
      HashPaymentBody that = (HashPaymentBody) o;
      return (this.hash.equals(that.hash()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1000003;
    h ^= this.hash.hashCode();
    return h;
  }

}
