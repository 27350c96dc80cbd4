/*
 * Runnable that starts a given AnimatorSet whenever it runs, so the start can be deferred by
 * posting it; the activity argument is not stored.
 */
package app.ui.listener;

import android.animation.AnimatorSet;

import com.rentanix.videomaker.movie.maker.VideoEditing.CreateVideoMakerActivity;

public class StartAnimationRunnable implements Runnable {
    public final AnimatorSet animatorSet;
    public StartAnimationRunnable(CreateVideoMakerActivity createVideoMakerActivity, AnimatorSet animatorSet) {
        this.animatorSet = animatorSet;
    }

    public  void run() {
        this.animatorSet.start();
    }
}
