/*
 * Refreshes the selected-images strip from the activity's current list, hides the empty-state text
 * once at least one item exists, and smooth-scrolls to the last entry.
 */
package app.gallery.picker;

import android.view.View;

import com.rentanix.videomaker.movie.maker.PhotoSelection.SelectImageActivity;

public class ScrollToEndTask implements Runnable {
    public final SelectImageActivity activity;

    public ScrollToEndTask(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (this.activity.selectedItems.size() >= 1) {
            this.activity.emptyText.setVisibility(View.GONE);
        }
        this.activity.imageAdapter.updateItems(this.activity.selectedItems);
        // With 5 items the target is position 4, the newest entry.
        this.activity.selectedPhotosList.smoothScrollToPosition(this.activity.imageAdapter.getItemCount() - 1);
    }
}
