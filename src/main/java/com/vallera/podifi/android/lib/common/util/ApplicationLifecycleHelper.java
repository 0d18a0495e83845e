package com.vallera.podifi.android.lib.common.util;

/**
 * Tracks the app going to the background and coming back.
 */
public interface ApplicationLifecycleHelper {

    /**
     * How many times the app came to the foreground.
     */
    int getRunCount();
}
