/*
 * Wraps one required user-state string in an immutable value whose equality, hash and text form
 * all come from that string alone.
 */
package uk.co.galvibex.bartabs.models.local;

public final class AutoValue_UserState extends UserState {

  private final String userState;

  public AutoValue_UserState(
      String userState) {
    // Rejecting null here lets equals and hashCode call methods on the string without checks.
    if (userState == null) {
      throw new NullPointerException("Null userState");
    }
    this.userState = userState;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserState) {
      UserState that = (UserState) o;
      return (this.userState.equals(that.userState()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash is 1000003 XOR the string's hash; for "a", whose hash is 97, that gives 999970.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= userState.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "UserState{"
        + "userState=" + userState
        + "}";
  }

  @Override
  public String userState() {
    return userState;
  }

}
