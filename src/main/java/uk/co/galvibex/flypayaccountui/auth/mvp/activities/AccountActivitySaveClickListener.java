/*
 * Forwards each tap on the save control to the account activity's presenter through onSaveTapped;
 * the presenter, not this listener, handles saving.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.view.View;

final class AccountActivitySaveClickListener implements View.OnClickListener{
    private final AccountActivity activity;

    AccountActivitySaveClickListener(final AccountActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.getPresenter().onSaveTapped();
    }
}
