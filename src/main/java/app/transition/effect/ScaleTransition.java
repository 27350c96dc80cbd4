package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import transition.core.BezierInterpolator;

/**
 * bitmap1 grows from 1x to 2x while bitmap2, drawn above it, grows from nothing to full size.
 */
public class ScaleTransition extends TransitionEffect {
    public ImageView frontView3;
    public ImageView backView;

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
                if (this.mode == 2 || this.mode == 3 || this.mode != 4) {
                    pivotXFraction = 0.8f;
                }
                pivotYFraction = pivotXFraction;
            }
            frontView3.setPivotX(width * pivotXFraction);
            frontView3.setPivotY(height * pivotYFraction);
            // At eased progress 0.5 the front is at 1.5x and the back is at 0.5x.
            frontView3.setScaleX(1 + 1f * this.progress);
            frontView3.setScaleY(1 + 1f * this.progress);

            backView.setPivotX(pivotXFraction * width);
            backView.setPivotY(pivotYFraction * height);
            backView.setScaleX(1f * this.progress);
            backView.setScaleY(1f * this.progress);
            super.applyProgress(progress);
            return;
        }

        frontView3.setPivotX(width * 0.0f);
        frontView3.setPivotY(height * 0.0f);
        frontView3.setScaleX(1 + 1f * this.progress);
        frontView3.setScaleY(1 + 1f * this.progress);

        backView.setPivotX(width * 0.0f);
        backView.setPivotY(height * 0.0f);
        backView.setScaleX(1f * this.progress);
        backView.setScaleY(1f * this.progress);

        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap bitmap1, Bitmap bitmap2, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(bitmap1, bitmap2, currentFrame, frameCount, forwardDuration, backwardDuration);
        frontView3 = new ImageView(context);
        backView = new ImageView(context);
        container.addView(frontView3);
        // backView is added last, so bitmap2 draws over bitmap1.
        container.addView(backView);

        frontView3.setImageBitmap(bitmap1);
        backView.setImageBitmap(bitmap2);

        // Sets the mode that applyProgress reads for the pivot choice.
        cycleMode(4);
    }
}
