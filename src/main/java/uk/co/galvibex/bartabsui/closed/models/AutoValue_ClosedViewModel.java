/*
 * Immutable implementation of ClosedViewModel that holds the six values shown on the closed-tab
 * screen. The constructor rejects null for every reference field with a NullPointerException that
 * names the field, and the accessors return the stored values unchanged. toString, equals and
 * hashCode all use every field, so two instances with equal values are interchangeable as map keys
 * or in set lookups.
 */
package uk.co.galvibex.bartabsui.closed.models;

import uk.co.galvibex.core.classes.ClassMoney;

public final class AutoValue_ClosedViewModel extends ClosedViewModel {

  private final String leaveType;
  private final Boolean hasVat;
  private final Integer rounds;
  private final boolean userClosedTab;
  private final String closedTabName;
  private final ClassMoney userSpendWithTip;

  public AutoValue_ClosedViewModel(
      String leaveType,
      Boolean hasVat,
      Integer rounds,
      boolean userClosedTab,
      String closedTabName,
      ClassMoney userSpendWithTip) {
    // The checks run in parameter order, so when several arguments are null the exception names
    // the first of them.
    if (leaveType == null) {
      throw new NullPointerException("Null leaveType");
    }
    this.leaveType = leaveType;
    if (hasVat == null) {
      throw new NullPointerException("Null hasVat");
    }
    this.hasVat = hasVat;
    if (rounds == null) {
      throw new NullPointerException("Null rounds");
    }
    this.rounds = rounds;
    // userClosedTab is a primitive boolean, so it needs no null check.
    this.userClosedTab = userClosedTab;
    if (closedTabName == null) {
      throw new NullPointerException("Null closedTabName");
    }
    this.closedTabName = closedTabName;
    if (userSpendWithTip == null) {
      throw new NullPointerException("Null userSpendWithTip");
    }
    this.userSpendWithTip = userSpendWithTip;
  }

  @Override
  public String leaveType() {
    return leaveType;
  }

  @Override
  public Boolean hasVat() {
    return hasVat;
  }

  @Override
  public Integer rounds() {
    return rounds;
  }

  @Override
  public boolean userClosedTab() {
    return userClosedTab;
  }

  @Override
  public String closedTabName() {
    return closedTabName;
  }

  @Override
  public ClassMoney userSpendWithTip() {
    return userSpendWithTip;
  }

  @Override
  public String toString() {
    return "ClosedViewModel{"
        + "leaveType=" + leaveType + ", "
        + "hasVat=" + hasVat + ", "
        + "rounds=" + rounds + ", "
        + "userClosedTab=" + userClosedTab + ", "
        + "closedTabName=" + closedTabName + ", "
        + "userSpendWithTip=" + userSpendWithTip
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any ClosedViewModel is accepted and compared through its accessors, so this class can equal
    // another implementation that holds the same values.
    if (o instanceof ClosedViewModel) {
      ClosedViewModel that = (ClosedViewModel) o;
      // Every reference field is known to be non-null after construction, so equals can be called
      // on it directly. The boolean is compared with ==.
      return (this.leaveType.equals(that.leaveType()))
           && (this.hasVat.equals(that.hasVat()))
           && (this.rounds.equals(that.rounds()))
           && (this.userClosedTab == that.userClosedTab())
           && (this.closedTabName.equals(that.closedTabName()))
           && (this.userSpendWithTip.equals(that.userSpendWithTip()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash starts at 1, and for each field it multiplies by 1000003 and then XORs in that
    // field's hash. For example, the first step gives 1 * 1000003 = 1000003, which is then XORed
    // with leaveType's hash. Overflow wraps silently in int arithmetic.
    int h = 1;
    h *= 1000003;
    h ^= this.leaveType.hashCode();
    h *= 1000003;
    h ^= this.hasVat.hashCode();
    h *= 1000003;
    h ^= this.rounds.hashCode();
    h *= 1000003;
    // 1231 and 1237 are the values that Boolean.hashCode gives for true and false, so the
    // primitive hashes the same way a boxed value would.
    h ^= this.userClosedTab ? 1231 : 1237;
    h *= 1000003;
    h ^= this.closedTabName.hashCode();
    h *= 1000003;
    h ^= this.userSpendWithTip.hashCode();
    return h;
  }

}
