/*
 * Forwards each tap on the no-user dialog's sign-in control to that dialog's presenter as
 * onSignInTapped, keeping the dialog free of logic.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.view.View;

final class NoUserDialogSignInClickListener implements View.OnClickListener {

    private final NoUserDialog dialog;

    NoUserDialogSignInClickListener(final NoUserDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.getPresenter().onSignInTapped();
    }
}
