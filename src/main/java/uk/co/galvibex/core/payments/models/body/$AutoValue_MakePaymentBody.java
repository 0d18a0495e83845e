/*
 * Immutable value for a MakePaymentBody with a required hash and an optional cvc. The constructor
 * rejects only a null hash; cvc may be null, so equals and hashCode guard it while toString prints
 * it as null.
 */
package uk.co.galvibex.core.payments.models.body;

import io.reactivex.annotations.Nullable;

public abstract class $AutoValue_MakePaymentBody extends MakePaymentBody {

  private final String hash;
  private final String cvc;

  public $AutoValue_MakePaymentBody(
      String hash,
      @Nullable String cvc) {
    if (hash == null) {
      throw new NullPointerException("Null hash");
    }
    this.hash = hash;
    this.cvc = cvc;
  }

  @Override
  public String hash() {
    return hash;
  }

  @Nullable
  @Override
  public String cvc() {
    return cvc;
  }

  @Override
  public String toString() {
    return "MakePaymentBody{"
        + "hash=" + hash + ", "
        + "cvc=" + cvc
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MakePaymentBody) {
      MakePaymentBody that = (MakePaymentBody) o;
      // Two null cvc values count as equal; a null on one side only makes the bodies differ.
      return (this.hash.equals(that.hash()))
           && ((this.cvc == null) ? (that.cvc() == null) : this.cvc.equals(that.cvc()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1000003;
    h ^= this.hash.hashCode();
    h *= 1000003;
    // A null cvc contributes 0 after the multiply step, keeping hashCode consistent with the
    // null-aware equals.
    h ^= (cvc == null) ? 0 : this.cvc.hashCode();
    return h;
  }

}
