/*
 * Maps a pay-at-table bill to the single mode the bill screen should display. The checks run from
 * loading state, to staff-opened status, to closed, to split type.
 */
package uk.co.galvibex.payattableui.bill.models;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.payattable.models.local.PayAtTableBill;

public enum BillViewMode {
    LOADING,
    EMPTY,
    DEFAULT,
    SPLIT_BY_ITEM,
    SPLIT_EQUALLY,
    FULLY_PAID;

    public static BillViewMode getMode(PayAtTableBill bill) {

        // no fresh bill fetched from the POS yet
        if(!bill.fetchedFromPos() || !bill.freshBill()) return LOADING;

        // A bill with this status shows as EMPTY before the open check or the split type is looked
        // at.
        if(Bill.BILL_STATUS.OPEN_BY_GALVIBEX_STAFF.equals(bill.getBillStatus())) return EMPTY;

        // This comes before the switch, so a closed bill split by item still returns FULLY_PAID.
        if(!bill.bill().isOpen()) return FULLY_PAID;

        switch (bill.getBillSplitType()) {
            case UNSPLIT:
                return DEFAULT;

            case SPLIT_ITEM:
                return SPLIT_BY_ITEM;

            case EQUAL:
                return SPLIT_EQUALLY;

            // Any split type not listed above falls back to EMPTY.
            default:
                return EMPTY;
        }
    }
}
