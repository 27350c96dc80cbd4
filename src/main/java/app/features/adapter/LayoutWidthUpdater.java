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

    /**
     * The adapter argument is accepted but not kept.
     */
    public LayoutWidthUpdater(FeatureAdapter paramFeatureAdapter,
                              LinearLayout paramLinearLayout) {
        this.layout = paramLinearLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator paramValueAnimator) {
        ViewGroup.LayoutParams localLayoutParams = this.layout
                .getLayoutParams();
        // Requires Integer animated values, as from ValueAnimator.ofInt. Other types fail this
        // cast.
        localLayoutParams.width = ((Integer) paramValueAnimator
                .getAnimatedValue());
        // The width change only takes effect after a new layout pass.
        this.layout.requestLayout();
    }
}
