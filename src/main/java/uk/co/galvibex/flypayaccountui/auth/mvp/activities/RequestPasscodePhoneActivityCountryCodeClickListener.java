/*
 * Forwards each tap on the country code control of the phone passcode request activity to its
 * presenter through onCountryCodeClicked.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.view.View;

final class RequestPasscodePhoneActivityCountryCodeClickListener implements View.OnClickListener {

    private final RequestPasscodePhoneActivity activity;

    RequestPasscodePhoneActivityCountryCodeClickListener(final RequestPasscodePhoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.getPresenter().onCountryCodeClicked();
    }
}
