/*
 * Builds the payment a user is about to make from three sources: the bill, the split-equally seats
 * and the real-time item claims. Every factory first works out amount, service and discount as
 * whole pennies, then goes through create. create adds the tip, fills the PaymentAmountsBody sent
 * to the server and turns pennies back into ClassMoney for display. withTip rebuilds the payment
 * from its stored pennies, so the tip can change after the split is chosen without working out the
 * split again.
 */
package uk.co.galvibex.payattable.models.local;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.core.bill.models.EqualSplitValue;
import uk.co.galvibex.core.bill.models.Item;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.core.payments.models.body.AutoValue_PaymentAmountsBody;
import uk.co.galvibex.core.payments.models.body.PaymentAmountsBody;
import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.payattable.models.SplitEquallyUtils;
import uk.co.galvibex.payattable.models.body.PayAtTableSplitItemBody;
import uk.co.galvibex.payattable.models.body.PayAtTableSplitOptionsBody;
import uk.co.galvibex.payattable.models.body.PayAtTableTipBody;

/**
 * What this user is about to pay: getAmount() is the share of the bill (service charge included,
 * discount taken off), getServiceToPay() and getDiscountToPay() the parts of it that are service
 * and discount, and amountToPayIncludingTip() adds the tip unless it is left in cash. The amounts
 * sent to the server are in pennies.
 */
public abstract class PayAtTablePayment {

    public abstract Integer billId();

    public abstract PayAtTableTipBody tip();

    public abstract PaymentAmountsBody paymentAmountsBody();

    public abstract PayAtTableSplitOptionsBody splitOptionBody();

    public abstract ClassMoney amountToPayIncludingTip();

    public abstract ClassMoney getAmount();

    @Nullable
    public abstract ClassMoney getServiceToPay();

    @Nullable
    public abstract ClassMoney getDiscountToPay();

    static PayAtTablePayment create(Integer billId, PayAtTableTipBody tip, PayAtTableSplitOptionsBody splitOptions,
                                    long amountPennies, long servicePennies, long discountPennies) {
        // A cash tip is never charged, because its pennies are zero. A 2.50 cash tip with an
        // amount of 1000 pennies gives a total of 10.00, while the same tip as an amount gives
        // 1250 pennies, that is 12.50.
        long tipPennies = tip.cashTip() ? 0 : tip.amount().getPriceAsPennie();
        PaymentAmountsBody amounts = new AutoValue_PaymentAmountsBody((int) amountPennies, (int) tipPennies,
                (int) servicePennies, false);
        // The arguments follow the declared accessor order: total with tip, amount, service,
        // discount. Service and discount are never null when built here, even though their
        // accessors allow null.
        return new AutoValue_PayAtTablePayment(billId, tip, amounts, splitOptions,
                money(amountPennies + tipPennies), money(amountPennies), money(servicePennies), money(discountPennies));
    }

    /**
     * Pays what is left of the whole bill.
     */
    public static PayAtTablePayment createPayRemaining(PayAtTableBill payAtTableBill) {
        Bill bill = payAtTableBill.bill();
        // Each Double goes through pennies, so a null outstanding value counts as zero.
        long service = pennies(bill.outstandingServiceCharge());
        long discount = pennies(bill.outstandingDiscount());
        // Adds the outstanding service charge and takes off the outstanding discount. Outstanding
        // 40.00, service 4.00 and discount 2.00 give 4000 + 400 - 200 = 4200 pennies.
        long amount = pennies(bill.outstanding()) + service - discount;
        // Paying the remainder always starts with no tip and the unsplit option.
        return create(bill.billId(), PayAtTableTipBody.createEmpty(), PayAtTableSplitOptionsBody.createUnsplit(),
                amount, service, discount);
    }

