/*
 * Animator listener for a fade-out of a view in CreateVideoMakerActivity. When the animation ends,
 * it hides the view and restores the view's original Y and full opacity. It also restores the
 * other view's opacity and sets the activity's featureManager.touchEnabled back to true.
 */
package app.ui.listener;

import android.animation.Animator;
import android.view.View;

import com.rentanix.videomaker.movie.maker.VideoEditing.CreateVideoMakerActivity;

public class FadeOutListener implements Animator.AnimatorListener {
    public final View view;
    public final float originalY;
    public final View otherView;
    public final CreateVideoMakerActivity activity;

    public FadeOutListener(CreateVideoMakerActivity createVideoMakerActivity, View view, float originalY, View otherView) {

        this.activity = createVideoMakerActivity;
        this.view = view;
        this.originalY = originalY;
        this.otherView = otherView;
    }

    public void onAnimationStart(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        this.view.setVisibility(View.GONE);
        // Resetting Y and alpha here leaves the hidden view in its original state for the next
        // time it is shown.
        this.view.setY(this.originalY);
        this.view.setAlpha(1.0f);
        this.otherView.setAlpha(1.0f);
        this.activity.featureManager.touchEnabled = true;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }
}
