/*
 * Click handler that sends a change-card request to the confirmation activity's presenter.
 */
package uk.co.galvibex.payattableui.confirmation.mvp.activities;

import android.view.View;

final class RequestChangeCardSecondaryClickListener implements View.OnClickListener {

    private final PayAtTableConfirmationActivity activity;

    public RequestChangeCardSecondaryClickListener(PayAtTableConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Identical in effect to the other two change-card listeners; the presenter is looked up
        // again on every click.
        activity.getPresenter().requestChangeCard();
    }
}
