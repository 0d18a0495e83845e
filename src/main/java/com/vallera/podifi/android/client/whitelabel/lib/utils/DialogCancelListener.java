/*
 * A single callback whose tag argument lets one listener serve several dialogs and tell them
 * apart.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * Told when a dialog was dismissed without choosing, with the dialog's tag.
 */
public interface DialogCancelListener {

    void onDialogCancelled(String tag);
}
