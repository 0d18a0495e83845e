/*
 * Full state of one bill as the server reports it: status and open flag, totals, service charge,
 * tips and discounts split into paid and outstanding parts, payments grouped into flyt and nonFlyt
 * lists with their own subtotals and tips, guests, split details and the ordered OrderItemResponse
 * items.
 */
package uk.co.galvibex.order.models.response;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import java.util.List;
import uk.co.galvibex.core.bill.models.BillUser;
import uk.co.galvibex.core.bill.models.EqualSplitValue;
import uk.co.galvibex.core.bill.models.NonFlytPayment;
import uk.co.galvibex.core.bill.models.Table;
import uk.co.galvibex.core.payments.models.Payments;

public abstract class OrderBillResponse {

    public abstract Integer billId();

    public abstract Table table();

    public abstract Integer billStatusId();

    /**
     * The only primitive field, so it always has a value; every other field is boxed and may be
     * null.
     */
    public abstract boolean isOpen();

    public abstract Double total();

    public abstract Double outstanding();

    public abstract Double tip();

    public abstract Double serviceCharge();

    public abstract Double outstandingServiceCharge();

    public abstract Double servicePaidAsTip();

    public abstract Double discount();

    public abstract Double flytPaymentsTip();

    /**
     * Each of the flyt and nonFlyt groups has a tip and a total excluding tip kept beside its
     * payment list.
     */
    public abstract Double flytPaymentsTotalExcludingTip();

    public abstract List<Payments> flytPayments();

    public abstract Double nonFlytPaymentsTotalExcludingTip();

    public abstract Double nonFlytPaymentsTip();

    public abstract List<NonFlytPayment> nonFlytPayments();

    public abstract Double outstandingDiscount();

    public abstract Long created();

    public abstract Double vat();

    public abstract List<String> checkNumbers();

    public abstract Integer guests();

    public abstract Integer confirmedGuests();

    public abstract String splitType();

    public abstract String orderNumber();

    public abstract List<BillUser> users();

    public abstract String billType();

    public abstract List<EqualSplitValue> equalSplitValues();

    public abstract List<OrderItemResponse> items();

    public static TypeAdapter<OrderBillResponse> typeAdapter(Gson gson) {
        return new AutoValue_OrderBillResponse.GsonTypeAdapter(gson);
    }
}
