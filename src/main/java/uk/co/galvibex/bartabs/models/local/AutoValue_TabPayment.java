/*
 * Holds an immutable payment on a tab: a cash-tip flag plus amount, tip and service money values,
 * all of them required. The constructor throws a NullPointerException for any null argument, so
 * equals and hashCode compare and hash all four fields without null checks.
 */
package uk.co.galvibex.bartabs.models.local;

import uk.co.galvibex.core.classes.ClassMoney;

public final class AutoValue_TabPayment extends TabPayment {

  private final Boolean hasCashTip;
  private final ClassMoney amount;
  private final ClassMoney tip;
  private final ClassMoney service;

  /**
   * The checks run in parameter order, so when several arguments are null the message names the
   * first one, such as "Null hasCashTip".
   */
  public AutoValue_TabPayment(
      Boolean hasCashTip,
      ClassMoney amount,
      ClassMoney tip,
      ClassMoney service) {
    if (hasCashTip == null) {
      throw new NullPointerException("Null hasCashTip");
    }
    this.hasCashTip = hasCashTip;
    if (amount == null) {
      throw new NullPointerException("Null amount");
    }
    this.amount = amount;
    if (tip == null) {
      throw new NullPointerException("Null tip");
    }
    this.tip = tip;
    if (service == null) {
      throw new NullPointerException("Null service");
    }
    this.service = service;
  }

  @Override
  public ClassMoney amount() {
    return amount;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality holds against any TabPayment whose four accessors return equal values.
    if (o instanceof TabPayment) {
      TabPayment that = (TabPayment) o;
      return (this.hasCashTip.equals(that.hasCashTip()))
           && (this.amount.equals(that.amount()))
           && (this.tip.equals(that.tip()))
           && (this.service.equals(that.service()));
    }
    return false;
  }

  @Override
  public Boolean hasCashTip() {
    return hasCashTip;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= hasCashTip.hashCode();
    h$ *= 1000003;
    h$ ^= amount.hashCode();
    h$ *= 1000003;
    h$ ^= tip.hashCode();
    h$ *= 1000003;
    h$ ^= service.hashCode();
    return h$;
  }

  @Override
  public ClassMoney service() {
    return service;
  }

  @Override
  public ClassMoney tip() {
    return tip;
  }

  @Override
  public String toString() {
    return "TabPayment{"
        + "hasCashTip=" + hasCashTip + ", "
        + "amount=" + amount + ", "
        + "tip=" + tip + ", "
        + "service=" + service
        + "}";
  }

}
