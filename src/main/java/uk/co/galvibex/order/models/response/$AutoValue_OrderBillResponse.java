/*
 * Immutable bill record built from 29 constructor values. The boolean open flag is a primitive,
 * eight annotated references may be null, and the other twenty references must be non-null. The
 * constructor checks and stores the values in declaration order, the accessors return the stored
 * references, and equals, hashCode and toString each walk the same 29 properties in that same
 * order. Two accessors carry serialized names that differ from their method names. Any property
 * that is added or removed has to be handled in all five places at once to keep equality and
 * hashing consistent.
 */
package uk.co.galvibex.order.models.response;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import uk.co.galvibex.core.bill.models.BillUser;
import uk.co.galvibex.core.bill.models.EqualSplitValue;
import uk.co.galvibex.core.bill.models.NonFlytPayment;
import uk.co.galvibex.core.bill.models.Table;
import uk.co.galvibex.core.payments.models.Payments;

public abstract class $AutoValue_OrderBillResponse extends OrderBillResponse {

  private final Integer billId;

  /**
   * Nullable, like the annotated doubles and the order number below; every other reference field
   * is checked for null in the constructor.
   */
  private final Table table;

  private final Integer billStatusId;

  /**
   * A primitive, so it needs no null check and is compared with == in equals.
   */
  private final boolean isOpen;

  /**
   * Monetary amounts are Double and are compared with Double.equals, which is exact: 10.0 and
   * 10.000000001 differ, NaN equals NaN, and 0.0 differs from -0.0.
   */
  private final Double total;

  private final Double outstanding;

  private final Double tip;

  private final Double serviceCharge;

  private final Double outstandingServiceCharge;

  private final Double servicePaidAsTip;

  private final Double discount;

  private final Double flytPaymentsTip;

  private final Double flytPaymentsTotalExcludingTip;

  /**
   * Lists are stored as the given references without copying, so later changes a caller makes to a
   * list show through the accessor and affect equals and hashCode.
   */
  private final List<Payments> flytPayments;

  private final Double nonFlytPaymentsTotalExcludingTip;

  private final Double nonFlytPaymentsTip;

  private final List<NonFlytPayment> nonFlytPayments;

  private final Double outstandingDiscount;

  private final Long created;

  private final Double vat;

  private final List<String> checkNumbers;

  private final Integer guests;

  private final Integer confirmedGuests;

  private final String splitType;

  private final String orderNumber;

  private final List<BillUser> users;

  private final String billType;

  private final List<EqualSplitValue> equalSplitValues;

  private final List<OrderItemResponse> items;

  /**
   * Checks run in parameter order and stop at the first null required value, so if both billId and
   * total are null, only "Null billId" is reported and no object is returned.
   */
  public $AutoValue_OrderBillResponse(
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
      List<OrderItemResponse> items) {
    if (billId == null) {
      throw new NullPointerException("Null billId");
    }
    this.billId = billId;
    // No check here: a null table is allowed and stays null.
    this.table = table;
    if (billStatusId == null) {
      throw new NullPointerException("Null billStatusId");
    }
    this.billStatusId = billStatusId;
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
    // Allowed to be null, unlike serviceCharge just above.
    this.outstandingServiceCharge = outstandingServiceCharge;
    if (servicePaidAsTip == null) {
      throw new NullPointerException("Null servicePaidAsTip");
    }
    this.servicePaidAsTip = servicePaidAsTip;
    if (discount == null) {
      throw new NullPointerException("Null discount");
    }
    this.discount = discount;
    // Both of these tip and total values may be null, while the payments list that follows must
    // not be; an empty list passes.
    this.flytPaymentsTip = flytPaymentsTip;
    this.flytPaymentsTotalExcludingTip = flytPaymentsTotalExcludingTip;
    if (flytPayments == null) {
      throw new NullPointerException("Null flytPayments");
    }
    this.flytPayments = flytPayments;
    // These two values may be null, whereas nonFlytPayments below must be non-null.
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
    // The order number may be null, while splitType above and billType below may not.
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
  }

  @Override
  public Integer billId() {
    return billId;
  }

  @Override
  @Nullable
  public Table table() {
    return table;
  }

  @Override
  public Integer billStatusId() {
    return billStatusId;
  }

  @Override
  public boolean isOpen() {
    return isOpen;
  }

  @Override
  public Double total() {
    return total;
  }

  @Override
  public Double outstanding() {
    return outstanding;
  }

  /**
   * The annotation gives this property the serialized name "tips", while the accessor and toString
   * use tip.
   */
  @SerializedName("tips")
  @Override
  public Double tip() {
    return tip;
  }

  @Override
  public Double serviceCharge() {
    return serviceCharge;
  }

  @Nullable
  @Override
  public Double outstandingServiceCharge() {
    return outstandingServiceCharge;
  }

  @Override
  public Double servicePaidAsTip() {
    return servicePaidAsTip;
  }

