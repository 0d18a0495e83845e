/*
 * Wraps one BillViewMode so that the home page's toolbar, list, footer and users strip all set
 * themselves up from the same immutable value.
 */
package uk.co.galvibex.payattableui.bill.models;

/**
 * The mode the bill home page shows the bill in.
 */
public class BillViewStateModel {

    private final BillViewMode mMode;

    public BillViewStateModel(BillViewMode mode) {
        mMode = mode;
    }

    public BillViewMode getMode() {
        return mMode;
    }
}
