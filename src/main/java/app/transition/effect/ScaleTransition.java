/*
 * Zooms the outgoing image up while the incoming image grows from nothing on top of it, with both
 * scaling around the same pivot. setupViews stacks the two views and calls cycleMode(4).
 * applyProgress reads this.mode on every frame to pick the pivot: the top-left corner for mode 0,
 * 20% across and down for modes 1 and 4, and 80% across and down for any other mode.
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import transition.core.BezierInterpolator;

public class ScaleTransition extends TransitionEffect {
    public ImageView fromView;
    public ImageView toView;

    public ScaleTransition(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
    }

    @Override
    public void applyProgress(float progress) {
        this.progress = BezierInterpolator.accelerateDecelerate(progress);
        if (this.mode != 0) {
            // Pivot position as a fraction of the view size
            float pivotXFraction = 0.2f;
            float pivotYFraction;
            if (this.mode == 1) {
                pivotYFraction = 0.2f;
            } else {
                // True for every mode except 4, so mode 4 keeps pivotXFraction at 0.2 and ends
                // with the same (0.2, 0.2) pivot as mode 1, while modes 2 and 3 get (0.8, 0.8).
                if (this.mode == 2 || this.mode == 3 || this.mode != 4) {
                    pivotXFraction = 0.8f;
                }
                pivotYFraction = pivotXFraction;
            }
            // Pivots are in pixels: in a 1000 by 800 frame, fraction 0.8 puts the pivot at (800,
            // 640).
            fromView.setPivotX(width * pivotXFraction);
            fromView.setPivotY(height * pivotYFraction);
            // At eased progress 0.5 the old image is at 1.5x and the new one is at 0.5x.
            fromView.setScaleX(1 + 1f * this.progress);
            fromView.setScaleY(1 + 1f * this.progress);

            toView.setPivotX(pivotXFraction * width);
            toView.setPivotY(pivotYFraction * height);
            // The new image reaches scale 1 when eased progress reaches 1, while the old one ends
            // at 2.
            toView.setScaleX(1f * this.progress);
            toView.setScaleY(1f * this.progress);
            super.applyProgress(progress);
            return;
        }

        // In mode 0, both views scale about the top-left corner.
        fromView.setPivotX(width * 0.0f);
        fromView.setPivotY(height * 0.0f);
        fromView.setScaleX(1 + 1f * this.progress);
        fromView.setScaleY(1 + 1f * this.progress);

        toView.setPivotX(width * 0.0f);
        toView.setPivotY(height * 0.0f);
        toView.setScaleX(1f * this.progress);
        toView.setScaleY(1f * this.progress);

        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap bitmap1, Bitmap bitmap2, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(bitmap1, bitmap2, currentFrame, frameCount, forwardDuration, backwardDuration);
        fromView = new ImageView(context);
        toView = new ImageView(context);
        container.addView(fromView);
        // toView is added last, so bitmap2 draws over bitmap1.
        container.addView(toView);

        fromView.setImageBitmap(bitmap1);
        toView.setImageBitmap(bitmap2);

        // applyProgress reads this.mode to choose the pivot.
        cycleMode(4);
    }
}
