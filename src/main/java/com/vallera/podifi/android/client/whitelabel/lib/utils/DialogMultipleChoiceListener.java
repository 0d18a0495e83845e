/*
 * Two callbacks with no arguments, one per button, so the listener learns the choice only from
 * which method runs.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * Told which of a two-button dialog's buttons was pressed.
 */
public interface DialogMultipleChoiceListener {

    void onLeftButtonClicked();

    void onRightButtonClicked();
}
