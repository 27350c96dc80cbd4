package app.gallery.picker;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int orientation;
    public int spacing;

    public ListSpacingItemDecoration(int spacing, int orientation) {
        // Only VERTICAL and HORIZONTAL set the fields. Any other value leaves spacing and
        // orientation at 0, so no offset is ever added.
        if (orientation == RecyclerView.VERTICAL || orientation == RecyclerView.HORIZONTAL) {
            this.spacing = spacing;
            this.orientation = orientation;
            return;
        }
        new RuntimeException("mode have to  TYPE_VERTICAL or TYPE_VERTICAL");
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Every item except the last gets a gap after it: to its right for HORIZONTAL, below it
        // otherwise.
        int itemCount = parent.getAdapter().getItemCount() - 1;
        if (position != itemCount) {
            if (this.orientation == RecyclerView.HORIZONTAL) {
                rect.right = spacing;
            } else {
                rect.bottom = spacing;
            }
        }
    }
}
