/*
 * Slides the incoming image in from an edge while the outgoing image moves half a frame the other
 * way, with the new image drawn on top. setupViews stacks the views and calls cycleMode(4).
 * applyProgress reads this.mode on every frame: 1 to 4 choose left, right, top or bottom as the
 * entry edge.
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import app.common.helper.CommonHelper;
import transition.core.BezierInterpolator;

public class SlideTransition extends TransitionEffect {

    public ImageView firstView;
    public ImageView secondView;

    public SlideTransition(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
    }

    @Override
    public void applyProgress(float progress) {
        this.progress = BezierInterpolator.accelerateDecelerate(progress);

        // A mode with no matching case leaves both views where they are.
        switch (this.mode) {
            case 0:
                // Mode 0: no movement
                break;
            case 1:
                // Mode 1: new image enters from the left
                firstView.setX(CommonHelper.lerp(0, this.width / 2, this.progress));
                secondView.setX(CommonHelper.lerp(-this.width, 0, this.progress));
                break;
            case 2:
                // Mode 2: new image enters from the right
                firstView.setX(CommonHelper.lerp(0, this.width / -2, this.progress));
                secondView.setX(CommonHelper.lerp(this.width, 0, this.progress));
                break;
            case 3:
                // Mode 3: new image enters from the top
                firstView.setY(CommonHelper.lerp(0, this.height / 2, this.progress));
                secondView.setY(CommonHelper.lerp(-this.height, 0, this.progress));
                break;
            case 4:
                // Mode 4: new image enters from the bottom
                firstView.setY(CommonHelper.lerp(0, this.height / -2, this.progress));
                secondView.setY(CommonHelper.lerp(this.height, 0, this.progress));
                break;
        }

        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap bitmap1, Bitmap bitmap2, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(bitmap1, bitmap2, currentFrame, frameCount, forwardDuration, backwardDuration);
        firstView = new ImageView(context);
        secondView = new ImageView(context);
        container.addView(firstView);
        // secondView is added last so the incoming image covers the outgoing one.
        container.addView(secondView);

        firstView.setImageBitmap(bitmap1);
        secondView.setImageBitmap(bitmap2);


        cycleMode(4);
    }
}
