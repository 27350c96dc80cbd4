package app.gallery.picker;

import com.rentanix.videomaker.movie.maker.PhotoSelection.SelectImageActivity;

/**
 * After an add, refreshes the selected-photo strip and scrolls to its last entry.
 */
public class ScrollToEndTask implements Runnable {
    public final SelectImageActivity activity;

    public ScrollToEndTask(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // This only hides the empty text. Showing it again is left to removal and delete-all.
        if (this.activity.selectedItems.size() >= 1) {
            // 8 is View.GONE.
            this.activity.emptyText.setVisibility(8);
        }
        this.activity.imageAdapter.updateItems(this.activity.selectedItems);
        SelectImageActivity activity2 = this.activity;
        // With an empty strip, the target position is -1.
        activity2.selectedPhotosList.smoothScrollToPosition(activity2.imageAdapter.getItemCount() - 1);
    }
}
