/*
 * Animates a view's layout height over 250 ms by changing its layout params on each frame and
 * requesting layout. expand measures the target height first and ends on WRAP_CONTENT. collapse
 * shrinks from the current measured height and ends by hiding the view. Both pass the optional
 * listener to the animation before starting it.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.Nullable;

/**
 * Height animations that unfold or fold a view (e.g. a card's terms text).
 */
public final class AnimationUtils {

    private static final int DURATION_MS = 250;

    private AnimationUtils() {
    }

    /**
     * Shows the view and grows it from no height to its full wrapped height.
     */
    public static void expand(final View view, @Nullable Animation.AnimationListener listener) {
        // Measures at the parent's exact width with unbounded height to find the wrapped height.
        // The parent must already be laid out and must be a View.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int target = view.getMeasuredHeight();
        // The height is set to 1 px before the view becomes visible, so the first frame doesn't
        // show the view at full height.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame restores WRAP_CONTENT so later content changes can resize the
                // view. Earlier frames scale the target and never go below 1 px: a 200 px target
                // at 0.5 gives 100 px.
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : Math.max(1, (int) (target * interpolatedTime));
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        start(view, animation, listener);
    }

    /**
     * Shrinks the view to no height, then hides it.
     */
    public static void collapse(final View view, @Nullable Animation.AnimationListener listener) {
        // Starts from the last measured height. Once the view is hidden, its layout height keeps
        // the final frame's small value; expand measures again, so it still works afterwards.
        final int initial = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initial - (int) (initial * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        start(view, animation, listener);
    }

    private static void start(View view, Animation animation, @Nullable Animation.AnimationListener listener) {
        animation.setDuration(DURATION_MS);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        view.startAnimation(animation);
    }
}
