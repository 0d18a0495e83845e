/*
 * Reports each change of the compound button it is attached to, with the new checked state, to the
 * sign-up email fragment's presenter as marketing consent.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.fragments;

import android.widget.CompoundButton;

public final class SignUpEmailFragmentMarketingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SignUpEmailFragment fragment;

    public SignUpEmailFragmentMarketingCheckedListener(SignUpEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.fragment.getPresenter().onMarketingChecked(isChecked);
    }
}
