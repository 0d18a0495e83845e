/*
 * Forwards each click on the update-terms control to the terms and conditions dialog activity's
 * presenter through userWantsToUpdateTermsAndConditions.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.activities;

import android.view.View;

final class TermsAndConditionsDialogActivityUpdateTermsClickListener implements View.OnClickListener
{
    private final TermsAndConditionsDialogActivity activity;

    TermsAndConditionsDialogActivityUpdateTermsClickListener(final TermsAndConditionsDialogActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.getPresenter().userWantsToUpdateTermsAndConditions();
    }
}
