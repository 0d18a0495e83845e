/*
 * Forwards each tap on the no-user dialog's skip control to that dialog's presenter as
 * onSkipTapped, keeping the dialog free of logic.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.view.View;

final class NoUserDialogSkipClickListener implements View.OnClickListener {

    private final NoUserDialog dialog;

    NoUserDialogSkipClickListener(final NoUserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.getPresenter().onSkipTapped();
    }
}
