/*
 * Forwards each tap on the no-user dialog's sign-up control to that dialog's presenter as
 * onSignUpTapped, keeping the dialog free of logic.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.view.View;

final class NoUserDialogSignUpClickListener implements View.OnClickListener {

    private final NoUserDialog dialog;

    NoUserDialogSignUpClickListener(final NoUserDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.getPresenter().onSignUpTapped();
    }
}
