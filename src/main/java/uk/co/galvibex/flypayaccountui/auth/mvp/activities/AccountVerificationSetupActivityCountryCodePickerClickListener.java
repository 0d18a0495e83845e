/*
 * On each click, asks the verification setup activity to open its country code picker through
 * goToCountryCodePicker, without going through a presenter.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.view.View;

final class AccountVerificationSetupActivityCountryCodePickerClickListener implements View.OnClickListener {

    private final AccountVerificationSetupActivity activity;

    AccountVerificationSetupActivityCountryCodePickerClickListener(final AccountVerificationSetupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.goToCountryCodePicker();
    }
}
