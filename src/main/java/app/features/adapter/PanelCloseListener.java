package app.features.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 *Clears the item's container, resets its width and re-enables touch.
 *
 */
public class PanelCloseListener extends AnimatorListenerAdapter {
    public final int index;
    public final FeatureAdapter host;

    public PanelCloseListener(FeatureAdapter host,
                              int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The emptied container shrinks back to fit its content.
        this.host.getViewHolder(index).subItemsContainer.removeAllViews();
        this.host.getViewHolder(index).subItemsContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.host.getViewHolder(index).subItemsContainer.requestLayout();

        // Clearing FLAG_NOT_TOUCHABLE lets the window take touches again once the close animation
        // ends.
        this.host.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        super.onAnimationEnd(animator);
    }
}
