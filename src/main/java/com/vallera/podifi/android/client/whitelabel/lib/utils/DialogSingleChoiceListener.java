/*
 * Marked functional, so a lambda or method reference can serve as the listener.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * Told when a one-button dialog's button was pressed.
 */
@FunctionalInterface
public interface DialogSingleChoiceListener {

    void onSingleButtonClicked();
}
