/*
 * Cross-fades two bitmaps under a blur layer that flares up and then clears. setupViews builds the
 * views: a container holding fromView below toView, with a BlurView added above it and pointed at
 * that container. It must run before applyProgress, whose views are null until then. applyProgress
 * fades toView in on eased progress and drives the blur layer's opacity in two phases.
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentanix.videomaker.R;

import androidx.core.content.ContextCompat;
import transition.core.BezierInterpolator;
import ui.widget.BlurView;
import app.common.helper.CommonHelper;

public class BlurEffect extends TransitionEffect {

    public ImageView toView;
    public BlurView blurView;
    public FrameLayout blurContainer;

    public ImageView fromView;

    public BlurEffect(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
    }

    @Override
    public void applyProgress(float progress) {
        // this.progress is reused as scratch: it holds the eased value for the fade, then each
        // phase's computeProgress result overwrites it, while super still receives the raw value.
        this.progress = BezierInterpolator.accelerateDecelerate(progress);

        toView.setAlpha(CommonHelper.lerp(0, 1, this.progress));

        // Called every frame so the blur layer redraws after toView's alpha has changed beneath
        // it.
        blurView.invalidate();

        // The phases split on raw progress, not the eased value: blur opacity rises up to 0.4 and
        // falls back to 0 after that.
        if (progress <= 0.4) {
            this.progress = computeProgress(0, 0.4f, progress, "accdec");
            blurView.setAlpha(CommonHelper.lerp(0, 1, this.progress));
        }
        else {
            this.progress = computeProgress(0.4f, 0.6f, progress, "accdec");
            blurView.setAlpha(CommonHelper.lerp(1, 0, this.progress));
        }

        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap fromImage, Bitmap toImage, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(fromImage, toImage, currentFrame, frameCount, forwardDuration, backwardDuration);

        blurContainer = new FrameLayout(context);
        blurView = new BlurView(context);
        container.addView(blurContainer);
        CommonHelper.setSize(blurContainer, this.width, this.height);
        container.addView(blurView);
        blurView.setOverlayColor(ContextCompat.getColor(context, R.color.blurViewOverlayColorFlash));
        blurView.setBlurredView(blurContainer);

        fromView = new ImageView(context);
        toView = new ImageView(context);

        blurContainer.addView(fromView);
        blurContainer.addView(toView);

        fromView.setImageBitmap(fromImage);
        toView.setImageBitmap(toImage);
    }
}
