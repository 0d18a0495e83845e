/*
 * Forwards a click on the view it is set on to the reset-passcode fragment's presenter as a
 * country-code click, looking the presenter up at click time.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.fragments;

import android.view.View;

public final class ResetPasscodePhoneFragmentCountryCodeClickListener implements View.OnClickListener {
    public final ResetPasscodePhoneFragment fragment;

    public ResetPasscodePhoneFragmentCountryCodeClickListener(ResetPasscodePhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getPresenter().onCountryCodeClicked();
    }
}
