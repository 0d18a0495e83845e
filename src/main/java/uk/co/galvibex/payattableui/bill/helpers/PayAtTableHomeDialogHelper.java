/*
 * Lists the dialogs the bill home page can raise; the activity passes its implementation to the
 * presenter, and the activity also calls it directly.
 */
package uk.co.galvibex.payattableui.bill.helpers;

import android.app.Dialog;
import android.content.Context;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.payattable.models.local.PayAtTableUser;

/**
 * The dialogs of the bill home page.
 */
public interface PayAtTableHomeDialogHelper {

    void showBillFullPaidDialog();

    void showBillSplitDialog(PayAtTableUser master, Bill.SPLIT_TYPE splitType);

    void showBillSplitDialogWithNoMaster(Bill.SPLIT_TYPE splitType);

    void showCantChangeSplitTypeBillHasPayments();

    void showCantChangeSplitTypeUserIsNotMaster(PayAtTableUser master);

    void showDisallowedState();

    /**
     * Unlike the others, this returns the dialog, so the activity can dismiss it once that user
     * stops splitting.
     */
    Dialog showUserIsSplitting(Context context, PayAtTableUser user);
}
