package app.features.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 *Clears the item's container, resets its width and re-enables touch.
 *
 */
public class PanelCloseListener extends AnimatorListenerAdapter {
    public final int index;
    public final FeatureAdapter host;

    public PanelCloseListener(FeatureAdapter paramFeatureAdapter,
                              int paramInt) {
        this.host = paramFeatureAdapter;
        index = paramInt;
    }

    @Override
    public void onAnimationEnd(Animator paramAnimator) {
        // Width -2 is ViewGroup.LayoutParams.WRAP_CONTENT. The emptied container shrinks back to
        // fit its content.
        this.host.getViewHolder(index).subItemsContainer.removeAllViews();
        this.host.getViewHolder(index).subItemsContainer.getLayoutParams().width = -2;
        this.host.getViewHolder(index).subItemsContainer.requestLayout();

        // Flag 16 is WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE. Clearing it lets the window
        // take touches again once the close animation ends.
        this.host.activity.getWindow().clearFlags(16);
        super.onAnimationEnd(paramAnimator);
    }
}
