/*
 * Immutable wrapper for one non-null state string, equal to any UserStateViewModel with the same
 * state.
 */
package uk.co.galvibex.bartabsui.models;

public final class AutoValue_UserStateViewModel extends UserStateViewModel {

  private final String state;

  public AutoValue_UserStateViewModel(
      String state) {
    if (state == null) {
      throw new NullPointerException("Null state");
    }
    this.state = state;
  }

  @Override
  public String state() {
    return state;
  }

  @Override
  public String toString() {
    return "UserStateViewModel{"
        + "state=" + state
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserStateViewModel) {
      UserStateViewModel that = (UserStateViewModel) o;
      return (this.state.equals(that.state()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With one field the hash is 1000003 XOR state.hashCode(), since 1 times 1000003 is 1000003.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.state.hashCode();
    return h$;
  }

}
