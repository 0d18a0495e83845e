/*
 * Wait dialog on the shared payment dialog with a message, no title and no button. It cannot be
 * cancelled, so the user has no way to close it and the caller must dismiss it when the call ends.
 */
package uk.co.galvibex.coreui.payments.dialogs;

import android.app.Activity;
import android.view.View;

import uk.co.galvibex.coreui.R;

/**
 * "Please wait" spinner while a call runs; it cannot be cancelled.
 */
public class PleaseWaitProgressDialog extends BasePaymentDialog {

    public PleaseWaitProgressDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        setTexts(null, activity.getString(R.string.coreui_please_wait));
        mButton.setVisibility(View.GONE);
    }
}
