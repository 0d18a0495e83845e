/*
 * Holds one bill's data as an immutable value that completes the abstract Bill type. The
 * constructor checks that each argument not marked @Nullable is non-null and stores every argument
 * in a final field, and each accessor returns its field unchanged. equals and hashCode both cover
 * every field in the same declaration order, so two bills that are equal always hash alike.
 * toString prints every field in that order. The accessors for flytPayments and tip carry the Gson
 * names "payments" and "tips".
 */
package uk.co.galvibex.core.bill.models;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import uk.co.galvibex.core.payments.models.Payments;

/**
 * Declared abstract, so a concrete subclass creates the instances; no field is reassigned after
 * the constructor runs.
 */
public abstract class $AutoValue_Bill extends Bill {

  /**
   * Required, and compared first in equals, so bills with different ids stop the comparison at
   * once through short-circuit &&.
   */
  private final Integer billId;

  /**
   * Optional: equals treats two nulls as equal, and hashCode adds 0 for null.
   */
  @Nullable
  private final Table table;

  private final Integer billStatusId;

  /**
   * A primitive, so it needs no null check; hashCode maps true to 1231 and false to 1237, the same
   * values Boolean.hashCode uses.
   */
  private final boolean isOpen;

  /**
   * The amounts are Double objects compared with Double.equals, which compares bit patterns: 0.0
   * and -0.0 are unequal, and NaN equals NaN.
   */
  private final Double total;

  private final Double outstanding;

  private final Double tip;

  private final Double serviceCharge;

  @Nullable
  private final Double outstandingServiceCharge;

  private final Double servicePaidAsTip;

  private final Double discount;

  @Nullable
  private final Double flytPaymentsTip;

  @Nullable
  private final Double flytPaymentsTotalExcludingTip;

  /**
   * Required but may be empty; the caller's list reference is stored as is, so later changes to
   * that list also change this bill's equals and hashCode results.
   */
  private final List<Payments> flytPayments;

  @Nullable
  private final Double nonFlytPaymentsTotalExcludingTip;

  @Nullable
  private final Double nonFlytPaymentsTip;

  private final List<NonFlytPayment> nonFlytPayments;

  @Nullable
  private final Double outstandingDiscount;

  private final Long created;

  private final Double vat;

  private final List<String> checkNumbers;

  private final Integer guests;

  private final Integer confirmedGuests;

  private final String splitType;

  @Nullable
  private final String orderNumber;

  private final List<BillUser> users;

  private final String billType;

  private final List<EqualSplitValue> equalSplitValues;

  private final List<Item> items;

  private final List<Voucher> vouchers;

  private final AllowedSplitType allowedSplitType;

  @Nullable
  private final List<String> loyaltyCards;

