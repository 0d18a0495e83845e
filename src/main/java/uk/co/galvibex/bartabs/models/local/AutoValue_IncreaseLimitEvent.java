/*
 * Immutable pair of primitive flags, goToTabIncrease and showWarning. Because they are primitives,
 * the constructor needs no null checks and equals compares them with ==, accepting any
 * IncreaseLimitEvent through its accessors.
 */
package uk.co.galvibex.bartabs.models.local;

public final class AutoValue_IncreaseLimitEvent extends IncreaseLimitEvent {

  private final boolean goToTabIncrease;

  private final boolean showWarning;

  public AutoValue_IncreaseLimitEvent(
      boolean goToTabIncrease,
      boolean showWarning) {
    this.goToTabIncrease = goToTabIncrease;
    this.showWarning = showWarning;
  }

  @Override
  public boolean goToTabIncrease() {
    return goToTabIncrease;
  }

  @Override
  public boolean showWarning() {
    return showWarning;
  }

  @Override
  public String toString() {
    return "IncreaseLimitEvent{"
         + "goToTabIncrease=" + goToTabIncrease + ", "
         + "showWarning=" + showWarning
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof IncreaseLimitEvent) {
      final IncreaseLimitEvent that = (IncreaseLimitEvent) o;
      return (this.goToTabIncrease == that.goToTabIncrease())
           && (this.showWarning == that.showWarning());
    }
    return false;
  }

  /**
   * Uses the Boolean hash constants, 1231 for true and 1237 for false. With goToTabIncrease false,
   * the first step gives 1000003 ^ 1237 = 1001110, and that result is then multiplied by 1000003
   * before showWarning is mixed in.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.goToTabIncrease ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= this.showWarning ? 1231 : 1237;
    return h$;
  }
}
