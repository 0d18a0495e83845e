/*
 * Immutable value holding a tip amount and a cashTip flag. The constructor requires both to be
 * non-null, and equals and hashCode are based on those two values.
 */
package uk.co.galvibex.payattable.models.body;

import uk.co.galvibex.core.classes.ClassMoney;

public final class AutoValue_PayAtTableTipBody extends PayAtTableTipBody {

  private final ClassMoney amount;

  private final Boolean cashTip;

  public AutoValue_PayAtTableTipBody(
      ClassMoney amount,
      Boolean cashTip) {
    // The checks run in order, so if both arguments are null the exception names amount.
    if (amount == null) {
      throw new NullPointerException("Null amount");
    }
    this.amount = amount;
    if (cashTip == null) {
      throw new NullPointerException("Null cashTip");
    }
    this.cashTip = cashTip;
  }

  @Override
  public ClassMoney amount() {
    return amount;
  }

  @Override
  public Boolean cashTip() {
    return cashTip;
  }

  @Override
  public String toString() {
    return "PayAtTableTipBody{"
        + "amount=" + amount + ", "
        + "cashTip=" + cashTip
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any PayAtTableTipBody implementation and compares it through its accessors, not its
    // fields.
    if (o instanceof PayAtTableTipBody) {
      PayAtTableTipBody that = (PayAtTableTipBody) o;
      return (this.amount.equals(that.amount()))
           && (this.cashTip.equals(that.cashTip()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field's hash is mixed in by multiplying by 1000003 and then XORing; int overflow wraps
    // silently.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= amount.hashCode();
    h$ *= 1000003;
    h$ ^= cashTip.hashCode();
    return h$;
  }

}
