package app.video.export;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimationEndListener extends AnimatorListenerAdapter {
    public final VideoMakerPreview encoder;

    public AnimationEndListener(VideoMakerPreview encoder) {
        this.encoder = encoder;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (this.encoder.ignoringUpdates) {
            int index = this.encoder.currentFrameIndex;
            // The index advances only when not moving forward, and wraps at frameCount. For
            // example, index 4 of 5 frames becomes 0.
            if (!this.encoder.isForward && (index = index + 1) >= this.encoder.frameCount) {
                index = 0;
            }
            // With no frames, or a negative index, nothing is prepared or restarted.
            if (index >= 0 && index < this.encoder.frameCount) {
                this.encoder.currentFrameIndex = index;
                this.encoder.isForward = true;
                this.encoder.prepareFrame();
                this.encoder.seekTo(0);
                return;
            }
            return;
        }
        VideoMakerPreview.advanceFrame(this.encoder);
        this.encoder.startAnimator();
    }
}
