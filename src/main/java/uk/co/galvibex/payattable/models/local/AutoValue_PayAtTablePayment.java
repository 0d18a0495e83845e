/*
 * Holds one pay-at-table payment as an immutable value. The constructor rejects null for every
 * field except the service and discount amounts, and the accessors return the stored references.
 * equals, hashCode and toString all cover the same eight fields, so two instances built from equal
 * parts compare equal and hash alike. equals accepts any PayAtTablePayment and reads the other
 * side through its accessors rather than its fields.
 */
package uk.co.galvibex.payattable.models.local;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.payments.models.body.PaymentAmountsBody;
import uk.co.galvibex.payattable.models.body.PayAtTableSplitOptionsBody;
import uk.co.galvibex.payattable.models.body.PayAtTableTipBody;

public final class AutoValue_PayAtTablePayment extends PayAtTablePayment {

  private final Integer billId;
  private final PayAtTableTipBody tip;
  private final PaymentAmountsBody paymentAmountsBody;
  private final PayAtTableSplitOptionsBody splitOptionBody;
  private final ClassMoney amountToPayIncludingTip;
  private final ClassMoney getAmount;
  private final @Nullable ClassMoney getServiceToPay;
  private final @Nullable ClassMoney getDiscountToPay;

  public AutoValue_PayAtTablePayment(
      Integer billId,
      PayAtTableTipBody tip,
      PaymentAmountsBody paymentAmountsBody,
      PayAtTableSplitOptionsBody splitOptionBody,
      ClassMoney amountToPayIncludingTip,
      ClassMoney getAmount,
      @Nullable ClassMoney getServiceToPay,
      @Nullable ClassMoney getDiscountToPay) {
    // Each required argument is checked before it is stored, so the first null in parameter order
    // decides the exception message. The two trailing money values are stored without a check and
    // may be null.
    if (billId == null) {
      throw new NullPointerException("Null billId");
    }
    this.billId = billId;
    if (tip == null) {
      throw new NullPointerException("Null tip");
    }
    this.tip = tip;
    if (paymentAmountsBody == null) {
      throw new NullPointerException("Null paymentAmountsBody");
    }
    this.paymentAmountsBody = paymentAmountsBody;
    if (splitOptionBody == null) {
      throw new NullPointerException("Null splitOptionBody");
    }
    this.splitOptionBody = splitOptionBody;
    if (amountToPayIncludingTip == null) {
      throw new NullPointerException("Null amountToPayIncludingTip");
    }
    this.amountToPayIncludingTip = amountToPayIncludingTip;
    if (getAmount == null) {
      throw new NullPointerException("Null getAmount");
    }
    this.getAmount = getAmount;
    this.getServiceToPay = getServiceToPay;
    this.getDiscountToPay = getDiscountToPay;
  }

  @Override
  public ClassMoney amountToPayIncludingTip() {
    return amountToPayIncludingTip;
  }

  @Override
  public Integer billId() {
    return billId;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The check is against the abstract type, so another PayAtTablePayment subclass with equal
    // accessor values also compares equal. The comparison follows constructor order and stops at
    // the first mismatch.
    if (o instanceof PayAtTablePayment) {
      PayAtTablePayment that = (PayAtTablePayment) o;
      // The six required fields can call equals directly because the constructor guarantees they
      // are non-null. The two nullable amounts need the explicit null branch, so a null amount
      // matches only another null.
      return this.billId.equals(that.billId())
          && this.tip.equals(that.tip())
          && this.paymentAmountsBody.equals(that.paymentAmountsBody())
          && this.splitOptionBody.equals(that.splitOptionBody())
          && this.amountToPayIncludingTip.equals(that.amountToPayIncludingTip())
          && this.getAmount.equals(that.getAmount())
          && (this.getServiceToPay == null ? that.getServiceToPay() == null : this.getServiceToPay.equals(that.getServiceToPay()))
          && (this.getDiscountToPay == null ? that.getDiscountToPay() == null : this.getDiscountToPay.equals(that.getDiscountToPay()));
    }
    return false;
  }

  @Override
  public ClassMoney getAmount() {
    return getAmount;
  }

  @Override
  @Nullable
  public ClassMoney getDiscountToPay() {
    return getDiscountToPay;
  }

  @Override
  @Nullable
  public ClassMoney getServiceToPay() {
    return getServiceToPay;
  }

  @Override
  public int hashCode() {
    // Folds each field in constructor order by multiplying the running value and then XOR-ing in
    // that field's hash. A null optional amount contributes 0, which keeps hashCode consistent
    // with equals treating null as equal only to null.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= billId.hashCode();
    h$ *= 1000003;
    h$ ^= tip.hashCode();
    h$ *= 1000003;
    h$ ^= paymentAmountsBody.hashCode();
    h$ *= 1000003;
    h$ ^= splitOptionBody.hashCode();
    h$ *= 1000003;
    h$ ^= amountToPayIncludingTip.hashCode();
    h$ *= 1000003;
    h$ ^= getAmount.hashCode();
    h$ *= 1000003;
    h$ ^= (getServiceToPay == null) ? 0 : this.getServiceToPay.hashCode();
    h$ *= 1000003;
    h$ ^= (getDiscountToPay == null) ? 0 : this.getDiscountToPay.hashCode();
    return h$;
  }

  @Override
  public PaymentAmountsBody paymentAmountsBody() {
    return paymentAmountsBody;
  }

  @Override
  public PayAtTableSplitOptionsBody splitOptionBody() {
    return splitOptionBody;
  }

  @Override
  public PayAtTableTipBody tip() {
    return tip;
  }

  @Override
  public String toString() {
    // Prints every field in constructor order through each value's own string form; a null
    // optional amount appears as the text null.
    return "PayAtTablePayment{"
        + "billId=" + billId + ", "
        + "tip=" + tip + ", "
        + "paymentAmountsBody=" + paymentAmountsBody + ", "
        + "splitOptionBody=" + splitOptionBody + ", "
        + "amountToPayIncludingTip=" + amountToPayIncludingTip + ", "
        + "getAmount=" + getAmount + ", "
        + "getServiceToPay=" + getServiceToPay + ", "
        + "getDiscountToPay=" + getDiscountToPay
        + "}";
  }

}
