/*
 * Holds one immutable provision request of seven values, including an optional hash, and gives it
 * value-based equality, hashing and a readable string. The constructor rejects null for every
 * field except cardId and hash, so callers can use the other five accessors without null checks.
 * The class is abstract and extends PayAtTablePaymentBarclayProvisionBody. Instances therefore
 * come from a concrete subclass, such as AutoValue_PayAtTablePaymentBarclayProvisionBody, which
 * adds Gson reading and writing on top of this state.
 */
package uk.co.galvibex.payattable.models.body;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.payments.models.body.PaymentAmountsBody;

public abstract class $AutoValue_PayAtTablePaymentBarclayProvisionBody extends PayAtTablePaymentBarclayProvisionBody {

  private final Integer billId;
  @Nullable
  private final Integer cardId;
  private final Boolean cashTip;
  private final Boolean confirmDuplicate;
  private final PaymentAmountsBody amounts;
  private final PayAtTableSplitOptionsBody splitOptions;
  @Nullable
  private final String hash;

  public $AutoValue_PayAtTablePaymentBarclayProvisionBody(
      Integer billId,
      @Nullable Integer cardId,
      Boolean cashTip,
      Boolean confirmDuplicate,
      PaymentAmountsBody amounts,
      PayAtTableSplitOptionsBody splitOptions,
      @Nullable String hash) {
    // Each required argument is checked just before it is assigned. A null one throws a
    // NullPointerException that names the field, for example "Null cashTip", so no half-filled
    // object can exist.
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
    this.hash = hash;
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

  @Nullable
  @Override
  public String hash() {
    return hash;
  }

  @Override
  public String toString() {
    // Null fields print as the text null, so a body with no card and no hash shows cardId=null and
    // hash=null.
    return "PayAtTablePaymentBarclayProvisionBody{"
        + "billId=" + billId + ", "
        + "cardId=" + cardId + ", "
        + "cashTip=" + cashTip + ", "
        + "confirmDuplicate=" + confirmDuplicate + ", "
        + "amounts=" + amounts + ", "
        + "splitOptions=" + splitOptions + ", "
        + "hash=" + hash
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any PayAtTablePaymentBarclayProvisionBody, not only this class, and reads the other
    // object through its accessors. The two nullable fields count as equal only when both are null
    // or both are equal.
    if (o instanceof PayAtTablePaymentBarclayProvisionBody) {
      PayAtTablePaymentBarclayProvisionBody that = (PayAtTablePaymentBarclayProvisionBody) o;
      return (this.billId.equals(that.billId()))
           && ((this.cardId == null) ? (that.cardId() == null) : this.cardId.equals(that.cardId()))
           && (this.cashTip.equals(that.cashTip()))
           && (this.confirmDuplicate.equals(that.confirmDuplicate()))
           && (this.amounts.equals(that.amounts()))
           && (this.splitOptions.equals(that.splitOptions()))
           && ((this.hash == null) ? (that.hash() == null) : this.hash.equals(that.hash()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the fields in declaration order: multiply by 1000003, then XOR in the field's hash,
    // with null adding 0. Int overflow wraps silently. For two fields a and b the result is
    // ((1000003 ^ a) * 1000003) ^ b, so swapping values between fields changes the hash, while
    // objects that are equal under equals get the same value.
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
    h *= 1000003;
    h ^= (hash == null) ? 0 : this.hash.hashCode();
    return h;
  }

}
