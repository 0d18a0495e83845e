/*
 * Success dialog built on the shared payment dialog. The spinner is hidden and the only button is
 * OK, which closes it. The amount line appears only after setPaymentAmount is called.
 */
package uk.co.galvibex.coreui.payments.dialogs;

import android.app.Activity;
import android.view.View;

import uk.co.galvibex.coreui.R;

/**
 * Tells the user the payment went through, with the amount paid.
 */
public class PaymentSuccessfulDialog extends BasePaymentDialog {

    private final Activity mActivity;

    public PaymentSuccessfulDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        mProgress.setVisibility(View.GONE);
        setTexts(activity.getString(R.string.coreui_payment_successful_title), null);
        mButton.setText(android.R.string.ok);
        mButton.setOnClickListener(v -> dismiss());
    }

    public void setPaymentAmount(String amount) {
        // The title is passed again because setTexts takes the title and the message together. The
        // amount is formatted into the amount string resource.
        setTexts(mActivity.getString(R.string.coreui_payment_successful_title),
                mActivity.getString(R.string.coreui_payment_successful_amount, amount));
    }
}
