/*
 * Turns a view click into a change-card request on the confirmation activity's presenter.
 */
package uk.co.galvibex.payattableui.confirmation.mvp.activities;

import android.view.View;

final class RequestChangeCardClickListener implements View.OnClickListener {

    private final PayAtTableConfirmationActivity activity;

    public RequestChangeCardClickListener(PayAtTableConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The presenter is read at click time rather than at construction, so it reflects the
        // activity's current presenter.
        activity.getPresenter().requestChangeCard();
    }
}
