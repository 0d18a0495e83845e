/*
 * Custom view that draws five stars from a path and turns the touch position into a rating. User
 * touches and setRatingValue both go through setRating, which clamps to 0..MAX_RATING, redraws,
 * and notifies the listener only when the value actually changes. The listener is told whether the
 * change came from a touch.
 */
package uk.co.galvibex.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars; tapping or dragging sets the rating (1-5).
 */
public class RatingsBar extends View {

    public interface OnRatingChangedListener {
        void onRatingChanged(RatingsBar ratingsBar, int rating, boolean fromUser);
    }

    public static final int MAX_RATING = 5;

    private final Paint mFilledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRating;
    private OnRatingChangedListener mListener;

    public RatingsBar(Context context) {
        super(context);
        init();
    }

    public RatingsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mFilledPaint.setColor(0xFFFFB300);
        mEmptyPaint.setColor(0xFFBDBDBD);
    }

    public void setOnRatingChangedListener(OnRatingChangedListener listener) {
        mListener = listener;
    }

    public int getRatingValue() {
        return mRating;
    }

    public void setRatingValue(int rating) {
        setRating(rating, false);
    }

    private void setRating(int rating, boolean fromUser) {
        // Setting the same value again, or one that clamps to the current value, fires no
        // callback.
        int clamped = Math.max(0, Math.min(MAX_RATING, rating));
        if (clamped != mRating) {
            mRating = clamped;
            invalidate();
            if (mListener != null) {
                mListener.onRatingChanged(this, mRating, fromUser);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Each star owns an equal slice of the width; with width 500, a touch at x 130 gives
            // 130/100 = 1, plus one = rating 2, and any x past the right edge clamps to 5.
            float starWidth = getWidth() / (float) MAX_RATING;
            setRating((int) (event.getX() / starWidth) + 1, true);
            return true;
        }
        // A finished gesture is reported as a click so click listeners and accessibility see it;
        // other actions go to the default handler.
        return event.getAction() == MotionEvent.ACTION_UP ? performClick() : super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float starWidth = getWidth() / (float) MAX_RATING;
        // Stars fit the smaller of slice width and height, at 90 percent to leave a gap; width 500
        // and height 80 give radius min(100, 80) / 2 * 0.9 = 36.
        float radius = Math.min(starWidth, getHeight()) / 2f * 0.9f;
        for (int i = 0; i < MAX_RATING; i++) {
            // Stars whose index is below the rating are filled, so rating 3 fills the first three.
            canvas.drawPath(star(starWidth * i + starWidth / 2f, getHeight() / 2f, radius), i < mRating ? mFilledPaint : mEmptyPaint);
        }
    }

    private static Path star(float cx, float cy, float r) {
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart, starting straight up and alternating between the
            // outer radius and 40 percent of it, trace a five-pointed star.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : r * 0.4f;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
