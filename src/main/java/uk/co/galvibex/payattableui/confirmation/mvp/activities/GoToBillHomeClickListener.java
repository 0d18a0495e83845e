/*
 * Dialog button handler that passes control to the confirmation activity's goToBillHome.
 */
package uk.co.galvibex.payattableui.confirmation.mvp.activities;

import android.content.DialogInterface;

final class GoToBillHomeClickListener implements DialogInterface.OnClickListener {

    private final PayAtTableConfirmationActivity activity;

    public GoToBillHomeClickListener(PayAtTableConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both the dialog and the button index are ignored, so every button wired to this listener
        // leads to the same call.
        activity.goToBillHome();
    }
}
