/*
 * Reports each change of the compound button it is attached to, passing true when checked and
 * false when cleared, to the sign-up email fragment's presenter as data-storage consent.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.fragments;

import android.widget.CompoundButton;

public final class SignUpEmailFragmentDataStorageConsentCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SignUpEmailFragment fragment;

    public SignUpEmailFragmentDataStorageConsentCheckedListener(SignUpEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.fragment.getPresenter().onDataStorageConsentChecked(isChecked);
    }
}
