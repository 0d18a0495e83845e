/*
 * A callback with no arguments. The listener must read the new value from the item itself.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * Told when an input item's value changed.
 */
public interface ChangeListener {

    void changed();
}
