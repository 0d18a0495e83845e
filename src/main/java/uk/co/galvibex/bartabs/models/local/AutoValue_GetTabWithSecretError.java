/*
 * Immutable pair of boxed Boolean flags, tabIsClosed and hasInvalidRound, that the constructor
 * requires to be non-null. That requirement lets equals and hashCode call methods on both fields
 * directly. equals matches any GetTabWithSecretError through its accessors.
 */
package uk.co.galvibex.bartabs.models.local;

public final class AutoValue_GetTabWithSecretError extends GetTabWithSecretError {

  private final Boolean tabIsClosed;

  private final Boolean hasInvalidRound;

  /**
   * Checks tabIsClosed first, so if both arguments are null the exception names only tabIsClosed.
   */
  public AutoValue_GetTabWithSecretError(
      Boolean tabIsClosed,
      Boolean hasInvalidRound) {
    if (tabIsClosed == null) {
      throw new NullPointerException("Null tabIsClosed");
    }
    this.tabIsClosed = tabIsClosed;
    if (hasInvalidRound == null) {
      throw new NullPointerException("Null hasInvalidRound");
    }
    this.hasInvalidRound = hasInvalidRound;
  }

  @Override
  public Boolean tabIsClosed() {
    return tabIsClosed;
  }

  @Override
  public Boolean hasInvalidRound() {
    return hasInvalidRound;
  }

  @Override
  public String toString() {
    return "GetTabWithSecretError{"
         + "tabIsClosed=" + tabIsClosed + ", "
         + "hasInvalidRound=" + hasInvalidRound
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GetTabWithSecretError) {
      final GetTabWithSecretError that = (GetTabWithSecretError) o;
      return (this.tabIsClosed.equals(that.tabIsClosed()))
           && (this.hasInvalidRound.equals(that.hasInvalidRound()));
    }
    return false;
  }

  /**
   * Multiplies by 1000003 before XOR-ing each flag's Boolean hash, 1231 for true and 1237 for
   * false. The first step for a false tabIsClosed gives 1000003 ^ 1237 = 1001110.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.tabIsClosed.hashCode();
    h$ *= 1000003;
    h$ ^= this.hasInvalidRound.hashCode();
    return h$;
  }
}
