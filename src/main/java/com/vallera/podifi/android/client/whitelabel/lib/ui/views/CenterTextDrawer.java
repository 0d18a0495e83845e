/*
 * Paints one line of text inside a given rectangle on a canvas, taking the text, colour, size,
 * padding and alignment from a provider. A centred provider uses its plain text and forces centre
 * on both axes. Otherwise the image text is placed left, right or centre and top, bottom or
 * centre, inset by padding plus a border set from outside. A single Paint is reused across draws
 * and set to bold once, in the constructor.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Draws a tile's overlay text inside its bounds, aligned as the provider says and kept clear of
 * the tile border.
 */
public class CenterTextDrawer {

    protected final CenterTextProvider provider;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Extra inset in pixels added to the provider's padding; it is 0 until setBorder is called.
     */
    private double border;

    public CenterTextDrawer(CenterTextProvider provider) {
        this.provider = provider;
        paint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setBorder(double border) {
        this.border = border;
    }

    public double getBorder() {
        return border;
    }

    /**
     * Draws inside the rectangle (left, top, right, bottom): a centred provider (a badge) gets its
     * text in the middle, sized to the rectangle when the provider gives no size; otherwise the
     * caption (the text on the image) is placed as the alignments say, kept clear of the border.
     * Sizes are in pixels.
     */
    public void draw(Canvas canvas, float left, float top, float right, float bottom, float density) {
        final boolean centre = provider.getIsCentre();
        String text = centre ? provider.getText() : provider.getTextOnImage();
        // Null or empty text draws nothing and leaves the paint unchanged.
        if (text == null || text.isEmpty()) {
            return;
        }
        paint.setColor(provider.getColor());
        float size = provider.getTextSize();
        // When the provider gives no positive size, the text is 45% of the rectangle height: a
        // rectangle 100 px tall gives 45 px text.
        paint.setTextSize(size > 0 ? size : (bottom - top) * 0.45f);
        float padding = provider.getPadding() + (float) border;
        Rect bounds = new Rect();
        // The text's tight bounds give the width and height that the alignment steps below use.
        paint.getTextBounds(text, 0, text.length(), bounds);

        float x;
        String h = centre ? "center" : provider.getHorizontalAlignment();
        // Any other value, null included, falls through to centring, because equalsIgnoreCase is
        // called on the constant.
        if ("left".equalsIgnoreCase(h)) {
            x = left + padding;
        } else if ("right".equalsIgnoreCase(h)) {
            x = right - padding - bounds.width();
        } else {
            // Example: left 0, right 200 and text 80 px wide give x = 60.
            x = (left + right - bounds.width()) / 2f;
        }
        float y;
        String v = centre ? "center" : provider.getVerticalAlignment();
        if ("top".equalsIgnoreCase(v)) {
            // drawText takes a baseline y, so adding the text height puts the tops of the glyphs
            // about padding below the top edge.
            y = top + padding + bounds.height();
        } else if ("bottom".equalsIgnoreCase(v)) {
            // Here the baseline sits padding above the bottom edge, so descenders can reach below
            // it.
            y = bottom - padding;
        } else {
            // The baseline goes half the text height below the midpoint: top 0, bottom 100 and
            // height 20 give y = 60.
            y = (top + bottom + bounds.height()) / 2f;
        }
        canvas.drawText(text, x, y, paint);
    }
}
