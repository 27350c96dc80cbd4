/*
 * Handles the end of a preview animation. While updates are ignored, it moves to a frame, sets the
 * direction to forward and seeks to 0 without restarting. Otherwise it advances a frame and starts
 * the animator again.
 */
package app.video.export;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimationEndListener extends AnimatorListenerAdapter {
    public final VideoMakerPreview preview;

    public AnimationEndListener(VideoMakerPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (this.preview.ignoringUpdates) {
            int index = this.preview.currentFrameIndex;
            // The index + 1 step runs only when isForward is false and wraps at frameCount, so
            // with 5 frames, index 4 becomes 0.
            if (!this.preview.isForward && (index = index + 1) >= this.preview.frameCount) {
                index = 0;
            }
            if (index >= 0 && index < this.preview.frameCount) {
                this.preview.currentFrameIndex = index;
                this.preview.isForward = true;
                this.preview.prepareFrame();
                this.preview.seekTo(0);
                return;
            }
            return;
        }
        VideoMakerPreview.advanceFrame(this.preview);
        this.preview.startAnimator();
    }
}
