/*
 * RecyclerView adapter for the photos being rearranged. items holds the MediaItem list, and the
 * delete listener removes entries from it directly. Each bind loads the item's thumbnail with
 * Glide, center-cropped into img_thumb, and attaches new delete and edit listeners that hold the
 * PhotoViewHolder. Those listeners read the position from the holder when clicked, not the
 * position passed to the bind.
 */
package app.photo.rearrange.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.PhotoRearrange.SelectImageSwapActivity;

import app.gallery.picker.MediaItem;

import java.util.ArrayList;

public class SwapPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty; getItemCount reports its size, so changes must be followed by a notify call
     * before the list redraws.
     */
    public ArrayList<MediaItem> items = new ArrayList<>();
    public SwapListener listener;
    public SelectImageSwapActivity activity;

    /**
     * Has no methods; the adapter only keeps the instance it is given.
     */
    public interface SwapListener {
    }

    public SwapPhotoAdapter(SelectImageSwapActivity activity, SwapListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        // Loads the thumbnail for the position being bound, center-cropped into img_thumb.
        Glide.with(photoViewHolder.adapter.activity).load(photoViewHolder.adapter.items.get(position).thumbnail)
                .centerCrop().into((ImageView) photoViewHolder.itemView.findViewById(R.id.img_thumb));

        // New listener objects are attached on every bind and replace the ones set when this row
        // view was last bound.
        photoViewHolder.itemView.findViewById(R.id.img_delete).setOnClickListener(new DeletePhotoClickListener(photoViewHolder));
        photoViewHolder.itemView.findViewById(R.id.img_edit).setOnClickListener(new EditPhotoClickListener(photoViewHolder));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself while the parent still
        // supplies its layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_select_image_swap, parent, false);
        return new PhotoViewHolder(this, view);
    }

    public final class PhotoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Adapter reference that the click listeners use to reach items and the activity.
         */
        public final SwapPhotoAdapter adapter;

        public PhotoViewHolder(SwapPhotoAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
        }
    }

}
