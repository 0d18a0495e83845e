/*
 * Reads raw values from resources, falling back to a default and logging a warning when a lookup
 * fails.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.annotation.DimenRes;

import timber.log.Timber;

/**
 * Reads build-time configuration values from resources.
 */
public final class ConfigurationUtils {

    private ConfigurationUtils() {
    }

    /**
     * Reads a float held in a dimen resource (a plain float item such as a latitude); returns the
     * default when the resource is missing or not a float.
     */
    public static float getResFloat(Context context, @DimenRes int resId, float defaultValue) {
        try {
            TypedValue value = new TypedValue();
            context.getResources().getValue(resId, value, true);
            // A plain float item is returned as stored. Any other type goes to getDimension, which
            // converts a dimension to pixels and throws NotFoundException for a type it can't
            // read, which leads to the default.
            if (value.type == TypedValue.TYPE_FLOAT) {
                return value.getFloat();
            }
            return context.getResources().getDimension(resId);
        } catch (Resources.NotFoundException e) {
            Timber.w(e, "Float resource not found, using default");
            return defaultValue;
        }
    }
}
