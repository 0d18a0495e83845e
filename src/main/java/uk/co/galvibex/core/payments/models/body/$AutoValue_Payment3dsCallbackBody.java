/*
 * Immutable value for a Payment3dsCallbackBody holding two required strings, PaRes and MD. Both
 * are null-checked in the constructor, so equality and hashing compare the two fields directly, in
 * declaration order.
 */
package uk.co.galvibex.core.payments.models.body;

public abstract class $AutoValue_Payment3dsCallbackBody extends Payment3dsCallbackBody {

  private final String PaRes;
  private final String MD;

  public $AutoValue_Payment3dsCallbackBody(
      String PaRes,
      String MD) {
    // PaRes is checked first, so when both arguments are null the exception names PaRes.
    if (PaRes == null) {
      throw new NullPointerException("Null PaRes");
    }
    this.PaRes = PaRes;
    if (MD == null) {
      throw new NullPointerException("Null MD");
    }
    this.MD = MD;
  }

  @Override
  public String PaRes() {
    return PaRes;
  }

  @Override
  public String MD() {
    return MD;
  }

  @Override
  public String toString() {
    return "Payment3dsCallbackBody{"
        + "PaRes=" + PaRes + ", "
        + "MD=" + MD
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Payment3dsCallbackBody) {
      Payment3dsCallbackBody that = (Payment3dsCallbackBody) o;
      return (this.PaRes.equals(that.PaRes()))
           && (this.MD.equals(that.MD()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1000003;
    h ^= this.PaRes.hashCode();
    // Multiplying between the XORs makes field order matter: swapping the PaRes and MD values
    // generally yields a different code.
    h *= 1000003;
    h ^= this.MD.hashCode();
    return h;
  }

}
