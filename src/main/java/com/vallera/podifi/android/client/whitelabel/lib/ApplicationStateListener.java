package com.vallera.podifi.android.client.whitelabel.lib;

/**
 * Told when the app as a whole comes to the foreground or goes to the background.
 */
public interface ApplicationStateListener {

    void onApplicationForeground();

    void onApplicationBackground();
}
