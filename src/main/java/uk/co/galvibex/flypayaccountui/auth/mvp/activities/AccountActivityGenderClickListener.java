/*
 * Sends each tap on the gender view to the account activity's presenter as onGenderTapped, holding
 * the activity but no state of its own.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.view.View;

final class AccountActivityGenderClickListener implements View.OnClickListener{
    private final AccountActivity activity;

    AccountActivityGenderClickListener(final AccountActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.getPresenter().onGenderTapped();
    }
}
