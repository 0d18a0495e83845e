/*
 * Completes the bill value type with two copy methods. Each returns a new instance that differs
 * from this one in a single flag and shares the same bill and users references, leaving this
 * instance unchanged.
 */
package uk.co.galvibex.payattable.models.local;

import uk.co.galvibex.core.bill.models.Bill;

public final class AutoValue_PayAtTableBill extends $AutoValue_PayAtTableBill {
    public AutoValue_PayAtTableBill(Bill bill, boolean fetchedFromPos, boolean freshBill, PayAtTableUsers billUsers) {
        super(bill, fetchedFromPos, freshBill, billUsers);
    }

    public final PayAtTableBill withFetchedFromPos(boolean fetchedFromPos) {
        return new AutoValue_PayAtTableBill(bill(), fetchedFromPos, freshBill(), billUsers());
    }

    public final PayAtTableBill withFreshBill(boolean freshBill) {
        return new AutoValue_PayAtTableBill(bill(), fetchedFromPos(), freshBill, billUsers());
    }
}
