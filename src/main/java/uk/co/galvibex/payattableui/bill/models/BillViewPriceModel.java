/*
 * Holds the money figures the bill home page shows, as an immutable value built through
 * AutoValue_BillViewPriceModel. create(PayAtTableBill) turns the bill's Double amounts into whole
 * pennies, combines them, and converts the results back to ClassMoney. The two with methods return
 * copies that change only the paying amount or the overpay flag. Both factories fill every figure,
 * so the getters never return null.
 */
package uk.co.galvibex.payattableui.bill.models;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;

/**
 * The figures of the bill home page: the bill's total (service charge included, discount taken
 * off), what is left to pay, what was paid already, and what this user is paying now.
 */
public abstract class BillViewPriceModel {

    public abstract Boolean isOverPaying();

    public abstract ClassMoney getCurrentlyPaying();

    public abstract ClassMoney getServiceCharge();

    public abstract ClassMoney getDiscount();

    public abstract ClassMoney getRemaining();

    public abstract ClassMoney getTotal();

    public abstract ClassMoney getPaymentsTotalExcludingTip();

    public abstract Boolean hasPartialPayment();

    public abstract Boolean isSplitBill();

    public static BillViewPriceModel create() {
        // Everything is zero, and overpaying, partial payment and split are all false.
        return new AutoValue_BillViewPriceModel(false, new ClassMoney(), new ClassMoney(), new ClassMoney(),
                new ClassMoney(), new ClassMoney(), new ClassMoney(), false, false);
    }

    public static BillViewPriceModel create(PayAtTableBill payAtTableBill) {
        Bill bill = payAtTableBill.bill();
        long service = pennies(bill.serviceCharge());
        long discount = pennies(bill.discount());
        // The total adds the service charge and takes off the discount. For example, total 40.00,
        // service 4.00 and discount 5.00 give 3900 pennies, shown as 39.00.
        long total = pennies(bill.total()) + service - discount;
        // Remaining combines the outstanding amounts the same way: outstanding plus outstanding
        // service charge, minus outstanding discount.
        long remaining = pennies(bill.outstanding()) + pennies(bill.outstandingServiceCharge())
                - pennies(bill.outstandingDiscount());
        // Paid sums both payment totals the bill reports, tip excluded; any amount above zero sets
        // hasPartialPayment.
        long paid = pennies(bill.flytPaymentsTotalExcludingTip()) + pennies(bill.nonFlytPaymentsTotalExcludingTip());
        // Currently paying starts at zero and overpaying at false; only the with methods change
        // them.
        return new AutoValue_BillViewPriceModel(false, new ClassMoney(), money(service), money(discount),
                money(remaining), money(total), money(paid), paid > 0,
                payAtTableBill.getBillSplitType() != Bill.SPLIT_TYPE.UNSPLIT);
    }

    /**
     * Copies every figure and sets only the overpaying flag to true.
     */
    public BillViewPriceModel withIsOverpaying() {
        return new AutoValue_BillViewPriceModel(true, getCurrentlyPaying(), getServiceCharge(), getDiscount(),
                getRemaining(), getTotal(), getPaymentsTotalExcludingTip(), hasPartialPayment(), isSplitBill());
    }

    public BillViewPriceModel withCurrentlyPaying(ClassMoney currentlyPaying) {
        // A new paying amount resets overpaying to false, so withIsOverpaying has to be called
        // after this, not before.
        return new AutoValue_BillViewPriceModel(false, currentlyPaying, getServiceCharge(), getDiscount(),
                getRemaining(), getTotal(), getPaymentsTotalExcludingTip(), hasPartialPayment(), isSplitBill());
    }

    /**
     * Whether this user pays a part of what is left (and not all of it).
     */
    public boolean isUserPayingPartially() {
        // For example, paying 1000 pennies of 2500 remaining is partial, while paying 2500, or
        // zero, is not.
        return getCurrentlyPaying().isNotZero()
                && getCurrentlyPaying().getPriceAsPennie() < getRemaining().getPriceAsPennie();
    }

    public boolean hasDiscount() {
        return getDiscount().isNotZero();
    }

    private static long pennies(Double value) {
        // Null counts as zero. Rounding absorbs float error: 0.29 * 100 comes out just under 29
        // but rounds to 29.
        return value == null ? 0 : Math.round(value * 100);
    }

    private static ClassMoney money(long pennies) {
        // Divides by 100.0 rather than 100, so 3950 becomes 39.5 and not 39.
        return new ClassMoney(pennies / 100.0);
    }
}
