package app.video.export;

import android.animation.ValueAnimator;

/**
 * Forwards each animated Float to encoder.seekTo, but skips it while ignoringUpdates is set.
 */
public class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final VideoMakerPreview encoder;

    public ValueUpdateListener(VideoMakerPreview encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (!this.encoder.ignoringUpdates) {
            this.encoder.seekTo(((Float) valueAnimator.getAnimatedValue()).floatValue());
        }
    }
}
