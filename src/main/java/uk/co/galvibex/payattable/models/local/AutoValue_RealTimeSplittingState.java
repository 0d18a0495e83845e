/*
 * Immutable wrapper around the list of split items. It rejects a null list and delegates equals
 * and hashCode to the list itself, so two states are equal when their lists hold equal items in
 * the same order.
 */
package uk.co.galvibex.payattable.models.local;

import java.util.List;

public final class AutoValue_RealTimeSplittingState extends RealTimeSplittingState {

  private final List<RealTimeSplittingStateItem> splitItems;

  public AutoValue_RealTimeSplittingState(
      List<RealTimeSplittingStateItem> splitItems) {
    if (splitItems == null) {
      throw new NullPointerException("Null splitItems");
    }
    this.splitItems = splitItems;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RealTimeSplittingState) {
      RealTimeSplittingState that = (RealTimeSplittingState) o;
      return this.splitItems.equals(that.splitItems());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= splitItems.hashCode();
    return h$;
  }

  @Override
  public List<RealTimeSplittingStateItem> splitItems() {
    // Returns the same list reference the constructor received, so callers share it with this
    // object.
    return splitItems;
  }

  @Override
  public String toString() {
    return "RealTimeSplittingState{"
        + "splitItems=" + splitItems
        + "}";
  }

}
