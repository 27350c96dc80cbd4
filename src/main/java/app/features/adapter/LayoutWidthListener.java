/*
 * Resizes a LinearLayout to each Integer a ValueAnimator emits, so an int range such as 0 to 400
 * animates its width frame by frame.
 */
package app.features.adapter;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 *Set the width of the tool item. Idea is get the value from valueanimator.
 *
 */
public class LayoutWidthListener implements ValueAnimator.AnimatorUpdateListener {
    public final LinearLayout layout;

    public LayoutWidthListener(FeatureAdapter adapter,
                               LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        ViewGroup.LayoutParams layoutParams = this.layout
                .getLayoutParams();
        // The cast fails unless the animator yields Integers, as one built with ofInt does.
        layoutParams.width = ((Integer) animator
                .getAnimatedValue());
        this.layout.requestLayout();
    }
}
