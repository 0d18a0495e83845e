package com.vallera.podifi.android.client.whitelabel.lib.dynatrace;

/**
 * Real-user monitoring: receives the analytics events and screens.
 */
public interface DynatraceHelper {

    void reportEvent(String name, String value);

    void reportScreen(String name);
}