  @Override
  public Double discount() {
    return discount;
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

  /**
   * The serialized name here is "payments" rather than the accessor name flytPayments.
   */
  @SerializedName("payments")
  @Override
  public List<Payments> flytPayments() {
    return flytPayments;
  }

  @Nullable
  @Override
  public Double nonFlytPaymentsTotalExcludingTip() {
    return nonFlytPaymentsTotalExcludingTip;
  }

  @Nullable
  @Override
  public Double nonFlytPaymentsTip() {
    return nonFlytPaymentsTip;
  }

  @Override
  public List<NonFlytPayment> nonFlytPayments() {
    return nonFlytPayments;
  }

  @Nullable
  @Override
  public Double outstandingDiscount() {
    return outstandingDiscount;
  }

  @Override
  public Long created() {
    return created;
  }

  @Override
  public Double vat() {
    return vat;
  }

  @Override
  public List<String> checkNumbers() {
    return checkNumbers;
  }

  @Override
  public Integer guests() {
    return guests;
  }

  @Override
  public Integer confirmedGuests() {
    return confirmedGuests;
  }

  @Override
  public String splitType() {
    return splitType;
  }

  @Nullable
  @Override
  public String orderNumber() {
    return orderNumber;
  }

  @Override
  public List<BillUser> users() {
    return users;
  }

  @Override
  public String billType() {
    return billType;
  }

  @Override
  public List<EqualSplitValue> equalSplitValues() {
    return equalSplitValues;
  }

  @Override
  public List<OrderItemResponse> items() {
    return items;
  }

  @Override
  public String toString() {
    // Lists print through their own toString and absent optional values print as "null", so a bill
    // with many items produces a long string.
    return "OrderBillResponse{"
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
        + "items=" + items
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any OrderBillResponse passes this test, not only this class, because the comparison goes
    // through the other object's accessors.
    if (o instanceof OrderBillResponse) {
      OrderBillResponse that = (OrderBillResponse) o;
      // Required fields call equals directly because the constructor guarantees they are non-null;
      // the eight optional ones use a null-aware form in which two nulls count as equal.
      return (this.billId.equals(that.billId()))
          && (this.table == null ? that.table() == null : this.table.equals(that.table()))
          && (this.billStatusId.equals(that.billStatusId()))
          && (this.isOpen == that.isOpen())
          && (this.total.equals(that.total()))
          && (this.outstanding.equals(that.outstanding()))
          && (this.tip.equals(that.tip()))
          && (this.serviceCharge.equals(that.serviceCharge()))
          && (this.outstandingServiceCharge == null ? that.outstandingServiceCharge() == null : this.outstandingServiceCharge.equals(that.outstandingServiceCharge()))
          && (this.servicePaidAsTip.equals(that.servicePaidAsTip()))
          && (this.discount.equals(that.discount()))
          && (this.flytPaymentsTip == null ? that.flytPaymentsTip() == null : this.flytPaymentsTip.equals(that.flytPaymentsTip()))
          && (this.flytPaymentsTotalExcludingTip == null ? that.flytPaymentsTotalExcludingTip() == null : this.flytPaymentsTotalExcludingTip.equals(that.flytPaymentsTotalExcludingTip()))
          && (this.flytPayments.equals(that.flytPayments()))
          && (this.nonFlytPaymentsTotalExcludingTip == null ? that.nonFlytPaymentsTotalExcludingTip() == null : this.nonFlytPaymentsTotalExcludingTip.equals(that.nonFlytPaymentsTotalExcludingTip()))
          && (this.nonFlytPaymentsTip == null ? that.nonFlytPaymentsTip() == null : this.nonFlytPaymentsTip.equals(that.nonFlytPaymentsTip()))
          && (this.nonFlytPayments.equals(that.nonFlytPayments()))
          && (this.outstandingDiscount == null ? that.outstandingDiscount() == null : this.outstandingDiscount.equals(that.outstandingDiscount()))
          && (this.created.equals(that.created()))
          && (this.vat.equals(that.vat()))
          && (this.checkNumbers.equals(that.checkNumbers()))
          && (this.guests.equals(that.guests()))
          && (this.confirmedGuests.equals(that.confirmedGuests()))
          && (this.splitType.equals(that.splitType()))
          && (this.orderNumber == null ? that.orderNumber() == null : this.orderNumber.equals(that.orderNumber()))
          && (this.users.equals(that.users()))
          && (this.billType.equals(that.billType()))
          && (this.equalSplitValues.equals(that.equalSplitValues()))
          && (this.items.equals(that.items()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies the running value by 1000003 and XORs in the next property, so the
    // order matters and overflow wraps around; after billId 7, for example, the value is 1000003 ^
    // 7 = 1000004.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= billId.hashCode();
    h$ *= 1000003;
    // Absent optional values contribute 0 at their position.
    h$ ^= (table == null) ? 0 : table.hashCode();
    h$ *= 1000003;
    h$ ^= billStatusId.hashCode();
    h$ *= 1000003;
    // Uses the same constants as Boolean.hashCode: 1231 for true and 1237 for false.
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
    return h$;
  }

}
