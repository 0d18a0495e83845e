/*
 * Lets a registration form handle every opt-in choice the same way: it reads each choice's value
 * and checked state and hears about changes through a ChangeListener.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ChangeListener;

/**
 * One opt-in choice on the registration form.
 */
public interface OptinItem {

    String getValue();

    void setValue(String value);

    boolean isChecked();

    void setError();

    void setEnabled(boolean enabled);

    void setChangeListener(ChangeListener changeListener);
}
