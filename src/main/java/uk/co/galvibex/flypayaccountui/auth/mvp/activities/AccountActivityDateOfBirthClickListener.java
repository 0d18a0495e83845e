/*
 * Forwards each tap on the date of birth view to the account activity's presenter through
 * onDateOfBirthTapped; the clicked view itself is ignored.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.view.View;

final class AccountActivityDateOfBirthClickListener implements View.OnClickListener{
    private final AccountActivity activity;

    AccountActivityDateOfBirthClickListener(final AccountActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.getPresenter().onDateOfBirthTapped();
    }
}
