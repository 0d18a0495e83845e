/*
 * Gives a device id that stays the same for each installation by storing it in the SDK
 * preferences. It also returns the model and OS release straight from Build.
 */
package com.vallera.podifi.android.lib.common.util;

import android.content.Context;
import android.os.Build;

import com.vallera.podifi.android.lib.persistence.PodifiSdkPreferences;

import java.util.UUID;

/**
 * Identity of this device: an id made once per installation and kept, the model and the OS
 * release.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * static synchronized locks on the class, so two threads cannot both see no id and store
     * different ones.
     */
    public static synchronized String getDeviceId(Context context) {
        final PodifiSdkPreferences preferences = new PodifiSdkPreferences(context);
        String id = preferences.getUniqueInstallationIdentifier();
        if (id == null) {
            // A random UUID is made only on the first call. Later calls read it back from the
            // preferences.
            id = UUID.randomUUID().toString();
            preferences.setUniqueInstallationIdentifier(id);
        }
        return id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBuildVersionRelease() {
        return Build.VERSION.RELEASE;
    }
}
