/*
 * Supplies the tabs of the feature gallery: one item for each entry of featureIds, plus an empty
 * spacer at each end. Each tab's width is measured once up front by inflating the tab layout with
 * its uppercase title. The spacers are sized so the first and last tabs can reach the center of
 * the strip. Bound views are kept in arrays that FeatureGallery reads while scrolling to find and
 * highlight the centered tab, and tab clicks reach listener with the adapter position.
 */
package app.features.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.videomaker.R;

import java.util.List;

/**
 * Feature gallery internal adapter.
 */
public class GalleryAdapter extends RecyclerView.Adapter {
    public Context context;
    public LayoutInflater inflater;
    public TemplateCatalog[] items;
    public RecyclerView recyclerView;
    /**
     * indicators, labels and lines are indexed by feature index (position minus one); itemViews
     * and itemWidths are indexed by adapter position.
     */
    public View[] indicators;
    public TextView[] labels;
    public ImageView[] lines;
    public View[] itemViews;
    public int[] itemWidths;
    public List<Integer> featureIds;
    public int featureCount;
    public int itemCount;
    public OnItemClickListener listener;

    /**
     * @param context context in which this adapter is used
     * @param items templates used in this adapter
     * @param featureIds indexes of adapters presented in gallery
     * @param recyclerView recycler view containing items
     */
    public GalleryAdapter(Context context, TemplateCatalog[] items, List<Integer> featureIds, RecyclerView recyclerView) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.recyclerView = recyclerView;
        this.featureIds = featureIds;
        this.featureCount = featureIds.size();
        // Two extra positions hold the spacers at 0 and itemCount - 1.
        this.itemCount = featureCount + 2;
        indicators = new View[featureCount];
        labels = new TextView[featureCount];
        lines = new ImageView[featureCount];
        itemViews = new View[itemCount];
        itemWidths = new int[itemCount];
        // Inflated without a parent only for measuring; UNSPECIFIED gives each title its natural
        // width.
        View measureView = inflater.inflate(R.layout.new_gallery_single_view, null);
        TextView measureText = measureView.findViewById(R.id.feature_gallery_text);
        for (int i = 0; i < featureCount; i++) {
            measureText.setText(TemplateType.values()[featureIds.get(i)].title.toUpperCase());
            measureView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            itemWidths[i + 1] = measureView.getMeasuredWidth();
        }
        // Spacer width is half the strip minus half the first tab, so at scroll 0 that tab sits
        // centered. Example: a strip of 1080 and a first tab of 200 give 440, which puts the tab's
        // center at 540.
        itemWidths[0] = this.recyclerView.getLayoutParams().width / 2 - itemWidths[1] / 2;
        // The right spacer does the same for the last tab.
        itemWidths[itemCount - 1] = this.recyclerView.getLayoutParams().width / 2 - itemWidths[itemCount - 2] / 2;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // -1010 marks the two spacers and -2020 marks each real tab.
        return position == 0 || position == itemCount - 1 ? -1010 : -2020;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        GalleryViewHolder galleryHolder = (GalleryViewHolder) holder;
        // Holds the latest bound view for each position; FeatureGallery reads these for on-screen
        // bounds.
        itemViews[position] = galleryHolder.root;
        if (getItemViewType(position) == -2020) {
            final int place = position - 1;
            labels[place] = galleryHolder.label;
            lines[place] = galleryHolder.line;
            // Each bind resets the label to grey; the centered tab's colors are reapplied only by
            // FeatureGallery's scroll listener.
            labels[place].setTextColor(Color.rgb(126,126,126));//for normal view
            indicators[place] = galleryHolder.circle;
            labels[place].setText(TemplateType.values()[featureIds.get(place)].title.toUpperCase());
            updateIndicator(place);
        }
        // Applies the measured width to spacers and tabs alike.
        itemViews[position].getLayoutParams().width = itemWidths[position];
        itemViews[position].requestLayout();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GalleryViewHolder(inflater.inflate(R.layout.new_gallery_single_view, parent, false), viewType);
    }

    /**
     * Updates indicating item state.
     * Manages relation between selecting sub items and indicator.
     * @param index index of updating item
     */
    public void updateIndicator(int index) {
        // The indicator shows when any sub item in any group of this feature's catalog is
        // selected; break leaves only the inner loop, which gives the same result.
        boolean subItemsSelected = false;
        int absoluteIndex = featureIds.get(index);
        for (int i = 0; i < items[absoluteIndex].groups.size(); i++) {
            for (int j = 0; j < items[absoluteIndex].groups.get(i).items.size(); j++) {
                if (items[absoluteIndex].groups.get(i).items.get(j).selected) {
                    subItemsSelected = true;
                    break;
                }
            }
        }
        if (subItemsSelected) {
            indicators[index].setVisibility(View.VISIBLE);
        } else {
            indicators[index].setVisibility(View.GONE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View root;
        public TextView label;
        public ImageView line;
        public View circle;
        public GalleryViewHolder(View itemView, int viewType) {
            super(itemView);
            root = itemView;
            // Spacer holders hide their content but keep the root view, whose width still pads the
            // strip.
            if (viewType == -1010) {
                itemView.findViewById(R.id.root).setVisibility(View.GONE);
            } else if (viewType == -2020) {
                label = itemView.findViewById(R.id.feature_gallery_text);
                line = itemView.findViewById(R.id.feature_gallery_img_line);
                circle = itemView.findViewById(R.id.feature_gallery_circle);
                itemView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Passes the adapter position, which FeatureGallery treats as the tab to center.
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
