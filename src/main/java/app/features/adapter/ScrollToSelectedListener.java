package app.features.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 *Scrolls the list to the selected item, then collapses the previously expanded one.
 *
 */
public class ScrollToSelectedListener extends AnimatorListenerAdapter {
    public final int targetIndex;
    public final FeatureAdapter host;

    /**
     * targetIndex is the adapter position that becomes selectedIndex once the scroll finishes.
     */
    public ScrollToSelectedListener(FeatureAdapter paramFeatureAdapter, int paramInt) {
        this.host = paramFeatureAdapter;
        this.targetIndex = paramInt;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // getLocationOnScreen gives screen coordinates. The distance scrolled therefore includes
        // any horizontal offset of the list itself on the screen.
        int[] arrayOfInt = new int[2];
        this.host.getViewHolder(this.targetIndex).itemView
                .getLocationOnScreen(arrayOfInt);
        // scrollOffset must start at 0 so the first update scrolls only by the first animated
        // value.
        this.host.scrollOffset = 0;
        // scroll from 0 to the item's x position on screen
        ValueAnimator localValueAnimator = ValueAnimator.ofInt(0,
                arrayOfInt[0]);
        AccelerateDecelerateInterpolator localDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        localValueAnimator.setInterpolator(localDecelerateInterpolator);
        localValueAnimator.setDuration(200L);
        localValueAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(
                            ValueAnimator paramAnonymousValueAnimator) {
                        // scrollBy takes a relative distance, so each frame scrolls by the change
                        // since the last frame. For values 0, 40 and 100 it scrolls by 40, then
                        // 60, reaching 100 in total. A negative x scrolls the other way.
                        int i = (Integer) paramAnonymousValueAnimator
                                .getAnimatedValue();
                        ScrollToSelectedListener.this.host.recyclerView
                                .scrollBy(
                                        i - ScrollToSelectedListener.this.host.scrollOffset,
                                        0);
                        ScrollToSelectedListener.this.host.scrollOffset = i;
                    }
                });
        localValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator paramAnonymousAnimator) {
                // selectedIndex still holds the previous selection here. It is overwritten only
                // after this block.
                FeatureItem localFeatureItem = ScrollToSelectedListener.this.host
                        .getItem(ScrollToSelectedListener.this.host.selectedIndex, 0);
                // The previous item is collapsed only when the selection moves to a different
                // position and that item is expanded.
                if ((ScrollToSelectedListener.this.host.selectedIndex != ScrollToSelectedListener.this.targetIndex)
                        && (localFeatureItem.expanded)) {
                    localFeatureItem.expanded = false;
                    // A collapsed item stays marked selected only while one of its sub-items is
                    // selected.
                    if (ScrollToSelectedListener.this.host
                            .hasSelectedSubItem(
                                    ScrollToSelectedListener.this.host.selectedIndex)) {
                        localFeatureItem.selected = true;
                    } else {
                        localFeatureItem.selected = false;
                    }
                    ScrollToSelectedListener.this.host
                            .notifyItemChanged(ScrollToSelectedListener.this.host.selectedIndex);
                    ScrollToSelectedListener.this.host.layoutManager.scrollToPositionWithOffset(
                            ScrollToSelectedListener.this.targetIndex, 0);
                }
                // This always runs, even when nothing was collapsed, so selection tracks the
                // target on every scroll.
                ScrollToSelectedListener.this.host.selectedIndex = ScrollToSelectedListener.this.targetIndex;
                // Flag 16 (FLAG_NOT_TOUCHABLE) is cleared only after the scroll ends, so touches
                // stay blocked while it runs.
                ScrollToSelectedListener.this.host.activity.getWindow()
                        .clearFlags(16);
                super.onAnimationEnd(paramAnonymousAnimator);
            }
        });
        localValueAnimator.start();
        super.onAnimationEnd(animation);
    }
}
