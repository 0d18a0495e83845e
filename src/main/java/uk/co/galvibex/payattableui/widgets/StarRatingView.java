/*
 * Shows a ratings bar with a footer message chosen by the rating, and switches between full-size,
 * collapsed and gone modes. Rating changes made by the user set the footer and go to the rating
 * listener. setMode changes the view only when the mode differs from the current one, then appends
 * the mode to backStack if asked and tells the mode listener. consumeOnBackPressed walks that
 * stack back, and collapsing or expanding can animate the layout height.
 */
package uk.co.galvibex.payattableui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import uk.co.galvibex.core.utils.UtilTools;
import uk.co.galvibex.core.views.RatingsBar;
import uk.co.galvibex.payattableui.R;

public class StarRatingView extends FrameLayout {
    private static final int mLayoutId = R.layout.galvibex_star_rating_view;
    private static final int ANIMATION_DURATION = 300;

    public enum MODE {
        FULL_SIZE,
        COLLAPSED,
        GONE
    }

    public interface OnModeChangedListener {
        void OnModeChanged(MODE newMode);
    }

    public interface OnStarRatingChangedListener {
        void OnStarRatingChanged(int rating);
    }

    /**
     * Modes in the order they were entered through setMode with back-stack recording; after a
     * recorded change, the last entry is the current mode.
     */
    public List<MODE> backStack = new ArrayList<>();

    private OnModeChangedListener mOnModeChangedListener;
    private OnStarRatingChangedListener mOnStarRatingChangedListener;
    private RatingsBar mRatingsBar;

    private TextView mRatingsFooterText;
    /**
     * Null until the first setMode, so the first call with any mode takes effect.
     */
    private MODE mCurrentMode = null;

    public StarRatingView(Context context) {
        super(context);
        init(context);
    }

    public StarRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StarRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The mode is pushed before the listener runs, so a listener already sees it on backStack.
     */
    @Deprecated
    private void completeModeChange(MODE mode, boolean addModeToBack) {
        if (addModeToBack) backStack.add(mode);

        if (mOnModeChangedListener != null) {
            mOnModeChangedListener.OnModeChanged(mode);
        }
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedView = inflater.inflate(mLayoutId, null, false);
        addView(inflatedView);

        mRatingsBar = findViewById(R.id.ratings_bar);
        mRatingsFooterText = findViewById(R.id.service_rating_message);
        // Only changes flagged as made by the user update the footer and reach the listener.
        mRatingsBar.setOnRatingChangedListener((ratingsBar, rating, fromUser) -> {
            if (fromUser) {
                setFooterDefaultTextForRating(rating);
                if (mOnStarRatingChangedListener != null) {
                    mOnStarRatingChangedListener.OnStarRatingChanged(rating);
                }
            }
        });
    }

    /**
     * Ratings -1 through 4 each have their own footer string; any other value leaves the current
     * footer text as it is.
     */
    private void setFooterDefaultTextForRating(int rating) {
        switch (rating) {
            case -1:
                setRatingsFooterText(getContext().getString(R.string.fp_patui_star_rating_view_footer_default));
                break;
            case 0:
                setRatingsFooterText(getContext().getString(R.string.fp_patui_star_rating_view_footer_0));
                break;
            case 1:
                setRatingsFooterText(getContext().getString(R.string.fp_patui_star_rating_view_footer_1));
                break;
            case 2:
                setRatingsFooterText(getContext().getString(R.string.fp_patui_star_rating_view_footer_2));
                break;
            case 3:
                setRatingsFooterText(getContext().getString(R.string.fp_patui_star_rating_view_footer_3));
                break;
            case 4:
                setRatingsFooterText(getContext().getString(R.string.fp_patui_star_rating_view_footer_4));
                break;
        }
    }

    public int getStarRating() {
        return mRatingsBar.getRatingValue();
    }

