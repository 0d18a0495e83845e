/*
 * Converts the configured border once, at construction, using the display density, and keeps the
 * result.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Turns the configured home-screen border (in dp; negative means none) into pixels.
 */
public class BorderHelper {

    private final boolean hasBorder;
    private final double border;

    public BorderHelper(Context context, double homeScreenBorder) {
        // Zero also means no border, because only values above zero are converted. For example, 2
        // dp on a density-2 screen gives 4 px.
        this.hasBorder = homeScreenBorder > 0;
        this.border = hasBorder ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) homeScreenBorder,
                context.getResources().getDisplayMetrics()) : 0d;
    }

    public boolean getHasBorder() {
        return hasBorder;
    }

    /**
     * The border in pixels, 0 when there is none.
     */
    public double getBorder() {
        return border;
    }
}
