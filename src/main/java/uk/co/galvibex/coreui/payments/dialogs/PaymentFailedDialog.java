/*
 * Dialog that shows a failure title and message with an OK button that only dismisses it; the
 * short constructor uses the default failure strings.
 */
package uk.co.galvibex.coreui.payments.dialogs;

import android.app.Activity;
import android.view.View;

import uk.co.galvibex.coreui.R;

/**
 * Tells the user the payment failed and why.
 */
public class PaymentFailedDialog extends BasePaymentDialog {

    public PaymentFailedDialog(Activity activity) {
        this(activity, activity.getString(R.string.coreui_payment_failed_title), activity.getString(R.string.coreui_payment_failed_message));
    }

    public PaymentFailedDialog(Activity activity, String title, String message) {
        super(activity);
        mProgress.setVisibility(View.GONE);
        mButton.setText(android.R.string.ok);
        mButton.setOnClickListener(v -> dismiss());
        // setText can also be called later to replace the texts; a null or empty one hides its
        // view.
        setText(title, message);
    }

    public void setText(String title, String message) {
        setTexts(title, message);
    }
}
