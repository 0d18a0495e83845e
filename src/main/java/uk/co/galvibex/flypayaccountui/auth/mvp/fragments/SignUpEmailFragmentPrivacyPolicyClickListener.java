/*
 * Forwards a click to the sign-up email fragment's presenter as a privacy-policy click, fetching
 * the presenter from the fragment on each click.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.fragments;

import android.view.View;

public final class SignUpEmailFragmentPrivacyPolicyClickListener implements View.OnClickListener {
    public final SignUpEmailFragment fragment;

    public SignUpEmailFragmentPrivacyPolicyClickListener(SignUpEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getPresenter().onPrivacyPolicyClicked();
    }
}