  /**
   * Runs the checks in parameter order and throws NullPointerException naming the first required
   * argument that is null. For example, billId 5 with billStatusId null fails with "Null
   * billStatusId", after billId and table are already assigned, but no object is ever returned.
   */
  public $AutoValue_Bill(
      Integer billId,
      @Nullable Table table,
      Integer billStatusId,
      boolean isOpen,
      Double total,
      Double outstanding,
      Double tip,
      Double serviceCharge,
      @Nullable Double outstandingServiceCharge,
      Double servicePaidAsTip,
      Double discount,
      @Nullable Double flytPaymentsTip,
      @Nullable Double flytPaymentsTotalExcludingTip,
      List<Payments> flytPayments,
      @Nullable Double nonFlytPaymentsTotalExcludingTip,
      @Nullable Double nonFlytPaymentsTip,
      List<NonFlytPayment> nonFlytPayments,
      @Nullable Double outstandingDiscount,
      Long created,
      Double vat,
      List<String> checkNumbers,
      Integer guests,
      Integer confirmedGuests,
      String splitType,
      @Nullable String orderNumber,
      List<BillUser> users,
      String billType,
      List<EqualSplitValue> equalSplitValues,
      List<Item> items,
      List<Voucher> vouchers,
      AllowedSplitType allowedSplitType,
      @Nullable List<String> loyaltyCards) {
    if (billId == null) {
      throw new NullPointerException("Null billId");
    }
    this.billId = billId;
    // Nullable arguments such as table are stored without a check.
    this.table = table;
    if (billStatusId == null) {
      throw new NullPointerException("Null billStatusId");
    }
    this.billStatusId = billStatusId;
    // A boolean cannot be null, so no check is made.
    this.isOpen = isOpen;
    if (total == null) {
      throw new NullPointerException("Null total");
    }
    this.total = total;
    if (outstanding == null) {
      throw new NullPointerException("Null outstanding");
    }
    this.outstanding = outstanding;
    if (tip == null) {
      throw new NullPointerException("Null tip");
    }
    this.tip = tip;
    if (serviceCharge == null) {
      throw new NullPointerException("Null serviceCharge");
    }
    this.serviceCharge = serviceCharge;
    this.outstandingServiceCharge = outstandingServiceCharge;
    if (servicePaidAsTip == null) {
      throw new NullPointerException("Null servicePaidAsTip");
    }
    this.servicePaidAsTip = servicePaidAsTip;
    if (discount == null) {
      throw new NullPointerException("Null discount");
    }
    this.discount = discount;
    this.flytPaymentsTip = flytPaymentsTip;
    this.flytPaymentsTotalExcludingTip = flytPaymentsTotalExcludingTip;
    if (flytPayments == null) {
      throw new NullPointerException("Null flytPayments");
    }
    // Stored without copying; the accessor later hands out this same list.
    this.flytPayments = flytPayments;
    this.nonFlytPaymentsTotalExcludingTip = nonFlytPaymentsTotalExcludingTip;
    this.nonFlytPaymentsTip = nonFlytPaymentsTip;
    if (nonFlytPayments == null) {
      throw new NullPointerException("Null nonFlytPayments");
    }
    this.nonFlytPayments = nonFlytPayments;
    this.outstandingDiscount = outstandingDiscount;
    if (created == null) {
      throw new NullPointerException("Null created");
    }
    this.created = created;
    if (vat == null) {
      throw new NullPointerException("Null vat");
    }
    this.vat = vat;
    if (checkNumbers == null) {
      throw new NullPointerException("Null checkNumbers");
    }
    this.checkNumbers = checkNumbers;
    if (guests == null) {
      throw new NullPointerException("Null guests");
    }
    this.guests = guests;
    if (confirmedGuests == null) {
      throw new NullPointerException("Null confirmedGuests");
    }
    this.confirmedGuests = confirmedGuests;
    if (splitType == null) {
      throw new NullPointerException("Null splitType");
    }
    this.splitType = splitType;
    this.orderNumber = orderNumber;
    if (users == null) {
      throw new NullPointerException("Null users");
    }
    this.users = users;
    if (billType == null) {
      throw new NullPointerException("Null billType");
    }
    this.billType = billType;
    if (equalSplitValues == null) {
      throw new NullPointerException("Null equalSplitValues");
    }
    this.equalSplitValues = equalSplitValues;
    if (items == null) {
      throw new NullPointerException("Null items");
    }
    this.items = items;
    if (vouchers == null) {
      throw new NullPointerException("Null vouchers");
    }
    this.vouchers = vouchers;
    if (allowedSplitType == null) {
      throw new NullPointerException("Null allowedSplitType");
    }
    this.allowedSplitType = allowedSplitType;
    // A null loyaltyCards equals only another null, never an empty list.
    this.loyaltyCards = loyaltyCards;
  }

  @Override
  public AllowedSplitType allowedSplitType() {
    return allowedSplitType;
  }

  @Override
  public Integer billId() {
    return billId;
  }

  @Override
  public Integer billStatusId() {
    return billStatusId;
  }

  @Override
  public String billType() {
    return billType;
  }

  @Override
  public List<String> checkNumbers() {
    return checkNumbers;
  }

  @Override
  public Integer confirmedGuests() {
    return confirmedGuests;
  }

  @Override
  public Long created() {
    return created;
  }

  @Override
  public Double discount() {
    return discount;
  }

  @Override
  public List<EqualSplitValue> equalSplitValues() {
    return equalSplitValues;
  }

