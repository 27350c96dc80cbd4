/*
 * Spins and grows the incoming image into place over the outgoing image. setupViews stacks the two
 * views, calls cycleMode(4) and sets the start offset once from the resulting mode. applyProgress
 * then lerps scale from 0.5 to 1, rotation from -90 to 0 degrees, and position from that offset to
 * (0, 0).
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import app.common.helper.CommonHelper;
import transition.core.BezierInterpolator;

public class ZoomRotateTransition extends TransitionEffect {

    public ImageView baseView, movingView;

    public float startScale = 0.5f;
    public float endScale = 1.0f;
    /**
     * These start values are read on every frame. setupViews overwrites startX and startY for
     * modes 1 to 4; for mode 0 they stay at 0.
     */
    public float startRotation = -90;
    public float startX = 0;
    public float startY = 0;

    public ZoomRotateTransition(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
    }

    @Override
    public void applyProgress(float progress) {
        this.progress = BezierInterpolator.accelerateDecelerate(progress);

        movingView.setScaleX(CommonHelper.lerp(startScale, endScale, this.progress));
        movingView.setScaleY(CommonHelper.lerp(startScale, endScale, this.progress));
        // Scale and rotation use the view's default centre pivot, so only this offset moves the
        // view's origin.
        movingView.setX(CommonHelper.lerp(startX, 0, this.progress));
        movingView.setY(CommonHelper.lerp(startY, 0, this.progress));
        movingView.setRotation(CommonHelper.lerp(startRotation, 0, this.progress));

        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap bitmap1, Bitmap bitmap2, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(bitmap1, bitmap2, currentFrame, frameCount, forwardDuration, backwardDuration);

        baseView = new ImageView(context);
        movingView = new ImageView(context);

        container.addView(baseView);
        container.addView(movingView);

        baseView.setImageBitmap(bitmap1);
        movingView.setImageBitmap(bitmap2);

        cycleMode(4);
        // Runs after cycleMode(4), and the start point is fixed here rather than recomputed on
        // each frame.
        switch (this.mode) {
            case 0:
                break;
            case 1:
                // Mode 1: from left
                startX = this.width * -0.75f;
                startY = this.height * 0.5f;
                break;
            case 2:
                // Mode 2: from right
                startX = this.width * 1.25f;
                startY = 0;
                break;
            case 3:
                // Mode 3: from top
                startX = 0;
                startY = this.height * -0.75f;
                break;
            case 4:
                // Mode 4: from bottom
                startX = this.width * 0.5f;
                startY = this.height * 1.25f;
                break;
        }

    }
}
