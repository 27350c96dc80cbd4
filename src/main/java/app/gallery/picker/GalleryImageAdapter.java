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
import com.bumptech.glide.RequestBuilder;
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
    public List<MediaItem> mediaItems;
    public Context context;
    public GalleryCallback listener;
    public LayoutInflater inflater;
    public List<MediaItem> selectedItems;

    /**
     * The list passed in becomes selectedItems and is held, not copied, so changes here show in
     * the caller's list and the reverse. mediaItems always starts empty.
     */
    public GalleryImageAdapter( Context context, List<MediaItem> mediaItems, GalleryCallback listener )
    {
        this.mediaItems = new ArrayList<>();
        this.context = context;
        this.selectedItems = mediaItems;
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
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i)
    {
        return new ImageViewHolder(inflater.inflate( R.layout.img_item_image, parent, false ), listener );
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int i)
    {

        MediaItem item = mediaItems.get( i );
        ((RequestBuilder)((RequestBuilder) Glide.with(this.context).load(item.path).placeholder(R.drawable.movie_maker_logo)).error(R.drawable.movie_maker_logo)).into(holder.imageView);

        // This is a linear scan by path, so with n selected items each bind costs O(n).
        boolean exists = false;
        Iterator<MediaItem> it = selectedItems.iterator();

        while (true) {
            if (it.hasNext()) {
                if (((MediaItem) it.next()).path.equals(item.path)) {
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
            view.setSelected( true );
            GalleryCallback galleryCallback = this.listener;
            int e = getAdapterPosition();
            GalleryFragment callback = ((GalleryFragment) galleryCallback);
            MediaItem mediaItem = callback.imageAdapter.mediaItems.get(e);
            List<MediaItem> selectedItems = callback.imageAdapter.selectedItems;
            // foundIndex stays -1 when the tapped item is not selected yet.
            int foundIndex = -1;

            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).path.equals(mediaItem.path)) {
                    foundIndex = i;
                    break;
                }
            }

            // Mode 2 toggles items within a multi-selection capped at settings.maxCount. Any other
            // mode keeps at most one selected item.
            if (callback.settings.selectionMode == 2) {
                if (foundIndex != -1) {
                    callback.imageAdapter.removeItem(foundIndex, e);
                } else if (callback.imageAdapter.selectedItems.size() >= callback.settings.maxCount) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(callback.getActivity(), R.style.MyPopupMenu));
                    builder.setTitle("Maximum Photos");
                    builder.setMessage("You can Select up to 20 Photos");
                    builder.setPositiveButton("Ok",new DismissListener(callback));
                    builder.setIcon(R.drawable.img_gallery);
                    builder.show();
                    Toast.makeText(callback.getActivity(), String.format(callback.getString(R.string.strMaxPhotoCount), Integer.valueOf(callback.settings.maxCount)), 0).show();
                } else if (new File(mediaItem.path).length() != 0) {
                    callback.imageAdapter.addItem(mediaItem);
                } else {
                    Toast.makeText(callback.getActivity(), "This image not available!", 0).show();
                }
            } else if (foundIndex != -1) {
                callback.imageAdapter.removeItem(foundIndex, e);
            } else {
                // Clearing both lists before the add keeps single-select mode to one item.
                if (callback.imageAdapter.selectedItems.size() > 0) {
                    GalleryImageAdapter adapter = callback.imageAdapter;
                    adapter.selectedItems.clear();
                    ((SelectImageActivity) adapter.context).selectedItems.clear();
                    adapter.notifyDataSetChanged();
                }
                callback.imageAdapter.addItem(mediaItem);
                if (callback.settings.allowTrim) {
                    Holder imageLoader = callback.imageLoader;
                    List<MediaItem> selected = callback.imageAdapter.selectedItems;

                    if (selected != null && selected.size() > 0) {
                        // Drop selections whose files no longer exist before delivering them
                        for (int i = 0; i < selected.size(); i++) {
                            if (!new File(selected.get(i).path).exists()) {
                                // Stepping i back after the remove stops the next element, which
                                // shifts down into slot i, from being skipped. The activity's list
                                // drops the same item, so both lists stay in step.
                                ((SelectImageActivity) callback.getActivity()).selectedItems.remove(selected.get(i));
                                selected.remove(i);
                                i--;
                            }
                        }
                        ((LoadListener) imageLoader.value).onMediaLoaded(selected);
                    }
                }
            }
            ((SelectImageActivity) callback.getActivity()).refreshSelectedCount();
        }
    }

    /**
     * Adds the item to both this adapter's list and the activity's list, so the two stay in step.
     * The strip refresh and scroll go through runOnUiThread.
     */
    public void addItem(@NonNull MediaItem selectedItem) {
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
        notifyItemRangeChanged( adapterPosition, 1 );

        SelectImageActivity slectedimagesctivity = (SelectImageActivity) this.context;
        Objects.requireNonNull( slectedimagesctivity );
        StringBuilder sb = new StringBuilder();

        sb.append( "=0=111===" );

        Log.d( "RRRRRR===>", sb.toString() );
        slectedimagesctivity.selectedItems.remove( selectedIndex );
        slectedimagesctivity.imageAdapter.updateItems( slectedimagesctivity.selectedItems );

        // When the strip becomes empty, the empty text is shown again.
        if (slectedimagesctivity.selectedItems.size() == 0)
        {
            StringBuilder sb2 = new StringBuilder();
            sb2.append( "=1=111===" );
            Log.d( "RRRRRR===>", sb2.toString() );
            slectedimagesctivity.emptyText.setVisibility( View.VISIBLE );
        }
        slectedimagesctivity.refreshSelectedCount();
    }

}
