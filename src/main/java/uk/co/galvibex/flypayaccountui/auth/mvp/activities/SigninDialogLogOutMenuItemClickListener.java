/*
 * Handles the log-out menu item by calling onLogOutClicked on the sign-in dialog's presenter.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.view.MenuItem;

final class SigninDialogLogOutMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    private final SigninDialog dialog;

    SigninDialogLogOutMenuItemClickListener(final SigninDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        this.dialog.getPresenter().onLogOutClicked();
        // As with the forgot-login item, false leaves the click unconsumed for Android's further
        // menu handling.
        return false;
    }
}
