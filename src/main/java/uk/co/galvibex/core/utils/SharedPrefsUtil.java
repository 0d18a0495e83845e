/*
 * Reads and writes single strings in private preference files named by the caller.
 */
package uk.co.galvibex.core.utils;

import android.content.Context;

/**
 * Strings in named shared preferences.
 */
public class SharedPrefsUtil {

    private SharedPrefsUtil() {
    }

    public static String loadString(Context context, String prefsName, String key) {
        // Null when the key is missing.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveString(Context context, String prefsName, String key, String value) {
        // apply() writes to disk in the background, but a following load from the same file
        // already sees the new value.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
