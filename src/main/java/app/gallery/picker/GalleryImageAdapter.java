/*
 * RecyclerView adapter for the picker grid, working with a GalleryFragment as listener and a
 * SelectImageActivity as context. A tap goes to the holder's onClick, which uses the fragment's
 * adapter and settings to decide between adding, removing or refusing a selection. addItem and
 * removeItem then update this adapter's selectedItems and the activity's own list together and
 * refresh the activity's strip and count. Both lists must keep the same order, since removeItem
 * drops one index from each, and the context must be a SelectImageActivity, since both methods
 * cast it.
 */
package app.gallery.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.PhotoSelection.SelectImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Grid adapter for the gallery picker. Rows come from mediaItems. A row is drawn as selected when
 * any entry of selectedItems has the same path, so selection is matched by path and not by object
 * identity.
 */
public class GalleryImageAdapter extends RecyclerView.Adapter<GalleryImageAdapter.ImageViewHolder>
{
    /**
     * Rows of the grid; the list starts empty and is filled from outside, which needs a notify
     * call before the grid shows the change.
     */
    public List<MediaItem> mediaItems;
    public Context context;
    public GalleryCallback listener;
    public LayoutInflater inflater;
    public List<MediaItem> selectedItems;

    /**
     * The list passed in becomes selectedItems and is held, not copied, so changes here show in
     * the caller's list and the reverse. mediaItems always starts empty.
     */
    public GalleryImageAdapter( Context context, List<MediaItem> selectedItems, GalleryCallback listener )
    {
        this.mediaItems = new ArrayList<>();
        this.context = context;
        this.selectedItems = selectedItems;
        this.listener = listener;
        this.inflater = LayoutInflater.from( context );
    }

    @Override
    public int getItemCount()
    {
        return mediaItems.size();
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new ImageViewHolder(inflater.inflate( R.layout.img_item_image, parent, false ), listener );
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position)
    {

        MediaItem item = mediaItems.get( position );
        // Glide loads the file at the path into the cell and shows the app logo while loading and
        // when loading fails.
        Glide.with(this.context).load(item.path).placeholder(R.drawable.movie_maker_logo).error(R.drawable.movie_maker_logo).into(holder.imageView);

        // This is a linear scan by path, so with n selected items each bind costs O(n).
        boolean exists = false;
        Iterator<MediaItem> it = selectedItems.iterator();

        // The loop stops at the first path match; with no selected items exists stays false.
        while (true) {
            if (it.hasNext()) {
                if (it.next().path.equals(item.path)) {
                    exists = true;
                    break;
                }
            } else {
                break;
            }
        }

        // Both branches set alpha and foreground because a recycled holder keeps whatever state
        // the row it last showed left on it.
        if(exists) {
            holder.alphaView.setAlpha(0.5f);
            ((FrameLayout) holder.itemView).setForeground(ContextCompat.getDrawable(this.context, R.drawable.selcet_box));
        }
        else
        {
            holder.alphaView.setAlpha(0);
            ((FrameLayout) holder.itemView).setForeground(null);
        }

    }

