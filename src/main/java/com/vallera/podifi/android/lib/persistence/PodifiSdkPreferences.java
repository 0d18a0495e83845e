/*
 * Stores and reads a single installation identifier string in a private SharedPreferences file
 * named after this class.
 */
package com.vallera.podifi.android.lib.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.prefs.Preferences;

public class PodifiSdkPreferences {
    private static final String PREFERENCES_NAME =
            PodifiSdkPreferences.class.getSimpleName();

    /**
     * The key text comes from the java.util.prefs.Preferences class name, so changing it would
     * stop earlier stored identifiers from being found.
     */
    private static final String KEY_UNIQUE_INSTALLATION_IDENTIFIER =
            Preferences.class.getName() + ".uniqueInstallationIdentifier";

    private SharedPreferences preferences;

    public PodifiSdkPreferences(final Context context) {
        preferences = context.getSharedPreferences(
                PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String getUniqueInstallationIdentifier() {
        // Returns null until an identifier has been set.
        return preferences.getString(
                KEY_UNIQUE_INSTALLATION_IDENTIFIER, null);
    }

    public void setUniqueInstallationIdentifier(final String identifier) {
        // commit writes synchronously on the calling thread before returning.
        preferences.edit()
                .putString(KEY_UNIQUE_INSTALLATION_IDENTIFIER, identifier)
                .commit();
    }
}
