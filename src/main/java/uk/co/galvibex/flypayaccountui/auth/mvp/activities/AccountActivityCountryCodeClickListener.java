/*
 * Forwards each tap on the country code view to the account activity's presenter through
 * onCountryCodeTapped, so the presenter decides what follows.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.view.View;

final class AccountActivityCountryCodeClickListener implements View.OnClickListener{
    private final AccountActivity activity;

    AccountActivityCountryCodeClickListener(final AccountActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The presenter is fetched from the activity on every tap rather than stored here, so the
        // call goes to whatever the activity returns at that moment.
        this.activity.getPresenter().onCountryCodeTapped();
    }
}
