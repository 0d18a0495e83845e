/*
 * Turns a click into a new-PIN request on the sign-in phone fragment's presenter, which is fetched
 * from the fragment when the click happens.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.fragments;

import android.view.View;

public final class SignInPhoneFragmentRequestNewPinClickListener implements View.OnClickListener {
    public final SignInPhoneFragment fragment;

    public SignInPhoneFragmentRequestNewPinClickListener(SignInPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getPresenter().onRequestNewPin();
    }
}
