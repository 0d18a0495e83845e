/*
 * Immutable value holding four required fields that describe what to show when a tab is closed:
 * two Boolean flags, a title and a message. The constructor rejects any null, and equals, hashCode
 * and toString are all built from the same four fields in declaration order.
 */
package uk.co.galvibex.bartabsui.home.models;

public final class AutoValue_TabClosedViewModel extends TabClosedViewModel {

  private final Boolean showDialogInsteadOfTabClosed;
  private final Boolean goToSettle;
  private final String getTitle;
  private final String getMsg;

  public AutoValue_TabClosedViewModel(
      Boolean showDialogInsteadOfTabClosed,
      Boolean goToSettle,
      String getTitle,
      String getMsg) {
    // Each argument is checked in turn and the first null one throws with its name, so equals and
    // hashCode can dereference every field without null checks.
    if (showDialogInsteadOfTabClosed == null) {
      throw new NullPointerException("Null showDialogInsteadOfTabClosed");
    }
    this.showDialogInsteadOfTabClosed = showDialogInsteadOfTabClosed;
    if (goToSettle == null) {
      throw new NullPointerException("Null goToSettle");
    }
    this.goToSettle = goToSettle;
    if (getTitle == null) {
      throw new NullPointerException("Null getTitle");
    }
    this.getTitle = getTitle;
    if (getMsg == null) {
      throw new NullPointerException("Null getMsg");
    }
    this.getMsg = getMsg;
  }

  @Override
  public Boolean showDialogInsteadOfTabClosed() {
    return showDialogInsteadOfTabClosed;
  }

  @Override
  public Boolean goToSettle() {
    return goToSettle;
  }

  @Override
  public String getTitle() {
    return getTitle;
  }

  @Override
  public String getMsg() {
    return getMsg;
  }

  @Override
  public String toString() {
    return "TabClosedViewModel{"
        + "showDialogInsteadOfTabClosed=" + showDialogInsteadOfTabClosed + ", "
        + "goToSettle=" + goToSettle + ", "
        + "getTitle=" + getTitle + ", "
        + "getMsg=" + getMsg
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any TabClosedViewModel counts, not only this class, and the other object's values are read
    // through its accessors.
    if (o instanceof TabClosedViewModel) {
      TabClosedViewModel that = (TabClosedViewModel) o;
      return (this.showDialogInsteadOfTabClosed.equals(that.showDialogInsteadOfTabClosed()))
           && (this.goToSettle.equals(that.goToSettle()))
           && (this.getTitle.equals(that.getTitle()))
           && (this.getMsg.equals(that.getMsg()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiply by 1000003, then XOR in each field's hash in field order, letting int overflow
    // wrap; e.g. the first step gives 1000003, and XOR with Boolean.TRUE's hash 1231 gives
    // 1001100.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= showDialogInsteadOfTabClosed.hashCode();
    h$ *= 1000003;
    h$ ^= goToSettle.hashCode();
    h$ *= 1000003;
    h$ ^= getTitle.hashCode();
    h$ *= 1000003;
    h$ ^= getMsg.hashCode();
    return h$;
  }

}
