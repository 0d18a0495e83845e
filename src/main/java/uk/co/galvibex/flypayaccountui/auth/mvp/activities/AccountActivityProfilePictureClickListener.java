/*
 * Forwards each tap on the profile picture view to the account activity's presenter through
 * onProfilePicturedTapped, ignoring the clicked view.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.view.View;

final class AccountActivityProfilePictureClickListener implements View.OnClickListener{
    private final AccountActivity activity;

    AccountActivityProfilePictureClickListener(final AccountActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.getPresenter().onProfilePicturedTapped();
    }
}
