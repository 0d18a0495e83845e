/*
 * Holds a span that applies a font looked up by name through UtilFontsHolder, plus a text colour;
 * the private constructor keeps the holder class itself from being created.
 */
package uk.co.galvibex.core.views;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Spans using the framework's fonts.
 */
public class UtilSpannableFontHelper {

    private UtilSpannableFontHelper() {
    }

    /**
     * Span with one of the framework's fonts (by name) and a text colour.
     */
    public static class TypefaceSpan extends MetricAffectingSpan {

        private final String mFontName;
        private final int mColor;

        public TypefaceSpan(String fontName, int color) {
            mFontName = fontName;
            mColor = color;
        }

        /**
         * The typeface changes glyph widths, so it is also set while measuring; colour does not
         * affect widths, so only drawing sets it.
         */
        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(UtilFontsHolder.GetFont(mFontName));
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setTypeface(UtilFontsHolder.GetFont(mFontName));
            paint.setColor(mColor);
        }
    }
}
