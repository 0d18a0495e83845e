/*
 * Dialog that asks whether to pay again. Its single button dismisses it and then notifies the
 * listener, while the default cancelable state lets the back key close it without notifying
 * anyone.
 */
package uk.co.galvibex.coreui.payments.dialogs;

import android.app.Activity;
import android.view.View;

import uk.co.galvibex.coreui.R;

/**
 * The payment looks like one just made: the user can confirm paying again or cancel.
 */
public class PaymentDuplicateDialog extends BasePaymentDialog {

    public interface DuplicatePaymentInterface {
        void onConfirmDuplicatePayment();
    }

    private DuplicatePaymentInterface mListener;

    public PaymentDuplicateDialog(Activity activity) {
        super(activity);
        mProgress.setVisibility(View.GONE);
        setTexts(activity.getString(R.string.coreui_duplicate_payment_title), activity.getString(R.string.coreui_duplicate_payment_message));
        mButton.setText(R.string.coreui_duplicate_payment_confirm);
        mButton.setOnClickListener(v -> {
            // Dismissing first means the dialog is gone even when no listener is set or when the
            // listener opens another dialog.
            dismiss();
            if (mListener != null) {
                mListener.onConfirmDuplicatePayment();
            }
        });
    }

    public void setListener(DuplicatePaymentInterface listener) {
        mListener = listener;
    }
}
