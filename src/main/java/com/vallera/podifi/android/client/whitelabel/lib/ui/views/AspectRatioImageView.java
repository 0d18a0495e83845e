/*
 * Sizes an ImageView so that its height follows the drawable's aspect ratio at whatever width it
 * is offered.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import timber.log.Timber;

public class AspectRatioImageView extends ImageView {
    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        Timber.d("aspect ratio image view onMeasure()");
        final Drawable drawable = getDrawable();
        if (drawable != null) {
            // The width is the spec's size whatever its mode, and heightMeasureSpec is ignored on
            // this path.
            final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // Integer math scales the width by intrinsic height over intrinsic width; for example,
            // width 1080 with a 400x300 drawable gives 1080*300/400 = 810. Without a drawable, the
            // stock ImageView measurement is used.
            final int heightSize = (widthSize * drawable.getIntrinsicHeight()) / drawable.getIntrinsicWidth();
            Timber.d("aspect ratio image view onMeasure(image: %sx%s) aspect: %sx%s", drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), widthSize, heightSize);
            setMeasuredDimension(widthSize, heightSize);
        } else {
            Timber.d("aspect ratio image view onMeasure() drawable NULL, returning measurespec: " + widthMeasureSpec + " x " + heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
