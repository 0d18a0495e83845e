/*
 * Supplies version strings for this SDK and the host app, along with the package name, all read
 * from the constant or the given Context.
 */
package com.vallera.podifi.android.lib.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import timber.log.Timber;

/**
 * Versions of the app and of this SDK.
 */
public final class ApplicationUtils {

    /**
     * Version of the SDK's API and platform protocol.
     */
    private static final String SDK_VERSION = "3.0";

    private ApplicationUtils() {
    }

    public static String getSdkVersion(Context context) {
        // Always the same constant, whatever context is passed.
        return SDK_VERSION;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The app's version name, or null if the package manager does not know it.
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details. versionName can itself be null when the
            // manifest declares none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is logged and not thrown, so callers only see the null.
            Timber.w(e, "Package not found");
            return null;
        }
    }
}
