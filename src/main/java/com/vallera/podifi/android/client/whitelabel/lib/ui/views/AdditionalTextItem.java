/*
 * Declares one editable free-text field for a form. Callers can read and set its text, show an
 * error message, enable or disable input, and hear of edits through a ChangeListener.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener;

/**
 * One free-text field on the registration form.
 */
public interface AdditionalTextItem {

    String getText();

    void setText(String text);

    void setError(String errorMessage);

    void setEnabled(boolean enabled);

    void setChangeListener(ChangeListener changeListener);
}
