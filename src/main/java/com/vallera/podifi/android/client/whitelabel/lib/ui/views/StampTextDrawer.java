/*
 * Replaces CenterTextDrawer's drawing with text built from the provider's count and total. The
 * text size comes from the provider, or from the badge height when the provider gives none.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws "count/total" centred in a stamp badge.
 */
public class StampTextDrawer extends CenterTextDrawer {

    private final StampTextProvider stampProvider;

    public StampTextDrawer(StampTextProvider provider) {
        super(provider);
        this.stampProvider = provider;
    }

    @Override
    public void draw(Canvas canvas, float left, float top, float right, float bottom, float density) {
        String count = stampProvider.getCount();
        String total = stampProvider.getTotal();
        // Nothing is drawn without a count. A null total drops the slash part, so a count of "3"
        // with a null total draws "3".
        if (count == null) {
            return;
        }
        String text = total != null ? count + "/" + total : count;
        paint.setColor(stampProvider.getColor());
        float size = stampProvider.getTextSize();
        // A size of zero or less falls back to 35% of the box height. For example, a 40 px box
        // gives 14 px text.
        paint.setTextSize(size > 0 ? size : (bottom - top) * 0.35f);
        paint.setTextAlign(Paint.Align.LEFT);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // With left alignment and measured bounds, the text is centred by hand: the baseline sits
        // half the text height below the vertical centre.
        canvas.drawText(text, (left + right - bounds.width()) / 2f, (top + bottom + bounds.height()) / 2f, paint);
    }
}
