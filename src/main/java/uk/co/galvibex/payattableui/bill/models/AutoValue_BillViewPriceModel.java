/*
 * Holds one immutable snapshot of the prices shown on the bill view: nine values, namely three
 * flags and six ClassMoney amounts. The constructor rejects any null. Equality and hashing then
 * read every field in declaration order, so two snapshots with the same values are interchangeable
 * as map keys or for change detection.
 */
package uk.co.galvibex.payattableui.bill.models;

import uk.co.galvibex.core.classes.ClassMoney;

public final class AutoValue_BillViewPriceModel extends BillViewPriceModel {

  private final Boolean isOverPaying;
  private final ClassMoney getCurrentlyPaying;
  private final ClassMoney getServiceCharge;
  private final ClassMoney getDiscount;
  private final ClassMoney getRemaining;
  private final ClassMoney getTotal;
  private final ClassMoney getPaymentsTotalExcludingTip;
  private final Boolean hasPartialPayment;
  private final Boolean isSplitBill;

  /**
   * Each argument is checked in turn, and the first null one throws a NullPointerException naming
   * that field. This lets equals, hashCode and toString dereference every field without further
   * checks.
   */
  public AutoValue_BillViewPriceModel(
      Boolean isOverPaying,
      ClassMoney getCurrentlyPaying,
      ClassMoney getServiceCharge,
      ClassMoney getDiscount,
      ClassMoney getRemaining,
      ClassMoney getTotal,
      ClassMoney getPaymentsTotalExcludingTip,
      Boolean hasPartialPayment,
      Boolean isSplitBill) {
    if (isOverPaying == null) {
      throw new NullPointerException("Null isOverPaying");
    }
    this.isOverPaying = isOverPaying;
    if (getCurrentlyPaying == null) {
      throw new NullPointerException("Null getCurrentlyPaying");
    }
    this.getCurrentlyPaying = getCurrentlyPaying;
    if (getServiceCharge == null) {
      throw new NullPointerException("Null getServiceCharge");
    }
    this.getServiceCharge = getServiceCharge;
    if (getDiscount == null) {
      throw new NullPointerException("Null getDiscount");
    }
    this.getDiscount = getDiscount;
    if (getRemaining == null) {
      throw new NullPointerException("Null getRemaining");
    }
    this.getRemaining = getRemaining;
    if (getTotal == null) {
      throw new NullPointerException("Null getTotal");
    }
    this.getTotal = getTotal;
    if (getPaymentsTotalExcludingTip == null) {
      throw new NullPointerException("Null getPaymentsTotalExcludingTip");
    }
    this.getPaymentsTotalExcludingTip = getPaymentsTotalExcludingTip;
    if (hasPartialPayment == null) {
      throw new NullPointerException("Null hasPartialPayment");
    }
    this.hasPartialPayment = hasPartialPayment;
    if (isSplitBill == null) {
      throw new NullPointerException("Null isSplitBill");
    }
    this.isSplitBill = isSplitBill;
  }

  @Override
  public Boolean isOverPaying() {
    return isOverPaying;
  }

  @Override
  public ClassMoney getCurrentlyPaying() {
    return getCurrentlyPaying;
  }

  @Override
  public ClassMoney getServiceCharge() {
    return getServiceCharge;
  }

  @Override
  public ClassMoney getDiscount() {
    return getDiscount;
  }

  @Override
  public ClassMoney getRemaining() {
    return getRemaining;
  }

  @Override
  public ClassMoney getTotal() {
    return getTotal;
  }

  @Override
  public ClassMoney getPaymentsTotalExcludingTip() {
    return getPaymentsTotalExcludingTip;
  }

  @Override
  public Boolean hasPartialPayment() {
    return hasPartialPayment;
  }

  @Override
  public Boolean isSplitBill() {
    return isSplitBill;
  }

  /**
   * Prints each field as name=value in declaration order. The text shown for the money values is
   * whatever ClassMoney.toString returns.
   */
  @Override
  public String toString() {
    return "BillViewPriceModel{"
        + "isOverPaying=" + isOverPaying + ", "
        + "getCurrentlyPaying=" + getCurrentlyPaying + ", "
        + "getServiceCharge=" + getServiceCharge + ", "
        + "getDiscount=" + getDiscount + ", "
        + "getRemaining=" + getRemaining + ", "
        + "getTotal=" + getTotal + ", "
        + "getPaymentsTotalExcludingTip=" + getPaymentsTotalExcludingTip + ", "
        + "hasPartialPayment=" + hasPartialPayment + ", "
        + "isSplitBill=" + isSplitBill
        + "}";
  }

  /**
   * A reference to this same object is equal without comparing any fields.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The test is against the abstract BillViewPriceModel and reads the other side through its
    // accessors, so any implementation with equal values compares equal, not only this class.
    if (o instanceof BillViewPriceModel) {
      BillViewPriceModel that = (BillViewPriceModel) o;
      return (this.isOverPaying.equals(that.isOverPaying()))
           && (this.getCurrentlyPaying.equals(that.getCurrentlyPaying()))
           && (this.getServiceCharge.equals(that.getServiceCharge()))
           && (this.getDiscount.equals(that.getDiscount()))
           && (this.getRemaining.equals(that.getRemaining()))
           && (this.getTotal.equals(that.getTotal()))
           && (this.getPaymentsTotalExcludingTip.equals(that.getPaymentsTotalExcludingTip()))
           && (this.hasPartialPayment.equals(that.hasPartialPayment()))
           && (this.isSplitBill.equals(that.isSplitBill()));
    }
    return false;
  }

  /**
   * Calling equals on this side's fields is safe because the constructor guarantees that none of
   * them is null.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    // Each step multiplies by 1000003 and XORs in the next field's hash, in declaration order. Int
    // overflow simply wraps. For example, if isOverPaying is TRUE (hash 1231), the first step
    // gives 1 × 1000003 = 1000003, and 1000003 XOR 1231 = 1001100.
    h$ *= 1000003;
    h$ ^= isOverPaying.hashCode();
    h$ *= 1000003;
    h$ ^= getCurrentlyPaying.hashCode();
    h$ *= 1000003;
    h$ ^= getServiceCharge.hashCode();
    h$ *= 1000003;
    h$ ^= getDiscount.hashCode();
    h$ *= 1000003;
    h$ ^= getRemaining.hashCode();
    h$ *= 1000003;
    h$ ^= getTotal.hashCode();
    h$ *= 1000003;
    h$ ^= getPaymentsTotalExcludingTip.hashCode();
    h$ *= 1000003;
    h$ ^= hasPartialPayment.hashCode();
    h$ *= 1000003;
    h$ ^= isSplitBill.hashCode();
    return h$;
  }

}
