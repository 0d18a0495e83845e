/*
 * Forwards each click on the temporary-passcode-received control of the email passcode request
 * activity to its presenter's onTempPasscodeReceivedClicked.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.view.View;

final class RequestPasscodeEmailActivityTempPasscodeReceivedClickListener implements View.OnClickListener {

    private final RequestPasscodeEmailActivity activity;

    RequestPasscodeEmailActivityTempPasscodeReceivedClickListener(final RequestPasscodeEmailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.getPresenter().onTempPasscodeReceivedClicked();
    }
}
