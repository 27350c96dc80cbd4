/*
 * Shows the activity's chosen images as thumbnails, each with a close button; binding is done in
 * ImageAdapterBase. Tapping close removes the tagged item from activity.selectedItems and
 * refreshes this adapter with that same list. It also shows the empty text when no items remain
 * and unmarks the item in the gallery fragment's grid unless its timestamp is -1. Finally it
 * updates the selected count.
 */
package app.gallery.picker;

import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.PhotoSelection.SelectImageActivity;

public class SelectedImageAdapter extends ImageAdapterBase<Uri, SelectedImageAdapter.SelectedViewHolder> {
    /**
     * Used by the base class for Glide and by the close handler to reach the selection state.
     */
    public SelectImageActivity activity;

    public SelectedImageAdapter(SelectImageActivity selectImageActivity) {
        super(selectImageActivity);
        this.activity = selectImageActivity;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the activity passed to the constructor, stored by the base class as
        // context.
        return new SelectedViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_select_img_thumbnail, viewGroup, false));
    }

    /**
     * Not static, so the click handler can reach the outer adapter's activity.
     */
    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        public ImageView closeButton;
        public ImageView photoView;

        public SelectedViewHolder(View view) {
            super(view);
            this.photoView = view.findViewById(R.id.selected_photo);
            this.closeButton = view.findViewById(R.id.iv_close);
            // One listener per cell, created once. It reads the item from the tag at click time,
            // so a recycled cell removes the item it currently shows.
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SelectImageActivity activity = SelectedImageAdapter.this.activity;
                    MediaItem item = (MediaItem) view.getTag();
                    Log.d("RRRRRR===>", "=0=000===");
                    // remove matches by equals; if no item matches, the list stays unchanged.
                    activity.selectedItems.remove(item);
                    // Passes the same list object back, so this adapter keeps sharing
                    // activity.selectedItems.
                    activity.imageAdapter.updateItems(activity.selectedItems);
                    // The empty text is only shown here; this handler never hides it again.
                    if (activity.selectedItems.size() == 0) {
                        Log.d("RRRRRR===>", "=1=000===");
                        activity.emptyText.setVisibility(View.VISIBLE);
                    }
                    // Unmark the image in the gallery grid as well
                    if (item.timestamp != -1L) {
                        Log.d("RRRRRR===>", "=2=000===");
                        GalleryImageAdapter galleryAdapter = activity.galleryFragment.imageAdapter;
                        galleryAdapter.selectedItems.remove(item);
                        galleryAdapter.notifyItemChanged(galleryAdapter.mediaItems.indexOf(item));
                        // The full refresh after the single-cell notify redraws every gallery cell
                        // anyway.
                        galleryAdapter.notifyDataSetChanged();
                    }
                    // Runs after the removal, so the count reflects the shortened list.
                    activity.refreshSelectedCount();
                }
            });
        }
    }
}
