/*
 * An image view that takes its full offered width and, unless its height is fixed exactly, scales
 * its height by the drawable's aspect ratio. It then paints an optional overlay text and an
 * optional circular badge over the image. Both painters are set from outside, and each setter
 * calls invalidate so the next onDraw uses the new painter. A null painter skips its layer.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A tile image: fills its width, takes its height from the drawable's aspect ratio when it has no
 * fixed height, and draws the tile's badge and overlay text over the image.
 */
public class AspectRatioPointedImageView extends AppCompatImageView {

    /**
     * Badge radius and margin in dp; onDraw multiplies them by display density to get pixels.
     */
    private static final float BADGE_RADIUS_DP = 22f;
    private static final float BADGE_MARGIN_DP = 8f;

    private CircleShapeDrawer drawer;
    private CenterTextDrawer textDrawer;

    public AspectRatioPointedImageView(Context context) {
        super(context);
    }

    public AspectRatioPointedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioPointedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null drawer removes the badge.
     */
    public void setDrawer(CircleShapeDrawer drawer) {
        this.drawer = drawer;
        invalidate();
    }

    public void setTextDrawer(CenterTextDrawer textDrawer) {
        this.textDrawer = textDrawer;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The ratio path runs only when the height is not EXACTLY and the drawable reports a
        // positive intrinsic size. The positive checks keep the division from running on drawables
        // with no intrinsic size, which report -1.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getDrawable() != null
                && getDrawable().getIntrinsicWidth() > 0 && getDrawable().getIntrinsicHeight() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer maths: a width of 1080 px with a 400x300 drawable gives 1080*300/400 = 810
            // px. If the width mode is UNSPECIFIED, the spec size may be 0, which gives a 0x0
            // view.
            int height = width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so that the text and then the badge land on top of it.
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (textDrawer != null) {
            // The text gets the whole view as its rectangle.
            textDrawer.draw(canvas, 0, 0, getWidth(), getHeight(), density);
        }
        if (drawer != null) {
            drawer.draw(canvas, getWidth(), getHeight(), BADGE_RADIUS_DP * density, BADGE_MARGIN_DP * density, density);
        }
    }
}
