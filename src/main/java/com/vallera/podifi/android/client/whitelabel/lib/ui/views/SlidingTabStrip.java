/*
 * Draws decorations over the strip's LinearLayout children: a coloured bar under the selected tab
 * and short dividers between tabs. The pager reports scrolling through onViewPagerPageChanged,
 * which stores the page and fraction and then redraws. onDraw blends the bar toward the next tab.
 * Colours come from a custom TabColorizer when one is set, otherwise from arrays that cycle by
 * position. Setting either array removes the colorizer.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tab titles under a SlidingTabLayout: draws the selected tab's indicator (sliding
 * between tabs while the pager scrolls) and the dividers between tabs.
 */
class SlidingTabStrip extends LinearLayout {

    private static final int INDICATOR_THICKNESS_DP = 3;
    private static final int DIVIDER_WIDTH_DP = 1;

    private final Paint indicatorPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private final float density;
    private int selectedPosition;
    private float selectionOffset;
    private SlidingTabLayout.TabColorizer customTabColorizer;
    private int[] indicatorColors = {0xFF33B5E5};
    private int[] dividerColors = {0x20000000};

    SlidingTabStrip(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default, so without this call the indicator and dividers
        // would never be painted.
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        dividerPaint.setStrokeWidth(DIVIDER_WIDTH_DP * density);
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        customTabColorizer = null;
        indicatorColors = colors;
        invalidate();
    }

    void setDividerColors(int... colors) {
        customTabColorizer = null;
        dividerColors = colors;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    private int indicatorColor(int position) {
        // The modulo cycles the array by position, so a single colour serves every tab. An empty
        // array would make the modulo throw.
        return customTabColorizer != null ? customTabColorizer.getIndicatorColor(position)
                : indicatorColors[position % indicatorColors.length];
    }

    private int dividerColor(int position) {
        return customTabColorizer != null ? customTabColorizer.getDividerColor(position)
                : dividerColors[position % dividerColors.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        if (childCount > 0) {
            // Clamps to the last child so that a stored position past the end still selects an
            // existing view.
            View selected = getChildAt(Math.min(selectedPosition, childCount - 1));
            int left = selected.getLeft();
            int right = selected.getRight();
            int color = indicatorColor(selectedPosition);
            // Interpolates linearly toward the next tab. With offset 0.25, a current tab spanning
            // 0–100 and a next tab spanning 100–260, left becomes 25 and right becomes 140.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                View next = getChildAt(selectedPosition + 1);
                left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
            }
            indicatorPaint.setColor(color);
            canvas.drawRect(left, height - INDICATOR_THICKNESS_DP * density, right, height, indicatorPaint);
        }
        // Stops one short of the last child so dividers fall only between tabs. Each divider sits
        // at a tab's right edge and covers the middle half of the height.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(dividerColor(i));
            canvas.drawLine(child.getRight(), height / 4f, child.getRight(), height * 3 / 4f, dividerPaint);
        }
    }
}
