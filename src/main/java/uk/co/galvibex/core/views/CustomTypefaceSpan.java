/*
 * Span that puts a given Typeface onto the paint both while text is measured and while it is
 * drawn, so laid-out widths match the drawn glyphs; a null typeface leaves the paint unchanged.
 */
package uk.co.galvibex.core.views;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that sets a typeface object (not only a family name).
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface mTypeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        // The family only reaches the superclass; the overrides below ignore it and never call
        // super.
        super(family);
        mTypeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        if (mTypeface != null) {
            paint.setTypeface(mTypeface);
        }
    }
}
