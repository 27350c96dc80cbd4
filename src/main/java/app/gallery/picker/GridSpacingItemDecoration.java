/*
 * Spreads a fixed gap between grid columns and above every row but the first, with no gap at the
 * outer left and right edges.
 */
package app.gallery.picker;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;

    /**
     * includeEdge is accepted but not stored.
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example with spanCount 3 and spacing 9. Column 0 gets left 0 and right 6, column 1 gets
        // 3 and 3, and column 2 gets 6 and 0. Every gap between neighbouring cells therefore adds
        // up to 9.
        int column = position % spanCount;
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Positions below spanCount form the first row and get no top gap.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
