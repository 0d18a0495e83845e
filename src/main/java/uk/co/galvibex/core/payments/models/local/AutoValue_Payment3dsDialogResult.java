/*
 * Wraps one required PaRes string in an immutable value object. Its equality, hash and string form
 * depend on that string alone.
 */
package uk.co.galvibex.core.payments.models.local;

public final class AutoValue_Payment3dsDialogResult extends Payment3dsDialogResult {
  private final String PaRes;

  public AutoValue_Payment3dsDialogResult(
      String PaRes) {
    // Rejecting null here lets equals and hashCode call methods on PaRes without guards.
    if (PaRes == null) {
      throw new NullPointerException("Null PaRes");
    }
    this.PaRes = PaRes;
  }

  @Override
  public String PaRes() {
    return PaRes;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Payment3dsDialogResult) {
      Payment3dsDialogResult that = (Payment3dsDialogResult) o;
      return (this.PaRes.equals(that.PaRes()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // The result is 1000003 XOR PaRes.hashCode(), so two instances hash alike exactly when their
    // strings do.
    h ^= PaRes.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "Payment3dsDialogResult{"
        + "PaRes=" + PaRes
        + "}";
  }

}
