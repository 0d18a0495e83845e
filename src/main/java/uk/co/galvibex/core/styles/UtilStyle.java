/*
 * Static helper that reads the current theme's accent colour.
 */
package uk.co.galvibex.core.styles;

import android.content.Context;
import android.util.TypedValue;

/**
 * Colours of the app's theme.
 */
public class UtilStyle {

    private UtilStyle() {
    }

    public static int getThemeAccentColor(Context context) {
        TypedValue value = new TypedValue();
        // Looks up an app-defined colorAccent attribute by name; when it is absent or does not
        // resolve, the platform attribute is used instead.
        int attr = context.getResources().getIdentifier("colorAccent", "attr", context.getPackageName());
        if (attr == 0 || !context.getTheme().resolveAttribute(attr, value, true)) {
            context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
        }
        // If neither attribute resolves, data keeps TypedValue's default of 0.
        return value.data;
    }
}
