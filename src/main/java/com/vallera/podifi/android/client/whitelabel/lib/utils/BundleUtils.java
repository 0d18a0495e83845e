/*
 * Small null-defaulting helpers that let fragment arguments be read without a null check at every
 * call.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Null-safe helpers for fragment arguments.
 */
public final class BundleUtils {

    private BundleUtils() {
    }

    /**
     * Returns the bundle, or an empty one when it is null, so reads fall back to their defaults.
     */
    @NonNull
    public static Bundle nullSafe(@Nullable Bundle bundle) {
        // A fresh bundle is created on each call and attached to nothing, so anything written into
        // it is lost.
        return bundle != null ? bundle : new Bundle();
    }

    /**
     * Returns the value, or the default when the value is null.
     */
    public static <T> T withDefault(@Nullable T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }
}
