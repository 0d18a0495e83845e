/*
 * Image view that paints a bitmap drawable as a centre-cropped circle, with an optional stroke
 * border inside the circle and an optional oval elevation shadow. A drawable that is not a
 * BitmapDrawable, or a view of zero size, falls back to normal ImageView drawing.
 */
package uk.co.galvibex.core.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view drawn as a circle with an optional border.
 */
public class RoundedImageView extends AppCompatImageView {

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Border width in pixels; the image circle shrinks by this amount so the stroke never reaches
     * past the view edge.
     */
    private int mBorderSize;

    public RoundedImageView(Context context) {
        super(context);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Draws a soft shadow under the circle.
     */
    public void showShadow(boolean show) {
        setElevation(show ? uk.co.galvibex.core.utils.UtilTools.convertDpToPixel(4) : 0);
        // The oval outline makes the elevation shadow follow the circle, not the view's rectangle;
        // passing false removes both the elevation and the outline.
        setOutlineProvider(show ? new android.view.ViewOutlineProvider() {
            @Override
            public void getOutline(android.view.View view, android.graphics.Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        } : null);
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setBorderSize(int size) {
        mBorderSize = size;
        mBorderPaint.setStrokeWidth(size);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int w = getWidth();
        int h = getHeight();
        if (!(drawable instanceof BitmapDrawable) || w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null) {
            // When the drawable holds no bitmap, nothing is drawn at all.
            return;
        }
        float radius = Math.min(w, h) / 2f;
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Centre crop: the larger scale covers the view on both axes, then the overflow is split
        // evenly, so a 100x100 bitmap in a 200x100 view scales by 2 and shifts up by 50.
        float scale = Math.max(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        canvas.drawCircle(w / 2f, h / 2f, radius - mBorderSize, paint);
        if (mBorderSize > 0) {
            // The stroke is centred half a border in, so with radius 50 and border 4 the image
            // ends at 46 and the border spans 46 to 50.
            canvas.drawCircle(w / 2f, h / 2f, radius - mBorderSize / 2f, mBorderPaint);
        }
    }
}
