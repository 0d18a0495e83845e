/*
 * Dialog that cannot be cancelled, with a title, a message and one check button but no spinner.
 */
package uk.co.galvibex.coreui.payments.dialogs;

import android.app.Activity;
import android.view.View;

import uk.co.galvibex.coreui.R;

/**
 * The payment's outcome is not known yet: the user can check it again.
 */
public class CheckPaymentDialog extends BasePaymentDialog {

    public CheckPaymentDialog(Activity activity) {
        super(activity);
        // Back and outside taps cannot close it, and the button does not dismiss it either, so the
        // listener decides what happens next.
        setCancelable(false);
        mProgress.setVisibility(View.GONE);
        setTexts(activity.getString(R.string.coreui_check_payment_title), activity.getString(R.string.coreui_check_payment_message));
        mButton.setText(R.string.coreui_check_payment_button);
    }

    public void setOnActionListener(View.OnClickListener listener) {
        mButton.setOnClickListener(listener);
    }
}
