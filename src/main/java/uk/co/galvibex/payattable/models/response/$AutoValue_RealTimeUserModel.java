/*
 * Immutable pair of a user number and a locked flag. The constructor refuses nulls, so toString,
 * equals and hashCode use both fields unchecked and agree on which fields define identity.
 */
package uk.co.galvibex.payattable.models.response;

public abstract class $AutoValue_RealTimeUserModel extends RealTimeUserModel {

  private final Integer user;

  private final Boolean locked;

  public $AutoValue_RealTimeUserModel(
      Integer user,
      Boolean locked) {
    if (user == null) {
      throw new NullPointerException("Null user");
    }
    this.user = user;
    if (locked == null) {
      throw new NullPointerException("Null locked");
    }
    this.locked = locked;
  }

  @Override
  public Integer user() {
    return user;
  }

  @Override
  public Boolean locked() {
    return locked;
  }

  @Override
  public String toString() {
    return "RealTimeUserModel{"
        + "user=" + user + ", "
        + "locked=" + locked
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // This compares against any RealTimeUserModel through its accessors, so two objects can be
    // equal without being the same concrete class.
    if (o instanceof RealTimeUserModel) {
      RealTimeUserModel that = (RealTimeUserModel) o;
      return (this.user.equals(that.user()))
           && (this.locked.equals(that.locked()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // With user 1, this step gives 1000003 and the XOR turns it into 1000002; the locked hash is
    // then mixed in the same way.
    h$ *= 1000003;
    h$ ^= user.hashCode();
    h$ *= 1000003;
    h$ ^= locked.hashCode();
    return h$;
  }

}
