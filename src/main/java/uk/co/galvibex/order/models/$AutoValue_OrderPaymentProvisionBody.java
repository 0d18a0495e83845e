/*
 * Immutable value object holding the five fields of an order payment provision request. The
 * constructor rejects null for each field, and equality, hashing and the text form cover the same
 * five fields in the same order.
 */
package uk.co.galvibex.order.models;

import uk.co.galvibex.core.payments.models.body.PaymentAmountsBody;

public abstract class $AutoValue_OrderPaymentProvisionBody extends OrderPaymentProvisionBody {

  private final Integer billId;

  private final Integer cardId;

  private final Boolean cashTip;

  private final Boolean confirmDuplicate;

  private final PaymentAmountsBody amounts;

  public $AutoValue_OrderPaymentProvisionBody(
      Integer billId,
      Integer cardId,
      Boolean cashTip,
      Boolean confirmDuplicate,
      PaymentAmountsBody amounts) {
    // Checks run in field order, so when several arguments are null the message names the first;
    // e.g. null billId and cardId gives "Null billId".
    if (billId == null) {
      throw new NullPointerException("Null billId");
    }
    this.billId = billId;
    if (cardId == null) {
      throw new NullPointerException("Null cardId");
    }
    this.cardId = cardId;
    if (cashTip == null) {
      throw new NullPointerException("Null cashTip");
    }
    this.cashTip = cashTip;
    if (confirmDuplicate == null) {
      throw new NullPointerException("Null confirmDuplicate");
    }
    this.confirmDuplicate = confirmDuplicate;
    if (amounts == null) {
      throw new NullPointerException("Null amounts");
    }
    this.amounts = amounts;
  }

  @Override
  public PaymentAmountsBody amounts() {
    return amounts;
  }

  @Override
  public Integer billId() {
    return billId;
  }

  @Override
  public Integer cardId() {
    return cardId;
  }

  @Override
  public Boolean cashTip() {
    return cashTip;
  }

  @Override
  public Boolean confirmDuplicate() {
    return confirmDuplicate;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any OrderPaymentProvisionBody and reads it through its accessors, so an instance of
    // another subclass with equal values compares equal.
    if (o instanceof OrderPaymentProvisionBody) {
      OrderPaymentProvisionBody that = (OrderPaymentProvisionBody) o;
      return (this.billId.equals(that.billId()))
           && (this.cardId.equals(that.cardId()))
           && (this.cashTip.equals(that.cashTip()))
           && (this.confirmDuplicate.equals(that.confirmDuplicate()))
           && (this.amounts.equals(that.amounts()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies then XORs for each field, and int overflow wraps. E.g. billId 5: 1 * 1000003 =
    // 1000003, XOR 5 gives 1000006, then the multiply for cardId.
    int h = 1;
    h *= 1000003;
    h ^= this.billId.hashCode();
    h *= 1000003;
    h ^= this.cardId.hashCode();
    h *= 1000003;
    // Boolean hashes are 1231 for true and 1237 for false.
    h ^= this.cashTip.hashCode();
    h *= 1000003;
    h ^= this.confirmDuplicate.hashCode();
    h *= 1000003;
    h ^= this.amounts.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "OrderPaymentProvisionBody{"
         + "billId=" + billId + ", "
         + "cardId=" + cardId + ", "
         + "cashTip=" + cashTip + ", "
         + "confirmDuplicate=" + confirmDuplicate + ", "
         + "amounts=" + amounts
        + "}";
  }

}
