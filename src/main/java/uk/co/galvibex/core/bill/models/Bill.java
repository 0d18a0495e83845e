package uk.co.galvibex.core.bill.models;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.payments.models.Payments;
import uk.co.galvibex.core.utils.UtilCalendar;

/**
 * Bill model whose money getters wrap raw numeric fields in ClassMoney.
 */
public abstract class Bill implements BillModel {

  /**
   * Maps JSON Objects into @Bill
   *
   * @param gson a version of GSON
   * @return TypeAdapter<Bill>
   */
  public static TypeAdapter<Bill> typeAdapter(Gson gson) {
    // List fields default to empty lists and the split type to its default, so a bill missing
    // these keys never yields null for them.
    return new AutoValue_Bill.GsonTypeAdapter(gson).setDefaultEqualSplitValues(Collections.emptyList()).setDefaultVouchers(Collections.emptyList()).setDefaultNonFlytPayments(Collections.emptyList()).setDefaultLoyaltyCards(Collections.emptyList()).setDefaultAllowedSplitType(AllowedSplitType.createDefault());
  }

  public Calendar getCreated() {
    return UtilCalendar.epochLongToCalendar(created());
  }

  /**
   * These getters call doubleValue on the raw field, so a null field throws NullPointerException,
   * except the nullable payment totals and non-flyt payments tip, which read as zero when null.
   */
  public ClassMoney getDiscount() {
    return new ClassMoney(discount().doubleValue());
  }

  public ClassMoney getFlytPaymentsTotalExcludingTip() {
    Double value = flytPaymentsTotalExcludingTip();
    return new ClassMoney(value == null ? 0d : value.doubleValue());
  }

  public ClassMoney getNonFlytPaymentsTip() {
    Double value = nonFlytPaymentsTip();
    return new ClassMoney(value == null ? 0d : value.doubleValue());
  }

  public ClassMoney getNonFlytPaymentsTotalExcludingTip() {
    Double value = nonFlytPaymentsTotalExcludingTip();
    return new ClassMoney(value == null ? 0d : value.doubleValue());
  }

  public ClassMoney getOutstanding() {
    return new ClassMoney(outstanding().doubleValue());
  }

  public ClassMoney getServiceCharge() {
    return new ClassMoney(serviceCharge().doubleValue());
  }

  public ClassMoney getServicePaidAsTip() {
    return new ClassMoney(servicePaidAsTip().doubleValue());
  }

  public ClassMoney getTip() {
    return new ClassMoney(tip().doubleValue());
  }

  public ClassMoney getTotal() {
    return new ClassMoney(total().doubleValue());
  }

  /**
   * Enum for bill status
   */
  public enum BILL_STATUS {
    FULL_OUTSTANDING(1), /*   HAS NOT BEEN PAID */
    PART_OUTSTANDING(2), /* SOME OF THE AMOUNT HAS BEEN PAID */
    PAID(3), /*   ALL OF THE AMOUNT HS BEEN PAID */
    PREFORMED(5), /*   THIS IS A PREFORMED BILL AND HAS NOT BEEN USED */
    CLOSED_BY_GALVIBEX_STAFF(6), /*  THE BILL HAS BEEN CLOSE BY AN GALVIBEX STAFF MEMBER */
    OPEN_BY_GALVIBEX_STAFF(8); /*  THE BILL HAS BEEN OPEN BY AN GALVIBEX STAFF MEMBER - CLOSE ONLY */

    public int mStatus;

    BILL_STATUS(int status) {
      mStatus = status;
    }

    /**
     * Returns null for an id that matches no status, for example 4 or 7, which have no constant.
     */
    public static BILL_STATUS getStatusForId(int id) {
      for (BILL_STATUS status : BILL_STATUS.values()) {
        if (status.mStatus == id) {
          return status;
        }
      }

      return null;
    }
  }

  /**
   * May be null despite the empty-list default if the value is set by other means.
   */
  @Nullable
  public abstract List<String> loyaltyCards();

  public abstract List<Voucher> vouchers();

  public abstract List<Item> items();

  public abstract AllowedSplitType allowedSplitType();

  public abstract Integer billId();

  public abstract Integer billStatusId();

  public abstract String billType();

  public abstract List<String> checkNumbers();

  public abstract Integer confirmedGuests();

  public abstract Long created();

  public abstract Double discount();

  public abstract List<EqualSplitValue> equalSplitValues();

  @SerializedName("payments")
  public abstract List<Payments> flytPayments();

  @Nullable
  public abstract Double flytPaymentsTip();

  @Nullable
  public abstract Double flytPaymentsTotalExcludingTip();

  public abstract Integer guests();

  public abstract boolean isOpen();

  public abstract List<NonFlytPayment> nonFlytPayments();

  @Nullable
  public abstract Double nonFlytPaymentsTip();

  @Nullable
  public abstract Double nonFlytPaymentsTotalExcludingTip();

  @Nullable
  public abstract String orderNumber();

  public abstract Double outstanding();

  @Nullable
  public abstract Double outstandingDiscount();

  @Nullable
  public abstract Double outstandingServiceCharge();

  public abstract Double serviceCharge();

  public abstract Double servicePaidAsTip();

  public abstract String splitType();

  @Nullable
  public abstract Table table();

  @SerializedName("tips")
  public abstract Double tip();

  public abstract Double total();

  public abstract List<BillUser> users();

  public abstract Double vat();

  public enum SPLIT_TYPE {
    EQUAL("equal"),
    SPLIT_ITEM("items"),
    UNSPLIT("unsplit");

    public String name;

    SPLIT_TYPE(String name) {
      this.name = name;
    }

    /**
     * Get a SPLIT_TYPE for a specific name
     *
     * @param name The name to find a SPLIT_TYPE for
     * @return the SPLIT_TYPE for the name if it exists else unsplit
     */
    public static SPLIT_TYPE getSplitTypeForName(String name) {
      for (SPLIT_TYPE type : SPLIT_TYPE.values()) {
        if (type.name.equals(name)) {
          return type;
        }
      }
      return SPLIT_TYPE.UNSPLIT;
    }

    /**
     * @return A stirng of the enum
     */
    public String getName() {
      return this.name;
    }
  }
}
