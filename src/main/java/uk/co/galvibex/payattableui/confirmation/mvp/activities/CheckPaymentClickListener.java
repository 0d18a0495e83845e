/*
 * Turns a click on the confirmation screen into a payment check on the activity's presenter.
 */
package uk.co.galvibex.payattableui.confirmation.mvp.activities;

import android.view.View;

final class CheckPaymentClickListener implements View.OnClickListener {

    private final PayAtTableConfirmationActivity activity;

    public CheckPaymentClickListener(PayAtTableConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The presenter is fetched from the activity on every click rather than kept at
        // construction, so whichever presenter the activity holds at that moment is used.
        activity.getPresenter().checkPayment();
    }
}
