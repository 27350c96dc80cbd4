package app.video.export;

import android.animation.ValueAnimator;

/**
 * Forwards each animated Float to preview.seekTo, but skips it while ignoringUpdates is set.
 */
public class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final VideoMakerPreview preview;

    public ValueUpdateListener(VideoMakerPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (!this.preview.ignoringUpdates) {
            this.preview.seekTo(((Float) valueAnimator.getAnimatedValue()).floatValue());
        }
    }
}
