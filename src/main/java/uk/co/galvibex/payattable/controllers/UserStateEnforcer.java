/*
 * Decides whether a bill update invalidates the payment this user has prepared. A missing payment
 * or bill, or a new bill that is no longer open, never sends the user back. A changed split type
 * always does. Otherwise the payment is compared, in pennies, with what remains to pay on the new
 * bill.
 */
package uk.co.galvibex.payattable.controllers;

import androidx.annotation.Nullable;

import uk.co.galvibex.core.user.models.User;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;
import uk.co.galvibex.payattable.models.local.PayAtTablePayment;

/**
 * Decides whether a change of the bill takes away what this user was about to pay, so that they
 * must go back to the bill.
 */
public class UserStateEnforcer {

    /**
     * Only a user with a payment set up can be kicked back: when the bill's split type changed, or
     * when less is left to pay than their share.
     */
    public boolean checkIfUserShouldBeKickedBack(User user, @Nullable PayAtTablePayment payment,
                                                 PayAtTableBill oldBill, PayAtTableBill newBill) {
        if (payment == null || oldBill == null || newBill == null || !newBill.bill().isOpen()) {
            return false;
        }
        if (oldBill.getBillSplitType() != newBill.getBillSplitType()) {
            return true;
        }
        // Example: 1,000 pennies remaining against a payment of 1,200 gives true, and equal
        // amounts give false.
        long remaining = PayAtTablePayment.createPayRemaining(newBill).getAmount().getPriceAsPennie();
        return remaining < payment.getAmount().getPriceAsPennie();
    }
}
