/*
 * Measures the content to fit above the collapsed strip and the panel to the full height, then
 * places the panel from mSlideOffset on every layout pass. expandPane and collapsePane only store
 * an offset, request layout and notify the listener, so the panel jumps between its two resting
 * positions rather than animating.
 */
package uk.co.galvibex.orderui.menu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import uk.co.galvibex.orderui.R;

/**
 * Two children: the content, and a panel that rests collapsed at the bottom showing its top strip
 * and slides up over the content when its drag view is tapped. A slide offset of 1 is collapsed
 * and 0 is expanded.
 */
public class SlidingUpPanelLegacyLayout extends ViewGroup {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);
    }

    /**
     * This is the height in pixels of the strip left visible when collapsed, read once from a
     * dimension resource.
     */
    private final int mPanelHeight;
    /**
     * It starts at 1, so the first layout shows the panel collapsed.
     */
    private float mSlideOffset = 1f;
    private PanelSlideListener mListener;

    public SlidingUpPanelLegacyLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLegacyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPanelHeight = getResources().getDimensionPixelSize(R.dimen.fp_orderui_sliding_panel_collapsed_height);
    }

    public void setDragView(View dragView) {
        if (dragView != null) {
            // This replaces any click listener the drag view already had, and passing null leaves
            // the drag view untouched.
            dragView.setOnClickListener(v -> {
                if (isExpanded()) {
                    collapsePane();
                } else {
                    expandPane();
                }
            });
        }
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mListener = listener;
    }

    public boolean isExpanded() {
        // An exact float comparison works because only 0 and 1 are ever stored, through expandPane
        // and collapsePane.
        return mSlideOffset == 0f;
    }

    public void expandPane() {
        setSlideOffset(0f);
    }

    public void collapsePane() {
        setSlideOffset(1f);
    }

    private void setSlideOffset(float offset) {
        mSlideOffset = offset;
        // The new position is applied only in the next onLayout pass, so the listener callbacks
        // below fire before the panel has actually moved.
        requestLayout();
        View panel = getPanel();
        // With no listener or with fewer than two children, the offset still changes but no
        // callback runs.
        if (mListener != null && panel != null) {
            mListener.onPanelSlide(panel, offset);
            // Any nonzero offset counts as collapsed. onPanelAnchored is never called from this
            // class.
            if (offset == 0f) {
                mListener.onPanelExpanded(panel);
            } else {
                mListener.onPanelCollapsed(panel);
            }
        }
    }

    private View getPanel() {
        // The second child is the panel, and any children after it are neither measured nor laid
        // out.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (getChildCount() > 0) {
            // The content height leaves room for the collapsed strip, clamped at 0 when the strip
            // is taller than the view.
            getChildAt(0).measure(widthSpec, MeasureSpec.makeMeasureSpec(Math.max(0, height - mPanelHeight), MeasureSpec.EXACTLY));
        }
        if (getChildCount() > 1) {
            // The panel is as tall as the whole view, so when expanded it covers the content
            // completely.
            getChildAt(1).measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.layout(0, 0, width, content.getMeasuredHeight());
        }
        View panel = getPanel();
        if (panel != null) {
            // For example, with a height of 1000 and a strip of 120, the top is 880 when collapsed
            // (offset 1), leaving exactly the strip visible, and 0 when expanded.
            int top = (int) (mSlideOffset * (height - mPanelHeight));
            panel.layout(0, top, width, top + panel.getMeasuredHeight());
        }
    }
}
