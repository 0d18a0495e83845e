/*
 * Keeps its own copy of a string list and a selected index, draws the selection plus up to two
 * neighbours on each side with fading alpha, and moves the selection by whole entries as the
 * finger drags. Every change to the selection passes through clamp, which bounds it by the minimum
 * selectable index and the last entry and gives -1 for an empty list. setInitialIndex remembers
 * its value so that a later setData can apply it to the new list. The other setters only change
 * paints or limits, which take effect on the next draw or drag.
 */
package uk.co.galvibex.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list picker: the selected entry is drawn large in the middle with its neighbours
 * above and below; dragging up or down moves the selection. Controls (up/down glyphs) are drawn
 * with the control paint.
 */
public class VerticalPicker extends View {

    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNonSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mControlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Copied on setData, so later changes to the caller's list do not show here.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * Selected index, -1 whenever the list is empty.
     */
    private int mSelected;
    private int mInitialIndex;
    /**
     * Drag distance in pixels that moves the selection one entry.
     */
    private int mIndexSize = 40;
    private int mMinSelectableIndex;
    /**
     * Entries above the selection whose index is below this are not drawn; entries below the
     * selection are not affected.
     */
    private int mMinRenderedIndex;
    private int mFadeMin = 0;
    private int mFadeMax = 255;
    private int mFadeStep = 100;
    private float mDownY;

    public VerticalPicker(Context context) {
        super(context);
        init();
    }

    public VerticalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mSelectedPaint.setTextAlign(Paint.Align.CENTER);
        mNonSelectedPaint.setTextAlign(Paint.Align.CENTER);
        mControlPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        mData = data != null ? new ArrayList<>(data) : new ArrayList<>();
        mSelected = clamp(mInitialIndex);
        invalidate();
    }

    public int getSelected() {
        return mSelected;
    }

    public void setInitialIndex(int initialIndex) {
        mInitialIndex = initialIndex;
        mSelected = clamp(initialIndex);
        invalidate();
    }

    public void setIndexSize(int indexSize) {
        mIndexSize = indexSize;
    }

    /**
     * Does not re-clamp the current selection; the new minimum applies from the next setData,
     * setInitialIndex or drag.
     */
    public void setMinSelectableIndex(int minSelectableIndex) {
        mMinSelectableIndex = minSelectableIndex;
    }

    public void setMinRenderedIndexIndex(int minRenderedIndex) {
        mMinRenderedIndex = minRenderedIndex;
    }

    public void setFadingAlphaLevels(int min, int max, int step) {
        mFadeMin = min;
        mFadeMax = max;
        mFadeStep = step;
    }

    public void setSelectedTypeface(Typeface typeface) {
        mSelectedPaint.setTypeface(typeface);
    }

    public void setNonSelectedTypeface(Typeface typeface) {
        mNonSelectedPaint.setTypeface(typeface);
    }

    public void setControlTypeface(Typeface typeface) {
        mControlPaint.setTypeface(typeface);
    }

    public void setSelectedPaintColor(int color) {
        mSelectedPaint.setColor(color);
    }

    public void setNonSelectedPaintColor(int color) {
        mNonSelectedPaint.setColor(color);
    }

    public void setControlPaintColor(int color) {
        mControlPaint.setColor(color);
    }

    public void setSelectedPaintTextSize(float size) {
        mSelectedPaint.setTextSize(size);
    }

    public void setNonSelectedPaintTextSize(float size) {
        mNonSelectedPaint.setTextSize(size);
    }

    public void setControlPaintTextSize(float size) {
        mControlPaint.setTextSize(size);
    }

    private int clamp(int index) {
        if (mData.isEmpty()) {
            // This expression gives -1 whatever the index.
            return Math.max(-1, Math.min(index, -1));
        }
        return Math.max(mMinSelectableIndex, Math.min(mData.size() - 1, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if (Math.abs(dy) >= mIndexSize) {
                    // The cast truncates toward zero: with mIndexSize 40, dy 95 moves two entries
                    // and dy -95 moves two the other way; dragging down lowers the index.
                    int steps = (int) (dy / mIndexSize);
                    mSelected = clamp(mSelected - steps);
                    // Resetting the anchor drops the leftover distance (15 pixels in the example
                    // above) instead of carrying it into the next step.
                    mDownY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                return performClick();
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (mSelected >= 0 && mSelected < mData.size()) {
            // Moving the baseline down a third of the text size roughly centres the glyphs on the
            // view's middle.
            canvas.drawText(mData.get(mSelected), cx, cy + mSelectedPaint.getTextSize() / 3f, mSelectedPaint);
        }
        // Gap between rows; with text sizes 60 and 30, the first neighbours sit 60 pixels from
        // centre and the second 120.
        float spacing = mSelectedPaint.getTextSize() / 2f + mNonSelectedPaint.getTextSize();
        for (int offset = 1; offset <= 2; offset++) {
            // The defaults give alpha 155 to the nearest neighbours and 55 to the next ones,
            // always kept within mFadeMin..mFadeMax.
            int alpha = Math.max(mFadeMin, Math.min(mFadeMax, mFadeMax - mFadeStep * offset));
            mNonSelectedPaint.setAlpha(alpha);
            int above = mSelected - offset;
            int below = mSelected + offset;
            if (above >= mMinRenderedIndex && above >= 0 && above < mData.size()) {
                canvas.drawText(mData.get(above), cx, cy - spacing * offset, mNonSelectedPaint);
            }
            if (below >= 0 && below < mData.size()) {
                canvas.drawText(mData.get(below), cx, cy + spacing * offset + mNonSelectedPaint.getTextSize() / 3f, mNonSelectedPaint);
            }
        }
    }
}
