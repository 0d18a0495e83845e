/*
 * Spinner dialog with no button and no title; because it also cannot be cancelled, only code can
 * dismiss it.
 */
package uk.co.galvibex.coreui.payments.dialogs;

import android.app.Activity;
import android.view.View;

import uk.co.galvibex.coreui.R;

/**
 * Spinner while a payment is being made; it cannot be cancelled.
 */
public class PaymentInProgressDialog extends BasePaymentDialog {

    public PaymentInProgressDialog(Activity activity) {
        this(activity, activity.getString(R.string.coreui_payment_in_progress));
    }

    public PaymentInProgressDialog(Activity activity, String message) {
        super(activity);
        setCancelable(false);
        mButton.setVisibility(View.GONE);
        setText(message);
    }

    public void setText(String message) {
        // The title is always passed as null, so it stays hidden; setText can update the message
        // while the dialog is shown.
        setTexts(null, message);
    }
}
