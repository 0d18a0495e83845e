/*
 * Passes each editor action from a text field, unchanged, to the sign-in phone fragment's own
 * handler.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SignInPhoneFragmentEditorActionListener implements TextView.OnEditorActionListener {
    public final SignInPhoneFragment fragment;

    public SignInPhoneFragmentEditorActionListener(SignInPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        this.fragment.handleEditorAction(v, actionId, event);
        // False marks the action as not consumed, so the text view's default handling still runs.
        return false;
    }
}
