/*
 * Looks up a drawable by resource name at run time and tints it, or builds a dot in the colour
 * when the lookup fails. setSVGImage puts the result into an ImageView.
 */
package uk.co.galvibex.core.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

/**
 * The framework's icons by name, tinted with a colour. An icon is the app drawable of that name;
 * a plain dot of the colour stands in for one the app does not have.
 */
public class UtilSVG {

    private UtilSVG() {
    }

    public static Drawable getSVGDrawableFromRawName(Context context, String name, int color) {
        // getIdentifier returns 0 when the package has no drawable of that name.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        Drawable drawable = id != 0 ? ContextCompat.getDrawable(context, id) : null;
        if (drawable == null) {
            // The fallback is an oval 24 dp across, filled with the colour. setBounds gives it a
            // size for callers that draw it directly.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(color);
            int size = (int) UtilTools.convertDpToPixel(24);
            dot.setSize(size, size);
            dot.setBounds(0, 0, size, size);
            return dot;
        }
        // mutate() gives this drawable its own state, so the colour filter doesn't tint other uses
        // of the same resource.
        drawable = drawable.mutate();
        // SRC_IN keeps the icon's shape and alpha and paints it in the colour.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static void setSVGImage(ImageView imageView, Context context, String name, int color) {
        imageView.setImageDrawable(getSVGDrawableFromRawName(context, name, color));
    }
}
