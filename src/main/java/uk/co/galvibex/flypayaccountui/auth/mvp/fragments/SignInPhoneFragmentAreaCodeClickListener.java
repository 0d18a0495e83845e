/*
 * Forwards a click to the sign-in phone fragment's presenter as an area-code click, fetching the
 * presenter from the fragment each time.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.fragments;

import android.view.View;

public final class SignInPhoneFragmentAreaCodeClickListener implements View.OnClickListener {
    public final SignInPhoneFragment fragment;

    public SignInPhoneFragmentAreaCodeClickListener(SignInPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getPresenter().onAreaCodeClicked();
    }
}
