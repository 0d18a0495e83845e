/*
 * Fills a circle in one fixed colour near the top right of a drawing area. If a text drawer was
 * set, it hands that drawer the circle's bounding square so the text lands inside the badge.
 * Construct it with the colour, optionally call setTextDrawer, then call draw for each frame.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws the round badge in the top right corner of a tile, with its text inside.
 */
public class CircleShapeDrawer {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CenterTextDrawer textDrawer;

    public CircleShapeDrawer(int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setTextDrawer(CenterTextDrawer textDrawer) {
        this.textDrawer = textDrawer;
    }

    /**
     * Draws a circle of the given radius touching the top right corner of the area, inset by the
     * margin.
     */
    public void draw(Canvas canvas, float width, float height, float radius, float margin, float density) {
        // Example: width 200, margin 8 and radius 20 give the centre (172, 28). The circle's right
        // edge is then at 192 and its top at 8, each one margin in from the corner.
        float cx = width - margin - radius;
        float cy = margin + radius;
        canvas.drawCircle(cx, cy, radius, paint);
        // The text drawer is optional; without it only the circle is drawn.
        if (textDrawer != null) {
            textDrawer.draw(canvas, cx - radius, cy - radius, cx + radius, cy + radius, density);
        }
    }
}
