/*
 * Converts distances and draws glyphs from an icon font into a bitmap.
 */
package uk.co.galvibex.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import uk.co.galvibex.core.views.UtilFontsHolder;

/**
 * Misc helpers.
 */
public class Utils {

    public static final double METERS_IN_MILE = 1609.344;

    private Utils() {
    }

    public static double convertMetersToMiles(double meters) {
        // 3218.688 m gives 2.0 miles.
        return meters / METERS_IN_MILE;
    }

    /**
     * Draws the given icon-font glyphs (the "flycons" font) in the colour on a square bitmap.
     */
    public static Bitmap getFlyconsAsBitmap(Context context, String glyphs, int color) {
        // A 40 dp square; a text size of 80% of the side leaves a margin around the glyphs.
        int size = (int) UtilTools.convertDpToPixel(40);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface = UtilFontsHolder.GetFont("flycons");
        // If the font is missing, the default typeface draws the glyphs as ordinary characters.
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        Rect bounds = new Rect();
        paint.getTextBounds(glyphs, 0, glyphs.length(), bounds);
        // The baseline sits half the glyphs' height below the centre, which centres them
        // vertically.
        canvas.drawText(glyphs, size / 2f, size / 2f + bounds.height() / 2f, paint);
        return bitmap;
    }
}
