/*
 * Immutable holder of one required hash string for a CheckPaymentBody: the constructor rejects
 * null, so equals, hashCode and toString can use the field without null checks.
 */
package uk.co.galvibex.core.payments.models.body;

public abstract class $AutoValue_CheckPaymentBody extends CheckPaymentBody {

  private final String hash;

  public $AutoValue_CheckPaymentBody(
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
    return "CheckPaymentBody{"
        + "hash=" + hash
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CheckPaymentBody) {
      CheckPaymentBody that = (CheckPaymentBody) o;
      return (this.hash.equals(that.hash()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts from 1000003 and XORs in the string's hash, so bodies with equal hash strings get
    // equal codes, as equals requires.
    int h = 1000003;
    h ^= this.hash.hashCode();
    return h;
  }

}