    /**
     * Needs at least two entries. It pops the current mode, switches without animation to the new
     * top, then pops the entry that switch pushed, so [FULL_SIZE, COLLAPSED] becomes [FULL_SIZE]
     * with a full-size view. If the new top equals mCurrentMode, setMode pushes nothing and the
     * last pop removes that top too. With fewer than two entries it returns false and changes
     * nothing.
     */
    @Deprecated
    public boolean consumeOnBackPressed() {
        if (backStack.size() >= 2) {
            backStack.remove(backStack.size() - 1);
            setMode(backStack.get(backStack.size() - 1), false);
            backStack.remove(backStack.size() - 1);
            return true;
        }

        return false;
    }

    @Deprecated
    public void setMode(MODE mode, boolean animated) {
        setMode(mode, animated, true);
    }

    @Deprecated
    public void setModeWithoutAddingToBackStack(MODE mode, boolean animated) {
        setMode(mode, animated, false);
    }

    /**
     * Each case acts only when the mode differs from mCurrentMode, so asking for the current mode
     * again pushes nothing and skips the listener.
     */
    @Deprecated
    public void setMode(MODE mode, boolean animated, boolean addToBackStack) {
        switch (mode) {
            case GONE:
                if (mCurrentMode != MODE.GONE) {
                    showViewGone();
                    mCurrentMode = MODE.GONE;
                    completeModeChange(mode, addToBackStack);
                }
                break;
            case COLLAPSED:
                if (mCurrentMode != MODE.COLLAPSED) {
                    showCollapsedMode(animated);
                    mCurrentMode = MODE.COLLAPSED;
                    completeModeChange(mode, addToBackStack);
                }
                break;
            case FULL_SIZE:
                if (mCurrentMode != MODE.FULL_SIZE) {
                    showFullSizeMode(animated);
                    mCurrentMode = MODE.FULL_SIZE;
                    completeModeChange(mode, addToBackStack);
                }
                break;
        }
    }

    public void setOnModeChangedListener(OnModeChangedListener onModeChangedListener) {
        mOnModeChangedListener = onModeChangedListener;
    }

    public void setOnStarRatingChangedListener(OnStarRatingChangedListener onStarRatingChangedListener) {
        mOnStarRatingChangedListener = onStarRatingChangedListener;
    }

    public void setRatingsFooterText(String ratingsFooterText) {
        this.mRatingsFooterText.setText(ratingsFooterText);
    }

    // UI Updates ----------------------------------------------------------------------------------
    @Deprecated
    private void showViewGone() {
        setVisibility(GONE);
    }

    @Deprecated
    private void showCollapsedMode(boolean animated) {
        setVisibility(VISIBLE);

        if (animated) {
            // Height shrinks linearly from the measured height to the pixel value
            // UtilTools.convertDpToPixel returns for 104. With 400 at the start and 208 as that
            // value, halfway gives 400 - (400 - 208) * 0.5 = 304. The final frame is skipped, so
            // the last height set comes from the frame before it.
            Animation a = new Animation() {
                final int initialHeight = getMeasuredHeight();

                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    if (interpolatedTime != 1) {
                        getLayoutParams().height = initialHeight - (int) ((initialHeight - UtilTools.convertDpToPixel(104)) * interpolatedTime);
                        requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            a.setDuration(ANIMATION_DURATION);
            a.setFillAfter(true);
            a.setFillEnabled(true);
            startAnimation(a);
        } else {
            // Without animation only the height field of the current layout params is set.
            getLayoutParams().height = (int)UtilTools.convertDpToPixel(104);
        }
    }

    @Deprecated
    private void showFullSizeMode(boolean animated) {
        setVisibility(VISIBLE);

        if (animated) {
            Animation a = new Animation() {
                // The start height is read once, when the animation is created, while the target
                // is read from the parent on every frame.
                final int initialHeight = getMeasuredHeight();

                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    if (interpolatedTime != 1) {
                        // Linear move from the start height toward the parent's height, the size
                        // that the non-animated path fills.
                        int targetHeight = ((View) getParent()).getHeight();
                        getLayoutParams().height = initialHeight + (int) ((targetHeight - initialHeight) * interpolatedTime);
                        requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            a.setDuration(ANIMATION_DURATION);
            a.setFillAfter(true);
            a.setFillEnabled(true);
            startAnimation(a);
        } else {
            // Without animation the layout params are replaced by RelativeLayout params that fill
            // the parent in both directions.
            setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
