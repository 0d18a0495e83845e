/*
 * Immutable pair of a list of tip choices and an index, both required to be non-null, with equals
 * and hashCode using both.
 */
package uk.co.galvibex.bartabsui.models;

import java.util.List;

public final class AutoValue_TipOptionsViewModel extends TipOptionsViewModel {

  private final List<TipSelectionViewModel> tipOptions;

  private final Integer index;

  public AutoValue_TipOptionsViewModel(
      List<TipSelectionViewModel> tipOptions,
      Integer index) {
    if (tipOptions == null) {
      throw new NullPointerException("Null tipOptions");
    }
    // The caller's list is stored as given, not copied, so later changes to it show through
    // tipOptions(), equals and hashCode.
    this.tipOptions = tipOptions;
    if (index == null) {
      throw new NullPointerException("Null index");
    }
    this.index = index;
  }

  @Override
  public List<TipSelectionViewModel> tipOptions() {
    return tipOptions;
  }

  @Override
  public Integer index() {
    return index;
  }

  @Override
  public String toString() {
    return "TipOptionsViewModel{"
        + "tipOptions=" + tipOptions + ", "
        + "index=" + index
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TipOptionsViewModel) {
      TipOptionsViewModel that = (TipOptionsViewModel) o;
      // List equality compares elements in order, so the same options in another order are not
      // equal.
      return (this.tipOptions.equals(that.tipOptions()))
           && (this.index.equals(that.index()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.tipOptions.hashCode();
    h$ *= 1000003;
    h$ ^= this.index.hashCode();
    return h$;
  }

}
