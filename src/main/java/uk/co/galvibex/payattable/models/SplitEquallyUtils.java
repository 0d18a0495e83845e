/*
 * Works out a user's equal-split payment. getEqualSplitValue gives the per-seat share,
 * getUnpaidSeats gives how many seats to multiply it by, and getSplitBetween gives the total
 * number of shares sent with the payment. PayAtTablePayment.createPayPartially uses all three.
 */
package uk.co.galvibex.payattable.models;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.core.bill.models.EqualSplitValue;
import uk.co.galvibex.core.classes.ClassMoney;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;
import uk.co.galvibex.payattable.models.local.PayAtTableUser;
import uk.co.galvibex.payattable.models.local.PayAtTableUsers;

/**
 * Split equally: each seat pays the bill's equal share ("each", service charge included and
 * discount taken off), and a user pays for every seat they hold that is not paid yet.
 */
public final class SplitEquallyUtils {

    private SplitEquallyUtils() {
    }

    /**
     * Rounds the per-seat share to whole pennies before multiplying. A share of 12.345 becomes
     * 1235 pennies, and two unpaid seats give 2470, that is 24.70. With no equal split value the
     * result is an empty ClassMoney.
     */
    public static ClassMoney getSplitEquallyAmount(PayAtTableUsers splitEquallyUsers, Integer userId, PayAtTableBill bill) {
        EqualSplitValue each = getEqualSplitValue(bill.bill());
        if (each == null) {
            return new ClassMoney();
        }
        long pennies = Math.round(each.each() * 100) * getUnpaidSeats(splitEquallyUsers, userId);
        return new ClassMoney(pennies / 100.0);
    }

    public static int getUnpaidSeats(PayAtTableUsers splitEquallyUsers, Integer userId) {
        int seats = 0;
        for (PayAtTableUser seat : splitEquallyUsers.users()) {
            // Counts every seat whose status is not paid, so both paying and unpaid seats count.
            // Each seat's userId must be non-null, since equals is called on it.
            if (seat.userId().equals(userId) && !PayAtTableUser.STATUS_PAID.equals(seat.status())) {
                seats++;
            }
        }
        return seats;
    }

    /**
     * The number of shares the bill is split into: the confirmed guests, or the seats if more.
     */
    public static int getSplitBetween(PayAtTableUsers splitEquallyUsers, PayAtTableBill bill) {
        // A null confirmed guest count counts as zero. Three seats and no guests split three ways,
        // while five guests and three seats split five ways.
        int guests = bill.confirmedGuests() == null ? 0 : bill.confirmedGuests();
        return Math.max(guests, splitEquallyUsers.getCount());
    }

    @Nullable
    public static EqualSplitValue getEqualSplitValue(Bill bill) {
        // Only the first entry of the list is used, and a null or empty list gives null.
        return bill.equalSplitValues() == null || bill.equalSplitValues().isEmpty() ? null : bill.equalSplitValues().get(0);
    }
}
