/*
 * Handles the forgot-login menu item by calling onForgotLoginClicked on the sign-in dialog's
 * presenter, then reporting the click as not consumed.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.view.MenuItem;

final class SigninDialogForgotLoginMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    private final SigninDialog dialog;

    SigninDialogForgotLoginMenuItemClickListener(final SigninDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        this.dialog.getPresenter().onForgotLoginClicked();
        // Returning false leaves the click unconsumed, so Android may still pass it on to its
        // other menu item handling.
        return false;
    }
}
