/*
 * On each click, opens the verification setup page by calling goToVerificationSetupPage on the
 * verification activity directly, with no presenter in between.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.view.View;

final class AccountVerificationActivityVerificationSetupClickListener implements View.OnClickListener {

    private final AccountVerificationActivity activity;

    AccountVerificationActivityVerificationSetupClickListener(final AccountVerificationActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToVerificationSetupPage();
    }
}
