package app.gallery.picker;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int orientation;
    public int spacing;

    public ListSpacingItemDecoration(int spacing, int orientation) {
        // Only 0 and 1 set the fields. Any other value leaves spacing and orientation at 0, so no
        // offset is ever added.
        if (orientation == 1 || orientation == 0) {
            this.spacing = spacing;
            this.orientation = orientation;
            return;
        }
        new RuntimeException("mode have to  TYPE_VERTICAL or TYPE_VERTICAL");
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Every item except the last gets a gap after it: to its right for orientation 0
        // (horizontal), below it otherwise.
        int itemCount = parent.getAdapter().getItemCount() - 1;
        if (position != itemCount) {
            if (this.orientation == 0) {
                rect.right = spacing;
            } else {
                rect.bottom = spacing;
            }
        }
    }
}
