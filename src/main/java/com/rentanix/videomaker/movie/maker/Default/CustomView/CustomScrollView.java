/*
 * A ScrollView that adds scrollToView, which converts a descendant's bounds into its own
 * coordinates and smooth-scrolls vertically to them.
 */
package com.rentanix.videomaker.movie.maker.Default.CustomView;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that can bring one of its descendants into view.
 */
public class CustomScrollView extends ScrollView {
    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scrolls so the view's top edge is at the top of the visible area. */
    public void scrollToView(View view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        // view must be a descendant of this scroll view, or the conversion throws
        // IllegalArgumentException.
        offsetDescendantRectToMyCoords(view, rect);
        smoothScrollTo(0, rect.top);
    }
}