    /**
     * Pays this user's part: the seats they hold when the bill is split equally, the items they
     * claimed when it is split by item, and the remainder otherwise.
     */
    public static PayAtTablePayment createPayPartially(User user, PayAtTableBill payAtTableBill,
                                                       PayAtTableUsers splitEquallyUsers,
                                                       RealTimeSplittingState realTimeSplittingState) {
        Bill bill = payAtTableBill.bill();
        switch (payAtTableBill.getBillSplitType()) {
            case EQUAL: {
                // Seats marked paid are skipped, so a user holding three seats with one paid is
                // charged for two.
                int seats = SplitEquallyUtils.getUnpaidSeats(splitEquallyUsers, user.getUserId());
                EqualSplitValue each = SplitEquallyUtils.getEqualSplitValue(bill);
                // Each part is rounded to pennies per seat and then multiplied. A share of 12.345
                // with two seats gives 1235 * 2 = 2470 pennies. With no equal split value, all
                // three parts are zero.
                long amount = each == null ? 0 : pennies(each.each()) * seats;
                long service = each == null ? 0 : pennies(each.serviceCharge()) * seats;
                long discount = each == null ? 0 : pennies(each.discount()) * seats;
                // splitBetween is the larger of the confirmed guests and the seat count; payFor is
                // this user's unpaid seats.
                return create(bill.billId(), PayAtTableTipBody.createEmpty(),
                        PayAtTableSplitOptionsBody.createEqual(SplitEquallyUtils.getSplitBetween(splitEquallyUsers, payAtTableBill), seats),
                        amount, service, discount);
            }
            case SPLIT_ITEM: {
                List<PayAtTableSplitItemBody> items = new ArrayList<>();
                long amount = 0;
                long service = 0;
                long discount = 0;
                // Includes only the non-header items this user has claimed, in the order of the
                // state's item list.
                for (RealTimeSplittingStateItem stateItem : realTimeSplittingState.getSelectedItemsList(user.getUserId())) {
                    Item item = stateItem.getBillItem();
                    // Each item is sent as one share out of its number of claimants, at least 1.
                    // An item claimed by three users goes out as splitBetween 3, payFor 1.
                    items.add(PayAtTableSplitItemBody.create(item.itemId(), Math.max(1, stateItem.billUsers().size()), 1));
                    // Sums the item's split-value price, service charge and discount in pennies,
                    // rounding each one separately. item.splitValue() must not be null.
                    amount += pennies(item.splitValue().price());
                    service += pennies(item.splitValue().serviceCharge());
                    discount += pennies(item.splitValue().discount());
                }
                return create(bill.billId(), PayAtTableTipBody.createEmpty(), PayAtTableSplitOptionsBody.createItems(items),
                        amount, service, discount);
            }
            // Unsplit and any other type fall back to paying what is left of the whole bill,
            // ignoring seats and claims.
            case UNSPLIT:
            default:
                return createPayRemaining(payAtTableBill);
        }
    }

    /**
     * Reads the stored ClassMoney back as pennies, so the split stays as it was and only the tip
     * and the total change. A null service or discount is taken as zero.
     */
    public PayAtTablePayment withTip(PayAtTableTipBody tip) {
        return create(billId(), tip, splitOptionBody(), getAmount().getPriceAsPennie(),
                getServiceToPay() == null ? 0 : getServiceToPay().getPriceAsPennie(),
                getDiscountToPay() == null ? 0 : getDiscountToPay().getPriceAsPennie());
    }

    public boolean hasServiceToPay() {
        // A null service and a zero service both count as nothing to pay.
        return getServiceToPay() != null && getServiceToPay().isNotZero();
    }

    static long pennies(Double value) {
        // Uses Math.round to go to the nearest penny, with halves rounding up: 0.125 becomes 13. A
        // null value becomes 0.
        return value == null ? 0 : Math.round(value * 100);
    }

    static ClassMoney money(long pennies) {
        // Divides by 100.0 so the pennies stay as the fraction: 2470 gives 24.7.
        return new ClassMoney(pennies / 100.0);
    }
}
