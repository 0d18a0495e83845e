/*
 * Shows the bill-home dialogs for pay-at-table and keeps the most recent one in mDialog, so that a
 * later call can dismiss it before showing the next. Methods that store into mDialog call
 * clearDialogs first. The two "can't change split type" messages are shown without being stored,
 * and showUserIsSplitting hands its dialog back to the caller. String text comes from
 * UtilStringHelper, except in showDisallowedState, which reads it from the Context.
 */
package uk.co.galvibex.payattableui.bill.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import uk.co.galvibex.core.bill.models.Bill;
import uk.co.galvibex.core.core.RouteControllerManager;
import uk.co.galvibex.core.utils.UtilDialogs;
import uk.co.galvibex.core.utils.UtilStringHelper;
import uk.co.galvibex.payattable.models.local.PayAtTableUser;
import uk.co.galvibex.payattableui.R;
import uk.co.galvibex.payattableui.bill.dialogs.DialogBillCurrentlySplitting;
import uk.co.galvibex.payattableui.dialogs.DialogBillSplitType;

public class PayAtTableHomeDialogHelperImpl implements PayAtTableHomeDialogHelper {

    private Context mContext;
    /**
     * The one dialog this helper is tracking. It is replaced each time a show method stores a new
     * dialog, and it may be null.
     */
    private Dialog mDialog;

    public PayAtTableHomeDialogHelperImpl(Context context) {
        this.mContext = context;
    }

    /**
     * The dismiss and the reset happen only while the tracked dialog is showing. A dialog that is
     * already hidden stays referenced until the next assignment replaces it.
     */
    private void clearDialogs() {
        if(mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void onDestroy() {
    }

    @Override
    public void showBillFullPaidDialog() {
        clearDialogs();
        // The earlier dialog has already been cleared before this check, so a null context still
        // removes the old dialog even though it shows nothing new.
        if(mContext == null) return;

        String title = UtilStringHelper.createInstance().getString(R.string.fp_patui_bill_paid_dialog_h);
        String message = UtilStringHelper.createInstance().getString(R.string.fp_patui_bill_paid_dialog_m);
        mDialog = UtilDialogs.showMessage(mContext, title, message);
    }

    @Override
    public void showBillSplitDialog(PayAtTableUser master, Bill.SPLIT_TYPE splitType) {
        clearDialogs();
        mDialog = createAndShowBillSplitDialog(master, splitType);
    }

    @Override
    public void showBillSplitDialogWithNoMaster(Bill.SPLIT_TYPE splitType) {
        clearDialogs();
        // For UNSPLIT, showGeneralSplitInfo returns null, so after this call no dialog is tracked
        // at all.
        mDialog = showGeneralSplitInfo(splitType);
    }

    @Override
    public void showCantChangeSplitTypeBillHasPayments() {
        // This message does not pass through clearDialogs or mDialog. It can appear on top of the
        // tracked dialog, and a later clearDialogs will not remove it.
        if(mContext == null) return;

        String title = UtilStringHelper.createInstance().getString(R.string.bill_split_choice_payment_already_made_h);
        String message = UtilStringHelper.createInstance().getString(R.string.bill_split_choice_payment_already_made_m);
        UtilDialogs.showMessage(mContext, title, message);
    }

    @Override
    public void showCantChangeSplitTypeUserIsNotMaster(PayAtTableUser master) {
        if(mContext == null) return;

        // The master's name is passed as a format argument to both the title and the message
        // resource.
        String title = UtilStringHelper.createInstance().getString(R.string.bill_splitting_done_no_split_title, master.name());
        String message = UtilStringHelper.createInstance().getString(R.string.bill_splitting_done_no_split_message, master.name());
        UtilDialogs.showMessage(mContext, title, message);
    }

    @Override
    public void showDisallowedState() {
        clearDialogs();

        // The click handler below casts mContext to Activity when it navigates, so this path needs
        // a context that is an Activity.
        mDialog = UtilDialogs.showMessageWithListener(mContext,
                mContext.getString(R.string.fp_patui_disallowed_split_type_title),
                mContext.getString(R.string.fp_patui_disallowed_split_type_msg),
                mContext.getString(R.string.fp_patui_disallowed_split_type_go_back_to_bill_home_btn),
                mContext.getString(R.string.fp_patui_disallowed_split_type_go_to_change_split_type_btn),
                null,
                (dialog, which) -> {
                    // Only a BUTTON_NEGATIVE click navigates. Any other button just falls through
                    // to the dismiss.
                    if(which == DialogInterface.BUTTON_NEGATIVE) {
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("showOnlyEqually", true);
                        // The route name, the FLAG_ACTIVITY_CLEAR_TOP flag and the showOnlyEqually
                        // extra are read by the split-bill page's route and by whatever receives
                        // the intent.
                        RouteControllerManager.getRouteControllerInstance().moveToPage("PAY_AT_TABLE_SPLIT_BILL", (Activity) mContext, intent);
                    }

                    dialog.dismiss();
                });
    }
    /**
     * This uses the context passed in, not mContext, and never touches mDialog, so showing and
     * dismissing the returned dialog is up to the caller.
     */
    @Override
    public Dialog showUserIsSplitting(Context context, PayAtTableUser user) {
        return new DialogBillCurrentlySplitting(context, user);
    }

    private Dialog createAndShowBillSplitDialog(PayAtTableUser master, Bill.SPLIT_TYPE splitType) {
        Dialog dialog = new DialogBillSplitType(mContext, master, splitType);
        dialog.show();
        return dialog;
    }

    /**
     * Picks a title and message by split type. For example, EQUAL selects the split-evenly
     * strings, and SPLIT_ITEM selects the split-by-item strings.
     */
    private Dialog showGeneralSplitInfo(Bill.SPLIT_TYPE splitType) {
        String title;
        String message;

        switch(splitType) {
            case SPLIT_ITEM:
                title = UtilStringHelper.createInstance().getString(R.string.bill_splitting_no_master_split_by_item_title);
                message = UtilStringHelper.createInstance().getString(R.string.bill_splitting_no_master_split_by_item_message);
                break;
            case EQUAL:
                title = UtilStringHelper.createInstance().getString(R.string.bill_splitting_no_master_split_evenly_title);
                message = UtilStringHelper.createInstance().getString(R.string.bill_splitting_no_master_split_evenly_message);
                break;

            // No message exists for an unsplit bill or for any other value, so null is returned
            // and no dialog is shown.
            case UNSPLIT:
            default:
                return null;

        }
        return UtilDialogs.showMessage(mContext, title, message);

    }
}
