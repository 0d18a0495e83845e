/*
 * Forwards a click to the sign-up email fragment's presenter as a terms-and-conditions click,
 * fetching the presenter from the fragment each time a click arrives.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.fragments;

import android.view.View;

public final class SignUpEmailFragmentTermsAndConditionsClickListener implements View.OnClickListener {
    public final SignUpEmailFragment fragment;

    public SignUpEmailFragmentTermsAndConditionsClickListener(SignUpEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getPresenter().onTermsAndConditionsClicked();
    }
}
