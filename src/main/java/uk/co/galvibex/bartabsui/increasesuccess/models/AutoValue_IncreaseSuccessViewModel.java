/*
 * Immutable value holder for the increase-success screen: a flag saying whether every user has
 * increased, plus two user lists. The constructor rejects null for all three fields, so the
 * accessors, equals and hashCode can dereference them without checks.
 */
package uk.co.galvibex.bartabsui.increasesuccess.models;

import java.util.List;

import uk.co.galvibex.bartabsui.models.TabUserViewModel;

public final class AutoValue_IncreaseSuccessViewModel extends IncreaseSuccessViewModel {

  private final Boolean allIncreased;
  private final List<TabUserViewModel> activeUsers;
  private final List<TabUserViewModel> increaseUsers;

  public AutoValue_IncreaseSuccessViewModel(
      Boolean allIncreased,
      List<TabUserViewModel> activeUsers,
      List<TabUserViewModel> increaseUsers) {
    // Each argument is checked just before its field is assigned, so a null fails fast with a
    // message naming that argument.
    if (allIncreased == null) {
      throw new NullPointerException("Null allIncreased");
    }
    this.allIncreased = allIncreased;
    if (activeUsers == null) {
      throw new NullPointerException("Null activeUsers");
    }
    this.activeUsers = activeUsers;
    if (increaseUsers == null) {
      throw new NullPointerException("Null increaseUsers");
    }
    this.increaseUsers = increaseUsers;
  }

  @Override
  public Boolean allIncreased() {
    return allIncreased;
  }

  @Override
  public List<TabUserViewModel> activeUsers() {
    return activeUsers;
  }

  @Override
  public List<TabUserViewModel> increaseUsers() {
    return increaseUsers;
  }

  @Override
  public String toString() {
    return "IncreaseSuccessViewModel{"
        + "allIncreased=" + allIncreased + ", "
        + "activeUsers=" + activeUsers + ", "
        + "increaseUsers=" + increaseUsers
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any IncreaseSuccessViewModel counts as a match, and the other side is read through its
    // accessors rather than its fields.
    if (o instanceof IncreaseSuccessViewModel) {
      IncreaseSuccessViewModel that = (IncreaseSuccessViewModel) o;
      return (this.allIncreased.equals(that.allIncreased()))
           && (this.activeUsers.equals(that.activeUsers()))
           && (this.increaseUsers.equals(that.increaseUsers()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the three field hashes in order: ((1*1000003 ^ a)*1000003 ^ b)*1000003 ^ c. The int
    // products wrap on overflow, and equal instances get equal hashes.
    int h = 1;
    h *= 1000003;
    h ^= allIncreased.hashCode();
    h *= 1000003;
    h ^= activeUsers.hashCode();
    h *= 1000003;
    h ^= increaseUsers.hashCode();
    return h;
  }

}
