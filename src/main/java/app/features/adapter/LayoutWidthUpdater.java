/*
 * Drives a LinearLayout's width from a ValueAnimator: on every frame the Integer animated value
 * becomes the width and a layout pass is requested.
 */
package app.features.adapter;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 *	 Sets the layout width from the animated value.
 *
 */
public class LayoutWidthUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final LinearLayout layout;

    public LayoutWidthUpdater(FeatureAdapter adapter,
                              LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        ViewGroup.LayoutParams layoutParams = this.layout
                .getLayoutParams();
        layoutParams.width = ((Integer) animator
                .getAnimatedValue());
        // Changing the layout params alone does not re-measure the view; requestLayout makes the
        // new width take effect.
        this.layout.requestLayout();
    }
}
