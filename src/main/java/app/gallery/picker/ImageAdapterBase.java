/*
 * Base adapter that keeps a context and a MediaItem list and supplies the item count and list
 * replacement. Binding assumes the adapter is a SelectedImageAdapter with SelectedViewHolder
 * cells: it loads each item's path into the photo view and tags the close button with that item.
 */
package app.gallery.picker;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rentanix.videomaker.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageAdapterBase<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<MediaItem> items;

    public ImageAdapterBase(Context context) {
        this.context = context;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Any subclass other than SelectedImageAdapter, or another holder type, throws
        // ClassCastException here.
        SelectedImageAdapter adapter = (SelectedImageAdapter) this;
        SelectedImageAdapter.SelectedViewHolder holder = (SelectedImageAdapter.SelectedViewHolder) viewHolder;
        List<MediaItem> adapterItems = adapter.items;
        MediaItem item = adapterItems == null ? null : adapterItems.get(position);
        // Loads with the subclass's activity, center-cropped and without a fade-in. The logo shows
        // if loading fails.
        Glide.with(adapter.activity)
                .load(item.path.toString())
                .dontAnimate()
                .centerCrop()
                .error(R.drawable.movie_maker_logo)
                .into(holder.photoView);
        // The close button's click handler reads this tag to know which item to remove, so the tag
        // must be refreshed on every bind.
        holder.closeButton.setTag(item);

    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }


    /**
     * Stores the caller's list itself, not a copy, so later changes to that list appear after the
     * next notify.
     */
    public void updateItems(ArrayList<MediaItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
