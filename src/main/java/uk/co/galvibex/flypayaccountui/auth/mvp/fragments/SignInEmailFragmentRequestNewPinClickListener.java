/*
 * Turns a click into a new-PIN request on the sign-in email fragment's presenter, which is fetched
 * from the fragment when the click happens.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.fragments;

import android.view.View;

public final class SignInEmailFragmentRequestNewPinClickListener implements View.OnClickListener {
    public final SignInEmailFragment fragment;

    public SignInEmailFragmentRequestNewPinClickListener(SignInEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getPresenter().onRequestNewPin();
    }
}
