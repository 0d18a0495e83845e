/*
 * Immutable value recording whether a given user is splitting. userId must be non-null, and
 * equality, hashing and the text form are all built from both fields.
 */
package uk.co.galvibex.payattable.models.local;

public final class AutoValue_PayAtTableSplittingEvent extends PayAtTableSplittingEvent {

  private final boolean isSplitting;
  private final Integer userId;

  public AutoValue_PayAtTableSplittingEvent(
      boolean isSplitting,
      Integer userId) {
    this.isSplitting = isSplitting;
    if (userId == null) {
      throw new NullPointerException("Null userId");
    }
    this.userId = userId;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PayAtTableSplittingEvent) {
      PayAtTableSplittingEvent that = (PayAtTableSplittingEvent) o;
      return (this.isSplitting == that.isSplitting())
          && this.userId.equals(that.userId());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // A primitive boolean has no hashCode method, so true and false are folded in as 1231 and
    // 1237, the same values Boolean.hashCode returns.
    h$ ^= isSplitting ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= userId.hashCode();
    return h$;
  }

  @Override
  public boolean isSplitting() {
    return isSplitting;
  }

  @Override
  public String toString() {
    return "PayAtTableSplittingEvent{"
        + "isSplitting=" + isSplitting + ", "
        + "userId=" + userId
        + "}";
  }

  @Override
  public Integer userId() {
    return userId;
  }

}
