/*
 * Dismiss handler that moves the confirmation activity on to its success page when a dialog
 * closes.
 */
package uk.co.galvibex.payattableui.confirmation.mvp.activities;

import android.content.DialogInterface;

final class GoToSuccessPageDismissListener implements DialogInterface.OnDismissListener {

    private final PayAtTableConfirmationActivity activity;

    public GoToSuccessPageDismissListener(PayAtTableConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Android runs this on any dismissal, whether by a button, the back key or code, so the
        // success page opens however the dialog closes.
        activity.gotoSuccessPage();
    }
}
