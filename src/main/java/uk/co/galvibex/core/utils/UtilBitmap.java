/*
 * Draws badges into new ARGB bitmaps. Each public method fills circles on a canvas, then
 * drawCenteredText lays the text over them. Sizes are in dp and are converted to pixels with the
 * system display metrics, while textSize goes to Paint as pixels unchanged.
 */
package uk.co.galvibex.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

/**
 * Round badges drawn in code (user initials, "PAID" overlays).
 */
public class UtilBitmap {

    private UtilBitmap() {
    }

    private static void drawCenteredText(Canvas canvas, String text, int color, int textSize, int width, int height) {
        // Null or empty text leaves just the circles.
        if (text == null || text.isEmpty()) {
            return;
        }
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(color);
        textPaint.setTextSize(textSize);
        // CENTER alignment makes x the middle of the text, so width / 2 centres it horizontally.
        textPaint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // y is the baseline. Placing it half the text's height below the centre puts the glyphs'
        // box roughly in the middle: a height of 100 and text 20 px tall give a baseline at 60.
        canvas.drawText(text, width / 2f, height / 2f + bounds.height() / 2f, textPaint);
    }

    /**
     * A circle of the background colour with the text centred in it (colours are ARGB values).
     */
    public static Bitmap getColoredCircleWithText(Context context, int backgroundColor, int textColor, String text,
                                                  int textSize, int width, int height) {
        // At least 1 pixel, since Bitmap.createBitmap rejects zero sizes.
        int w = Math.max(1, (int) UtilTools.convertDpToPixel(width));
        int h = Math.max(1, (int) UtilTools.convertDpToPixel(height));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(backgroundColor);
        // The radius is half the shorter side, so a non-square bitmap gets a circle touching its
        // shorter edges.
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
        drawCenteredText(canvas, text, textColor, textSize, w, h);
        return bitmap;
    }

    /**
     * Circles of the given colour resources laid over each other with the given alphas, and the
     * text on top in the text colour resource.
     */
    public static Bitmap getColoredCircleWithColoredOverLaysAndText(Context context, int[] colorResIds, int[] alphas,
                                                                    int textColorResId, String text, int textSize, int size) {
        int px = Math.max(1, (int) UtilTools.convertDpToPixel(size));
        Bitmap bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Circles are drawn in array order, so later colours sit on top.
        for (int i = 0; i < colorResIds.length; i++) {
            paint.setColor(ContextCompat.getColor(context, colorResIds[i]));
            // setAlpha comes after setColor and replaces the colour's own alpha. Colours beyond
            // the end of the alphas array are opaque (255).
            paint.setAlpha(i < alphas.length ? alphas[i] : 255);
            canvas.drawCircle(px / 2f, px / 2f, px / 2f, paint);
        }
        drawCenteredText(canvas, text, ContextCompat.getColor(context, textColorResId), textSize, px, px);
        return bitmap;
    }
}
