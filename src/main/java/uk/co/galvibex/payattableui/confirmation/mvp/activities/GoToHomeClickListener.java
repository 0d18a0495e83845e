/*
 * Dialog button handler that passes control to the confirmation activity's goToHome.
 */
package uk.co.galvibex.payattableui.confirmation.mvp.activities;

import android.content.DialogInterface;

final class GoToHomeClickListener implements DialogInterface.OnClickListener {

    private final PayAtTableConfirmationActivity activity;

    public GoToHomeClickListener(PayAtTableConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and the button index are unused, so positive, negative and neutral buttons
        // all behave the same here.
        activity.goToHome();
    }
}
