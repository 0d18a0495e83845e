/*
 * Immutable holder of one required hash string for a Payment3dsStatusBody; the constructor throws
 * NullPointerException on null, and equality, hash code and text form depend on that field alone.
 */
package uk.co.galvibex.core.payments.models.body;

public abstract class $AutoValue_Payment3dsStatusBody extends Payment3dsStatusBody {

  private final String hash;

  public $AutoValue_Payment3dsStatusBody(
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
    return "Payment3dsStatusBody{"
        + "hash=" + hash
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Payment3dsStatusBody) {
      Payment3dsStatusBody that = (Payment3dsStatusBody) o;
      // String equality is by content, so two bodies built from separate but equal strings are
      // equal.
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
