/*
 * Relays a click to the sign-in email fragment's presenter as a sign-in request, fetching the
 * presenter from the fragment on each click.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.fragments;

import android.view.View;

public final class SignInEmailFragmentSignInClickListener implements View.OnClickListener {
    public final SignInEmailFragment fragment;

    public SignInEmailFragmentSignInClickListener(SignInEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getPresenter().onSignInClicked();
    }
}
