/*
 * Click handler that asks the confirmation activity's presenter to change the card.
 */
package uk.co.galvibex.payattableui.confirmation.mvp.activities;

import android.view.View;

final class RequestChangeCardOtherClickListener implements View.OnClickListener {

    private final PayAtTableConfirmationActivity activity;

    public RequestChangeCardOtherClickListener(PayAtTableConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Makes the same presenter call as RequestChangeCardClickListener, so views bound to
        // either class behave the same.
        activity.getPresenter().requestChangeCard();
    }
}
