/*
 * Passes each editor action from a text field, unchanged, to the sign-in email fragment's own
 * handler.
 */
package uk.co.galvibex.flypayaccountui.auth.mvp.fragments;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SignInEmailFragmentEditorActionListener implements TextView.OnEditorActionListener {
    public final SignInEmailFragment fragment;

    public SignInEmailFragmentEditorActionListener(SignInEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        this.fragment.handleEditorAction(v, actionId, event);
        // False marks the action as not consumed, so the text view's default handling still runs.
        return false;
    }
}
