/*
 * Cross-fades from one bitmap to another. setupViews stacks toView above fromView, and
 * applyProgress raises toView's opacity from 0 to 1 on eased progress, so the outgoing image shows
 * through until the end.
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import transition.core.BezierInterpolator;
import app.common.helper.CommonHelper;

public class FadeEffect extends TransitionEffect {

    public ImageView fromView;
    public ImageView toView;

    public FadeEffect(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
    }

    @Override
    public void applyProgress(float progress) {
        this.progress = BezierInterpolator.accelerateDecelerate(progress);

        // fromView stays opaque underneath, so at eased 0.5 the frame is an even blend of the two
        // images.
        toView.setAlpha(CommonHelper.lerp(0, 1, this.progress));

        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap fromImage, Bitmap toImage, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(fromImage, toImage, currentFrame, frameCount, forwardDuration, backwardDuration);

        fromView = new ImageView(context);
        toView = new ImageView(context);

        container.addView(fromView);
        container.addView(toView);

        fromView.setImageBitmap(fromImage);
        toView.setImageBitmap(toImage);
    }
}
