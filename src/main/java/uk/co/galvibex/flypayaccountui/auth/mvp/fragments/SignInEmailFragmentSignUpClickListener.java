/*
 * Relays a click to the sign-in email fragment's presenter as a sign-up request, fetching the
 * presenter from the fragment on each click.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.fragments;

import android.view.View;

public final class SignInEmailFragmentSignUpClickListener implements View.OnClickListener {
    public final SignInEmailFragment fragment;

    public SignInEmailFragmentSignUpClickListener(SignInEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getPresenter().onSignUpClicked();
    }
}
