/*
 * Runs once the animation it listens to ends: it scrolls the host's RecyclerView horizontally by
 * the target item's on-screen x offset, then collapses the item that was expanded before and
 * records the target as the host's selected index. A second ValueAnimator carries the scroll,
 * using host.scrollOffset as shared state to turn absolute animated positions into relative
 * scrollBy steps. Window touches are re-enabled only when that scroll finishes.
 */
package app.features.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 *Scrolls the list to the selected item, then collapses the previously expanded one.
 *
 */
public class ScrollToSelectedListener extends AnimatorListenerAdapter {
    public final int targetIndex;
    public final FeatureAdapter host;

    public ScrollToSelectedListener(FeatureAdapter host, int targetIndex) {
        this.host = host;
        this.targetIndex = targetIndex;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // getLocationOnScreen puts x into location[0] and y into location[1]; only x is used
        // because the scroll is horizontal.
        int[] location = new int[2];
        this.host.getViewHolder(this.targetIndex).itemView
                .getLocationOnScreen(location);
        // Reset before starting, since the update listener subtracts the last stored value; a
        // leftover offset from an earlier scroll would make the first step wrong.
        this.host.scrollOffset = 0;
        // scroll from 0 to the item's x position on screen
        ValueAnimator scrollAnimator = ValueAnimator.ofInt(0,
                location[0]);
        scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scrollAnimator.setDuration(200L);
        scrollAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(
                            ValueAnimator animation) {
                        int value = (Integer) animation
                                .getAnimatedValue();
                        // Scrolls by the step since the last frame: for x = 300 with frames 0,
                        // 120, 300 the calls are scrollBy(0), scrollBy(120) and scrollBy(180),
                        // adding up to 300.
                        ScrollToSelectedListener.this.host.recyclerView
                                .scrollBy(
                                        value - ScrollToSelectedListener.this.host.scrollOffset,
                                        0);
                        ScrollToSelectedListener.this.host.scrollOffset = value;
                    }
                });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Item at the old selectedIndex, read before selectedIndex is overwritten below.
                FeatureItem previousItem = ScrollToSelectedListener.this.host
                        .getItem(ScrollToSelectedListener.this.host.selectedIndex, 0);
                if ((ScrollToSelectedListener.this.host.selectedIndex != ScrollToSelectedListener.this.targetIndex)
                        && (previousItem.expanded)) {
                    previousItem.expanded = false;
                    // A collapsed item stays highlighted only if one of its sub items is still
                    // selected.
                    if (ScrollToSelectedListener.this.host
                            .hasSelectedSubItem(
                                    ScrollToSelectedListener.this.host.selectedIndex)) {
                        previousItem.selected = true;
                    } else {
                        previousItem.selected = false;
                    }
                    ScrollToSelectedListener.this.host
                            .notifyItemChanged(ScrollToSelectedListener.this.host.selectedIndex);
                    // After the old item rebinds, the target is pinned to offset 0 so it sits at
                    // the start of the visible list.
                    ScrollToSelectedListener.this.host.layoutManager.scrollToPositionWithOffset(
                            ScrollToSelectedListener.this.targetIndex, 0);
                }
                // Runs whether or not an item was collapsed, so the selection always moves to the
                // target.
                ScrollToSelectedListener.this.host.selectedIndex = ScrollToSelectedListener.this.targetIndex;
                // FLAG_NOT_TOUCHABLE is cleared only after the scroll ends, so touches stay blocked
                // while it runs.
                ScrollToSelectedListener.this.host.activity.getWindow()
                        .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                super.onAnimationEnd(animator);
            }
        });
        scrollAnimator.start();
        super.onAnimationEnd(animation);
    }
}