  /**
   * Accepts any Bill, not only this class, and reads the other side through its accessors, so a
   * different Bill implementation with the same values compares equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // instanceof is false for null, so equals(null) returns false without a null check.
    if (o instanceof Bill) {
      Bill that = (Bill) o;
      // Required fields call equals directly because the constructor ruled out null. Nullable
      // fields use the ternary so that two nulls match and a single null does not match.
      return this.billId.equals(that.billId())
          && ((this.table == null) ? (that.table() == null) : this.table.equals(that.table()))
          && this.billStatusId.equals(that.billStatusId())
          && this.isOpen == that.isOpen()
          && this.total.equals(that.total())
          && this.outstanding.equals(that.outstanding())
          && this.tip.equals(that.tip())
          && this.serviceCharge.equals(that.serviceCharge())
          && ((this.outstandingServiceCharge == null) ? (that.outstandingServiceCharge() == null) : this.outstandingServiceCharge.equals(that.outstandingServiceCharge()))
          && this.servicePaidAsTip.equals(that.servicePaidAsTip())
          && this.discount.equals(that.discount())
          && ((this.flytPaymentsTip == null) ? (that.flytPaymentsTip() == null) : this.flytPaymentsTip.equals(that.flytPaymentsTip()))
          && ((this.flytPaymentsTotalExcludingTip == null) ? (that.flytPaymentsTotalExcludingTip() == null) : this.flytPaymentsTotalExcludingTip.equals(that.flytPaymentsTotalExcludingTip()))
          && this.flytPayments.equals(that.flytPayments())
          && ((this.nonFlytPaymentsTotalExcludingTip == null) ? (that.nonFlytPaymentsTotalExcludingTip() == null) : this.nonFlytPaymentsTotalExcludingTip.equals(that.nonFlytPaymentsTotalExcludingTip()))
          && ((this.nonFlytPaymentsTip == null) ? (that.nonFlytPaymentsTip() == null) : this.nonFlytPaymentsTip.equals(that.nonFlytPaymentsTip()))
          && this.nonFlytPayments.equals(that.nonFlytPayments())
          && ((this.outstandingDiscount == null) ? (that.outstandingDiscount() == null) : this.outstandingDiscount.equals(that.outstandingDiscount()))
          && this.created.equals(that.created())
          && this.vat.equals(that.vat())
          && this.checkNumbers.equals(that.checkNumbers())
          && this.guests.equals(that.guests())
          && this.confirmedGuests.equals(that.confirmedGuests())
          && this.splitType.equals(that.splitType())
          && ((this.orderNumber == null) ? (that.orderNumber() == null) : this.orderNumber.equals(that.orderNumber()))
          && this.users.equals(that.users())
          && this.billType.equals(that.billType())
          && this.equalSplitValues.equals(that.equalSplitValues())
          && this.items.equals(that.items())
          && this.vouchers.equals(that.vouchers())
          && this.allowedSplitType.equals(that.allowedSplitType())
          && ((this.loyaltyCards == null) ? (that.loyaltyCards() == null) : this.loyaltyCards.equals(that.loyaltyCards()));
    }
    return false;
  }

  /**
   * The "payments" name belongs to flytPayments, not to nonFlytPayments.
   */
  @SerializedName("payments")
  @Override
  public List<Payments> flytPayments() {
    return flytPayments;
  }

  @Nullable
  @Override
  public Double flytPaymentsTip() {
    return flytPaymentsTip;
  }

  @Nullable
  @Override
  public Double flytPaymentsTotalExcludingTip() {
    return flytPaymentsTotalExcludingTip;
  }

  @Override
  public Integer guests() {
    return guests;
  }

