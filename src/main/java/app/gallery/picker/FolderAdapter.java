/*
 * Fills a grid with one cell per image folder. onBindViewHolder loads the folder's first image as
 * its cover with Glide, shows the folder name and image count, and attaches a FolderClickListener.
 * The folders list is not set by the constructor; GalleryFragment.onItemsLoaded assigns it before
 * attaching the adapter. FolderClickListener reads selectionCallback to reach the fragment.
 */
package app.gallery.picker;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rentanix.videomaker.R;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter {
    public GalleryFragment fragment;
    public final Selectable selectionCallback;
    public LayoutInflater inflater;
    /**
     * Must be non-null before the RecyclerView asks for the item count or binds a cell.
     */
    public List<ImageFolder> folders;

    public FolderAdapter(GalleryFragment fragment, Selectable selectionCallback) {
        this.fragment = fragment;
        this.selectionCallback = selectionCallback;
        // Uses the fragment's activity, so the fragment must be attached when the adapter is
        // built.
        this.inflater = LayoutInflater.from(fragment.getActivity());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.img_item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Each folder is assumed to hold at least one image. MediaLoader adds an image to every
        // folder right after creating it.
        ImageFolder item = folders.get(position);
        // The first image of the folder serves as its cover
        String path = item.images.get(0).path;
        // The logo drawable shows while the cover loads and stays if the path cannot be loaded.
        Glide.with(fragment.getActivity())
                .load(path)
                .placeholder(R.drawable.movie_maker_logo)
                .error(R.drawable.movie_maker_logo)
                .into(holder.image);
        String size = String.valueOf(folders.get(position).images.size());
        // Both branches set the same text, so the SDK level does not change what is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            holder.nameView.setText(item.name);
            holder.countView.setText(size);
        } else {
            holder.nameView.setText(item.name);
            holder.countView.setText(size);
        }

        // A new listener is built on every bind with the folder now at this position, so a
        // recycled cell opens the folder it currently shows.
        holder.itemView.setOnClickListener(new FolderClickListener(this, item));

    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Caches the cover, name and count views from img_item_folder once per inflated cell.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView nameView;
        public TextView countView;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.selectImage);
            nameView = itemView.findViewById(R.id.tv_name);
            countView = itemView.findViewById(R.id.tv_number);
        }

    }
}
