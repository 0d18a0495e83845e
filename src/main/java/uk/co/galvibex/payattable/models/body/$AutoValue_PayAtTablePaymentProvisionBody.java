/*
 * Holds an immutable provision request of six values (bill, optional card, cash-tip flag,
 * duplicate confirmation, amounts and split options) with value-based equality, hashing and
 * toString. Only cardId may be null. The constructor enforces this, so every other accessor
 * returns a non-null value. The class is abstract and extends PayAtTablePaymentProvisionBody, so
 * objects are built through a concrete subclass that passes its arguments up to this constructor.
 */
package uk.co.galvibex.payattable.models.body;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.payments.models.body.PaymentAmountsBody;

public abstract class $AutoValue_PayAtTablePaymentProvisionBody extends PayAtTablePaymentProvisionBody {

  private final Integer billId;
  @Nullable
  private final Integer cardId;
  private final Boolean cashTip;
  private final Boolean confirmDuplicate;
  private final PaymentAmountsBody amounts;
  private final PayAtTableSplitOptionsBody splitOptions;

  public $AutoValue_PayAtTablePaymentProvisionBody(
      Integer billId,
      @Nullable Integer cardId,
      Boolean cashTip,
      Boolean confirmDuplicate,
      PaymentAmountsBody amounts,
      PayAtTableSplitOptionsBody splitOptions) {
    // Required arguments are checked one at a time in parameter order, so when several are null
    // the exception names the first, for example "Null billId".
    if (billId == null) {
      throw new NullPointerException("Null billId");
    }
    this.billId = billId;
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
    if (splitOptions == null) {
      throw new NullPointerException("Null splitOptions");
    }
    this.splitOptions = splitOptions;
  }

  @Override
  public Integer billId() {
    return billId;
  }

  @Nullable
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
  public PaymentAmountsBody amounts() {
    return amounts;
  }

  @Override
  public PayAtTableSplitOptionsBody splitOptions() {
    return splitOptions;
  }

  @Override
  public String toString() {
    // Nulls print as the text null, so a body with no card shows cardId=null.
    return "PayAtTablePaymentProvisionBody{"
        + "billId=" + billId + ", "
        + "cardId=" + cardId + ", "
        + "cashTip=" + cashTip + ", "
        + "confirmDuplicate=" + confirmDuplicate + ", "
        + "amounts=" + amounts + ", "
        + "splitOptions=" + splitOptions
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality is by value against any PayAtTablePaymentProvisionBody. Only cardId needs the
    // null-safe comparison, because the constructor guarantees the other fields are non-null.
    if (o instanceof PayAtTablePaymentProvisionBody) {
      PayAtTablePaymentProvisionBody that = (PayAtTablePaymentProvisionBody) o;
      return (this.billId.equals(that.billId()))
           && ((this.cardId == null) ? (that.cardId() == null) : this.cardId.equals(that.cardId()))
           && (this.cashTip.equals(that.cashTip()))
           && (this.confirmDuplicate.equals(that.confirmDuplicate()))
           && (this.amounts.equals(that.amounts()))
           && (this.splitOptions.equals(that.splitOptions()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR chain as equals uses fields, in declaration
    // order, with a null cardId contributing 0. This keeps hashCode consistent with equals.
    int h = 1;
    h *= 1000003;
    h ^= this.billId.hashCode();
    h *= 1000003;
    h ^= (cardId == null) ? 0 : this.cardId.hashCode();
    h *= 1000003;
    h ^= this.cashTip.hashCode();
    h *= 1000003;
    h ^= this.confirmDuplicate.hashCode();
    h *= 1000003;
    h ^= this.amounts.hashCode();
    h *= 1000003;
    h ^= this.splitOptions.hashCode();
    return h;
  }

}
