/*
 * An abstract TextWatcher that ties a view's enabled state to the text of an input. Subclasses
 * supply only the test, such as non-empty text for a submit button. It reacts only after each
 * change, so the view keeps its first state until the first edit.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Enables the target view while the watched text passes shouldEnable, and disables it otherwise.
 */
public abstract class ViewEnablingTextWatcher implements TextWatcher {

    private final View target;

    public ViewEnablingTextWatcher(View target) {
        this.target = target;
    }

    public abstract boolean shouldEnable(CharSequence text);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null target turns the watcher into a no-op, and shouldEnable is not called at all.
        if (target != null) {
            target.setEnabled(shouldEnable(s));
        }
    }
}
