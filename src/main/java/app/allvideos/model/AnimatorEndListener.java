/*
 * Chains NotificationSlider's animations: when the animation this listener watches ends, it starts
 * the slider's hideAnimator. A null hideAnimator is skipped.
 */
package app.allvideos.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the slider's message has slid in, starts sliding it out again.
 */
public class AnimatorEndListener extends AnimatorListenerAdapter {

    public final NotificationSlider slider;

    public AnimatorEndListener(NotificationSlider slider) {
        this.slider = slider;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (slider.hideAnimator != null) {
            slider.hideAnimator.start();
        }
    }
}
