/*
 * Flips one view to another by rotating around the vertical axis over 700 ms. At the halfway
 * point, when the view is edge-on, the first view is hidden and the second shown; reverse() swaps
 * both the views and the direction.
 */
package uk.co.galvibex.walletui.addcard;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

    private Camera camera;

    private View fromView;
    private View toView;

    private float centerX;
    private float centerY;

    private boolean forward = true;

    public FlipAnimation(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;

        setDuration(700);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Call this before the animation starts; nothing sets forward back to true.
     */
    public void reverse() {
        forward = false;
        View switchView = toView;
        toView = fromView;
        fromView = switchView;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = (width / 2);
        centerY = (height / 2);
        camera = new Camera();
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Angle in degrees around the y-axis of the rotation at the given time.
        final double radians = Math.PI * interpolatedTime * 180 / Math.PI;
        float degrees = (float) (radians);

        // For example, t = 0.75 gives 135 - 180 = -45, so the second half runs from -90 to 0.
        if (interpolatedTime >= 0.5f) {
            degrees -= 180.f;

            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }

        if (forward) {
            degrees = -degrees;
        }

        final Matrix matrix = t.getMatrix();

        camera.save();
        // Pushing the camera back in proportion to the angle makes the view recede most, by 180,
        // at 90 degrees.
        camera.translate(0, 0, Math.abs(degrees) * 2);
        camera.getMatrix(matrix);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moving to the origin first and back afterwards makes the rotation pivot on the view's
        // centre, not its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