  /**
   * Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash, with int
   * overflow wrapping silently. Example with billId 7: 1 * 1000003 = 1000003, and 1000003 ^ 7 =
   * 1000004, because the low bits 011 XOR 111 give 100. Each later field repeats the
   * multiply-then-XOR step.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= billId.hashCode();
    h$ *= 1000003;
    // A null nullable field contributes 0 here, matching equals, which treats two nulls as equal.
    h$ ^= (table == null) ? 0 : table.hashCode();
    h$ *= 1000003;
    h$ ^= billStatusId.hashCode();
    h$ *= 1000003;
    h$ ^= isOpen ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= total.hashCode();
    h$ *= 1000003;
    h$ ^= outstanding.hashCode();
    h$ *= 1000003;
    h$ ^= tip.hashCode();
    h$ *= 1000003;
    h$ ^= serviceCharge.hashCode();
    h$ *= 1000003;
    h$ ^= (outstandingServiceCharge == null) ? 0 : outstandingServiceCharge.hashCode();
    h$ *= 1000003;
    h$ ^= servicePaidAsTip.hashCode();
    h$ *= 1000003;
    h$ ^= discount.hashCode();
    h$ *= 1000003;
    h$ ^= (flytPaymentsTip == null) ? 0 : flytPaymentsTip.hashCode();
    h$ *= 1000003;
    h$ ^= (flytPaymentsTotalExcludingTip == null) ? 0 : flytPaymentsTotalExcludingTip.hashCode();
    h$ *= 1000003;
    h$ ^= flytPayments.hashCode();
    h$ *= 1000003;
    h$ ^= (nonFlytPaymentsTotalExcludingTip == null) ? 0 : nonFlytPaymentsTotalExcludingTip.hashCode();
    h$ *= 1000003;
    h$ ^= (nonFlytPaymentsTip == null) ? 0 : nonFlytPaymentsTip.hashCode();
    h$ *= 1000003;
    h$ ^= nonFlytPayments.hashCode();
    h$ *= 1000003;
    h$ ^= (outstandingDiscount == null) ? 0 : outstandingDiscount.hashCode();
    h$ *= 1000003;
    h$ ^= created.hashCode();
    h$ *= 1000003;
    h$ ^= vat.hashCode();
    h$ *= 1000003;
    h$ ^= checkNumbers.hashCode();
    h$ *= 1000003;
    h$ ^= guests.hashCode();
    h$ *= 1000003;
    h$ ^= confirmedGuests.hashCode();
    h$ *= 1000003;
    h$ ^= splitType.hashCode();
    h$ *= 1000003;
    h$ ^= (orderNumber == null) ? 0 : orderNumber.hashCode();
    h$ *= 1000003;
    h$ ^= users.hashCode();
    h$ *= 1000003;
    h$ ^= billType.hashCode();
    h$ *= 1000003;
    h$ ^= equalSplitValues.hashCode();
    h$ *= 1000003;
    h$ ^= items.hashCode();
    h$ *= 1000003;
    h$ ^= vouchers.hashCode();
    h$ *= 1000003;
    h$ ^= allowedSplitType.hashCode();
    h$ *= 1000003;
    // The last step has no multiply after it, so loyaltyCards' hash is XORed straight into the
    // result.
    h$ ^= (loyaltyCards == null) ? 0 : loyaltyCards.hashCode();
    return h$;
  }

  @Override
  public boolean isOpen() {
    return isOpen;
  }

  @Override
  public List<Item> items() {
    return items;
  }

  @Nullable
  @Override
  public List<String> loyaltyCards() {
    return loyaltyCards;
  }

  @Override
  public List<NonFlytPayment> nonFlytPayments() {
    return nonFlytPayments;
  }

  @Nullable
  @Override
  public Double nonFlytPaymentsTip() {
    return nonFlytPaymentsTip;
  }

  @Nullable
  @Override
  public Double nonFlytPaymentsTotalExcludingTip() {
    return nonFlytPaymentsTotalExcludingTip;
  }

  @Nullable
  @Override
  public String orderNumber() {
    return orderNumber;
  }

  @Override
  public Double outstanding() {
    return outstanding;
  }

  @Nullable
  @Override
  public Double outstandingDiscount() {
    return outstandingDiscount;
  }

  @Nullable
  @Override
  public Double outstandingServiceCharge() {
    return outstandingServiceCharge;
  }

  @Override
  public Double serviceCharge() {
    return serviceCharge;
  }

  @Override
  public Double servicePaidAsTip() {
    return servicePaidAsTip;
  }

  @Override
  public String splitType() {
    return splitType;
  }

  @Nullable
  @Override
  public Table table() {
    return table;
  }

  /**
   * The "tips" name is on tip, the whole-bill tip, not on flytPaymentsTip or nonFlytPaymentsTip.
   */
  @SerializedName("tips")
  @Override
  public Double tip() {
    return tip;
  }

  /**
   * Prints every field as name=value in declaration order. Null fields show as "null", and lists
   * and nested objects use their own toString.
   */
  @Override
  public String toString() {
    return "Bill{"
        + "billId=" + billId + ", "
        + "table=" + table + ", "
        + "billStatusId=" + billStatusId + ", "
        + "isOpen=" + isOpen + ", "
        + "total=" + total + ", "
        + "outstanding=" + outstanding + ", "
        + "tip=" + tip + ", "
        + "serviceCharge=" + serviceCharge + ", "
        + "outstandingServiceCharge=" + outstandingServiceCharge + ", "
        + "servicePaidAsTip=" + servicePaidAsTip + ", "
        + "discount=" + discount + ", "
        + "flytPaymentsTip=" + flytPaymentsTip + ", "
        + "flytPaymentsTotalExcludingTip=" + flytPaymentsTotalExcludingTip + ", "
        + "flytPayments=" + flytPayments + ", "
        + "nonFlytPaymentsTotalExcludingTip=" + nonFlytPaymentsTotalExcludingTip + ", "
        + "nonFlytPaymentsTip=" + nonFlytPaymentsTip + ", "
        + "nonFlytPayments=" + nonFlytPayments + ", "
        + "outstandingDiscount=" + outstandingDiscount + ", "
        + "created=" + created + ", "
        + "vat=" + vat + ", "
        + "checkNumbers=" + checkNumbers + ", "
        + "guests=" + guests + ", "
        + "confirmedGuests=" + confirmedGuests + ", "
        + "splitType=" + splitType + ", "
        + "orderNumber=" + orderNumber + ", "
        + "users=" + users + ", "
        + "billType=" + billType + ", "
        + "equalSplitValues=" + equalSplitValues + ", "
        + "items=" + items + ", "
        + "vouchers=" + vouchers + ", "
        + "allowedSplitType=" + allowedSplitType + ", "
        + "loyaltyCards=" + loyaltyCards
        + "}";
  }

  @Override
  public Double total() {
    return total;
  }

  @Override
  public List<BillUser> users() {
    return users;
  }

  @Override
  public Double vat() {
    return vat;
  }

  @Override
  public List<Voucher> vouchers() {
    return vouchers;
  }

}
