/*
 * Passes each change of the marketing toggle, with its new checked state, to the account
 * activity's presenter through onMarketingSelected.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.widget.CompoundButton;

final class AccountActivityMarketingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
    private final AccountActivity activity;

    AccountActivityMarketingCheckedChangeListener(final AccountActivity activity){
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Android also calls this for changes made from code, not only for user taps, so the
        // presenter sees both.
        this.activity.getPresenter().onMarketingSelected(isChecked);
    }
}
