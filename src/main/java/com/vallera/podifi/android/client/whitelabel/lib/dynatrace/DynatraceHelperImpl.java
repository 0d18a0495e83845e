package com.vallera.podifi.android.client.whitelabel.lib.dynatrace;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

import timber.log.Timber;

/**
 * Monitoring helper. No monitoring agent is linked into this build, so actions are written to the
 * log under the app's package.
 */
public class DynatraceHelperImpl implements DynatraceHelper {

    private final String appName;

    private DynatraceHelperImpl(String appName) {
        this.appName = appName;
    }

    public static DynatraceHelperImpl newInstance(WhiteLabelApplication app) {
        return new DynatraceHelperImpl(app.getPackageName());
    }

    @Override
    public void reportEvent(String name, String value) {
        Timber.v("[%s] action %s: %s", appName, name, value);
    }

    @Override
    public void reportScreen(String name) {
        Timber.v("[%s] screen %s", appName, name);
    }
}
