/*
 * A static helper that recolours a drawable and does nothing when given null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Tints drawables with a single colour.
 */
public final class DrawableCompat {

    private DrawableCompat() {
    }

    public static void setColorFilter(Drawable drawable, int color) {
        if (drawable != null) {
            // mutate() gives this drawable its own state, so the filter does not spread to other
            // drawables loaded from the same resource. SRC_ATOP keeps the drawable's alpha and
            // replaces its colour.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
