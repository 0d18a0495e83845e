/*
 * Forwards each click on the temporary-passcode-received control of the phone passcode request
 * activity to its presenter, mirroring the email activity's listener.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.view.View;

final class RequestPasscodePhoneActivityTempPasscodeReceivedClickListener implements View.OnClickListener {
    private final RequestPasscodePhoneActivity activity;

    RequestPasscodePhoneActivityTempPasscodeReceivedClickListener(final RequestPasscodePhoneActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.getPresenter().onTempPasscodeReceivedClicked();
    }
}