    /**
     * The holder handles its own clicks. The listener must be a GalleryFragment, since onClick
     * casts it to one.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public ImageView imageView;
        public View alphaView;
        public final GalleryCallback listener;

        public ImageViewHolder(@NonNull View view, GalleryCallback listener)
        {
            super(view);
            this.imageView = view.findViewById(R.id.image_view);
            this.alphaView = view.findViewById(R.id.view_alpha);
            this.listener = listener;
            view.setOnClickListener( this);
        }

        @Override
        public void onClick(@NonNull View view)
        {
            // The cell is marked selected on every tap, even when the tap removes or refuses the
            // selection.
            view.setSelected( true );
            int position = getAdapterPosition();
            GalleryFragment fragment = (GalleryFragment) this.listener;
            MediaItem mediaItem = fragment.imageAdapter.mediaItems.get(position);
            List<MediaItem> selectedItems = fragment.imageAdapter.selectedItems;
            // foundIndex stays -1 when the tapped item is not selected yet.
            int foundIndex = -1;

            // Example: selected paths [a, b, c] and a tap on b give foundIndex 1.
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).path.equals(mediaItem.path)) {
                    foundIndex = i;
                    break;
                }
            }

            // Mode 2 toggles items within a multi-selection capped at settings.maxCount. Any other
            // mode keeps at most one selected item.
            if (fragment.settings.selectionMode == 2) {
                // An item already selected is removed before the cap is checked, so deselecting
                // works even at the limit.
                if (foundIndex != -1) {
                    fragment.imageAdapter.removeItem(foundIndex, position);
                } else if (fragment.imageAdapter.selectedItems.size() >= fragment.settings.maxCount) {
                    // At the cap the tap is refused and reported twice: by a dialog whose OK
                    // button goes to a DismissListener for the fragment, and by a toast formatted
                    // with maxCount.
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(fragment.getActivity(), R.style.MyPopupMenu));
                    builder.setTitle("Maximum Photos");
                    builder.setMessage("You can Select up to 20 Photos");
                    builder.setPositiveButton("Ok",new DismissListener(fragment));
                    builder.setIcon(R.drawable.img_gallery);
                    builder.show();
                    Toast.makeText(fragment.getActivity(), String.format(fragment.getString(R.string.strMaxPhotoCount), Integer.valueOf(fragment.settings.maxCount)), Toast.LENGTH_SHORT).show();
                } else if (new File(mediaItem.path).length() != 0) {
                    // File.length gives 0 for a missing file as well as an empty one, so both take
                    // the toast branch below.
                    fragment.imageAdapter.addItem(mediaItem);
                } else {
                    Toast.makeText(fragment.getActivity(), "This image not available!", Toast.LENGTH_SHORT).show();
                }
            } else if (foundIndex != -1) {
                // Outside mode 2, tapping the selected item deselects it.
                fragment.imageAdapter.removeItem(foundIndex, position);
            } else {
                // Clearing both lists before the add keeps single-select mode to one item.
                if (fragment.imageAdapter.selectedItems.size() > 0) {
                    GalleryImageAdapter adapter = fragment.imageAdapter;
                    adapter.selectedItems.clear();
                    ((SelectImageActivity) adapter.context).selectedItems.clear();
                    // Every row is redrawn so the previously selected cell loses its highlight.
                    adapter.notifyDataSetChanged();
                }
                fragment.imageAdapter.addItem(mediaItem);
                // With allowTrim the selection is handed straight to the fragment's imageLoader
                // callback after the pick.
                if (fragment.settings.allowTrim) {
                    LoadListenerHolder imageLoader = fragment.imageLoader;
                    List<MediaItem> selected = fragment.imageAdapter.selectedItems;

                    if (selected != null && selected.size() > 0) {
                        // Drop selections whose files no longer exist before delivering them
                        for (int i = 0; i < selected.size(); i++) {
                            // Only existence is checked here, so an empty file still passes.
                            if (!new File(selected.get(i).path).exists()) {
                                // Stepping i back after the remove stops the next element, which
                                // shifts down into slot i, from being skipped. The activity's list
                                // drops the same item, so both lists stay in step.
                                ((SelectImageActivity) fragment.getActivity()).selectedItems.remove(selected.get(i));
                                selected.remove(i);
                                i--;
                            }
                        }
                        // The size check ran before pruning, so if every file was gone
                        // onSelectionDone gets an empty list.
                        imageLoader.value.onSelectionDone(selected);
                    }
                }
            }
            ((SelectImageActivity) fragment.getActivity()).refreshSelectedCount();
        }
    }

    /**
     * Adds the item to both this adapter's list and the activity's list, so the two stay in step.
     * The strip refresh and scroll go through runOnUiThread.
     */
    public void addItem(@NonNull MediaItem selectedItem) {
        // The adapter's list is updated first, then the row, then the activity's list, so both
        // lists end with the same item.
        this.selectedItems.add( selectedItem );
        // indexOf compares with equals, which MediaItem does not override, so the row is found
        // only for the same object. For any other object it returns -1.
        notifyItemChanged(this.mediaItems.indexOf(selectedItem));

        SelectImageActivity selectImageActivity = (SelectImageActivity) this.context;
        selectImageActivity.selectedItems.add( selectedItem );

        selectImageActivity.runOnUiThread( new ScrollToEndTask(selectImageActivity) );
    }

    /**
     * selectedIndex indexes both this adapter's selectedItems and the activity's list, so both
     * lists must hold the same order. adapterPosition is the grid row to redraw.
     */
    public void removeItem(int selectedIndex, int adapterPosition)
    {
        this.selectedItems.remove( selectedIndex );
        // Redraws just the tapped row, the same as notifyItemChanged(adapterPosition).
        notifyItemRangeChanged( adapterPosition, 1 );

        SelectImageActivity activity = (SelectImageActivity) this.context;
        // A null context fails here with NullPointerException before the activity's list is
        // touched.
        Objects.requireNonNull( activity );

        Log.d( "RRRRRR===>", "=0=111===" );
        activity.selectedItems.remove( selectedIndex );
        // The strip adapter gets the shortened list so the removed thumbnail goes away.
        activity.imageAdapter.updateItems( activity.selectedItems );

        // When the strip becomes empty, the empty text is shown again.
        if (activity.selectedItems.size() == 0)
        {
            Log.d( "RRRRRR===>", "=1=111===" );
            activity.emptyText.setVisibility( View.VISIBLE );
        }
        // The count is refreshed on every removal, whether or not the strip is now empty.
        activity.refreshSelectedCount();
    }

}
