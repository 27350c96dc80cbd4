/*
 * Drives a horizontal RecyclerView where each row is one group of a TemplateCatalog. Item 0 of a
 * group is the header drawn in the row, and the remaining items are sub items inflated into an
 * expandable side panel. The constructor restores the last pick for the current mode from
 * PreferenceStore, and bindItem paints the header and any sub views from the items' flags. Taps go
 * through onClick into selectPosition. There a header with sub items toggles its panel with a
 * width animation, while any other tap moves the selection, rebinds the rows and saves the pick.
 * selectedItemPosition and selectedSubItemPosition remember the last pick so the next one can
 * clear it.
 */
package app.features.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.core.widget.AutoSizeableTextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.VideoAddSong.SongAddActivity;
import com.rentanix.videomaker.movie.maker.VideoEditing.CreateVideoMakerActivity;

import app.allvideos.model.PreferenceStore;
import app.music.player.MusicManager;

/**
 * One adapter position is one group. Because getItemViewType returns the position, every row gets
 * its own view type, and the holder constructor can treat that type as its group index.
 */
public class FeatureAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public LinearLayoutManager layoutManager;
    /**
     * Shared by every name label that bindItem sets up, so all titles step through the same sizes.
     */
    public int[] autoSizePresets;
    public PreferenceStore prefs;
    /**
     * Set by selectPosition to the item whose mark the latest pick cleared.
     */
    public FeatureItem previousItem;
    public FeatureItem currentItem;
    /**
     * The sub index inside the group at itemPosition; 0 means the header itself.
     */
    public int subItemPosition;
    /**
     * Captured once in the constructor, so getItemCount does not follow later changes to the group
     * list.
     */
    public int sectionCount;
    /**
     * The last committed pick. It differs from itemPosition only during a selectPosition call,
     * where it is read before being overwritten.
     */
    public int selectedItemPosition;
    public int selectedSubItemPosition;
    public int itemPosition;
    public TemplateType mode;
    public Context context;
    public TemplateCatalog sections;
    public Activity activity;
    public RecyclerView recyclerView;
    /**
     * Set false when a tap only toggles a panel and true when it makes a real pick; onClick passes
     * it on to applyFeatureState.
     */
    public boolean selecting;

    public LayoutInflater inflater;
    public SelectionListener listener;
    public int scrollOffset;
    /** The group whose sub items are expanded. */
    public int selectedIndex;

    /**
     * getItem is called on the restored positions right away, so the catalog must hold at least
     * one group and the stored indexes must still exist in it.
     */
    public FeatureAdapter(Activity activity, RecyclerView recyclerView, TemplateType mode, TemplateCatalog sections, int startType) {
        this.activity = activity;
        this.context = this.activity;
        this.recyclerView = recyclerView;
        this.prefs = new PreferenceStore(this.activity);
        this.mode = mode;
        this.inflater = LayoutInflater.from(this.context);
        this.sections = sections;
        this.sectionCount = this.sections.groups.size();

        // Preset text sizes 1..13 for uniform auto-sizing
        this.autoSizePresets = new int[13];
        for (int i = 0; i < this.autoSizePresets.length; i++) {
            this.autoSizePresets[i] = i + 1;
        }

        this.layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        this.layoutManager.setMeasurementCacheEnabled(true);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // With change animations off, notifyItemChanged rebinds a row in place instead of
        // cross-fading between an old and a new holder.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) this.recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        this.itemPosition = 0;
        this.subItemPosition = 0;
        // On a fresh start, where the flag is missing or true, both positions stay 0. Otherwise
        // they are read from keys made of a fixed prefix plus mode.code, falling back to 0.
        if (!this.prefs.prefs.getBoolean("everything_fresh_start", true)) {
            this.itemPosition = this.prefs.getInt(new StringBuilder("default_item_position_").append(this.mode.code).toString(), this.itemPosition);
            this.subItemPosition = this.prefs.getInt(new StringBuilder("default_sub_item_position_").append(this.mode.code).toString(), this.subItemPosition);
        }
        // startType 1 in ANIMATION mode forces group 0, sub item 0 even over a stored pick.
        if (startType == 1 && this.mode == TemplateType.ANIMATION) {
            this.itemPosition = 0;
            this.subItemPosition = 0;
        }

        // Writing the positions back makes a forced reset replace the stored pick as well.
        this.prefs.putInt(new StringBuilder("default_item_position_").append(this.mode.code).toString(), this.itemPosition);
        this.prefs.putInt(new StringBuilder("default_sub_item_position_").append(this.mode.code).toString(), this.subItemPosition);
        this.currentItem = getItem(this.itemPosition, this.subItemPosition);
        // The restored item is the selected one, so the next pick clears it.
        this.selectedItemPosition = this.itemPosition;
        this.selectedSubItemPosition = this.subItemPosition;
        this.currentItem.selected = true;
    }

    @Override
    public int getItemCount() {
        return this.sectionCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.item_view, parent, false);
        return new ItemViewHolder(itemView, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    /**
     * Reads through the current positions, so after selectPosition it returns the same item as
     * currentItem.
     */
    public FeatureItem getCurrentItem() {
        return this.sections.groups.get(this.itemPosition).items.get(this.subItemPosition);
    }

    public FeatureItem getItem(int position, int subPosition) {
        return this.sections.groups.get(position).items.get(subPosition);
    }

    /**
     * Returns null when the row is not attached; selectPosition uses the result without a check,
     * so the tapped row must be on screen.
     */
    public ItemViewHolder getViewHolder(int position) {
        return (ItemViewHolder) this.recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Starts at 1 so the header's own flag is ignored; a group with only a header returns false.
     */
    public boolean hasSelectedSubItem(int position) {
        int size = this.sections.groups.get(position).items.size();
        for (int subIndex = 1; subIndex < size; subIndex++) {
            if (this.getItem(position, subIndex).selected) {
                return true;
            }
        }
        return false;
    }

    /**
     * The fade takes 250 ms. At the end alpha goes back to 1, and a fade to 0 also sets the view
     * GONE, so a later VISIBLE shows it fully opaque.
     */
    public final void fadeAlpha(final View view, float from, final float to) {
        view.setVisibility(View.VISIBLE);
        ValueAnimator fadeAlphaAnimator = ValueAnimator.ofFloat(from, to);
        fadeAlphaAnimator.setInterpolator(new DecelerateInterpolator());
        fadeAlphaAnimator.setDuration(250L);
        fadeAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        fadeAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (to == 0.0F) {
                    view.setVisibility(View.GONE);
                }

                view.setAlpha(1.0F);
                super.onAnimationEnd(animation);
            }
        });
        fadeAlphaAnimator.start();
    }

    /**
     * Paints one row from its group's items. Sub views exist only while the header is expanded,
     * and each is looked up again by its view id, which is its sub index.
     */
    public void bindItem(ItemViewHolder itemViewHolder, int position) {
        int size = sections.groups.get(position).items.size();
        // The header item is marked new while any of its sub items is new
        for (int i = 1; i < size; i++) {
            if (sections.groups.get(position).items.get(i).isNew) {
                sections.groups.get(position).items.get(0).isNew = true;
                break;
            }
            // Clearing before each non-new item leaves the flag false when no sub item is new. A
            // group with only a header never enters the loop and keeps its flag.
            sections.groups.get(position).items.get(0).isNew = false;
        }

        // Sub views are inflated only when the container is empty, so rebinding an open panel does
        // not add duplicates. Each view is tagged with group and sub index for onClick and given
        // the sub index as id for the lookup below.
        if (sections.groups.get(position).items.get(0).expanded && itemViewHolder.subItemsContainer.getChildCount() < 1) {
            for (int i = 1; i < size; i++) {
                View subItemView = inflater.inflate(R.layout.sub_item_view, itemViewHolder.subItemsContainer, false);
                subItemView.setTag(R.id.feature_item_position_tag, position);
                subItemView.setTag(R.id.feature_sub_item_position_tag, i);
                subItemView.setId(i);
                subItemView.setOnClickListener(this);
                itemViewHolder.subItemsContainer.addView(subItemView);
            }
        }

        // A collapsed group drops its sub views and sets the width back from the fixed value left
        // by the expand animation to WRAP_CONTENT, so the row shrinks to the header.
        if (!sections.groups.get(position).items.get(0).expanded) {
            itemViewHolder.subItemsContainer.removeAllViews();
            itemViewHolder.subItemsContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemViewHolder.subItemsContainer.requestLayout();
        }

        ImageView selectedImage = null;
        ImageView mainImage = null;
        TextView nameText = null;
        RelativeLayout selectedCover = null;
        // Index 0 paints the row's own header views; each later index paints the matching sub view
        // when it exists.
        for (int i = 0; i < size; i++) {
            FeatureItem item = sections.groups.get(position).items.get(i);
            if (i == 0) {
                mainImage = itemViewHolder.mainImage;
                selectedImage = itemViewHolder.selectedImage;
                nameText = itemViewHolder.nameText;
                selectedCover = itemViewHolder.selectedCover;
            } else {
                View subItemView = itemViewHolder.subItemsContainer.findViewById(i);
                if (subItemView != null) {
                    selectedImage = subItemView.findViewById(R.id.selected_image);
                    nameText = subItemView.findViewById(R.id.name_text);
                    selectedCover = subItemView.findViewById(R.id.selected_cover);
                    mainImage = subItemView.findViewById(R.id.main_image);
                } else {
                    // A collapsed group has no sub views, so the header keeps its own look.
                    continue;
                }
            }

            // Items of kind -50 use the reload icon as their selected mark.
            if (item.kind == -50) {
                selectedImage.setImageResource(R.drawable.tik_icon_reload);
            }

            int iconRes = item.iconRes;
            // An iconRes of -1 leaves whatever image the view already shows.
            if (iconRes != -1) {
                mainImage.setImageDrawable(context.getDrawable(iconRes));
            }

            if (item.title != null) {
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);
                nameText.setText(item.title);
                nameText.setMaxLines(1);
                // Sizes step through presets of 1 to 13 dip, with 13 matching the text size set
                // above. Below API 27 only a TextView of that support type gets autosizing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    nameText.setAutoSizeTextTypeUniformWithPresetSizes(autoSizePresets, TypedValue.COMPLEX_UNIT_DIP);
                } else if (nameText instanceof AutoSizeableTextView) {
                    ((AutoSizeableTextView) nameText).setAutoSizeTextTypeUniformWithPresetSizes(autoSizePresets, TypedValue.COMPLEX_UNIT_DIP);
                }
            }

            // A selected item fades its cover in on every bind; an unselected one hides both marks
            // at once without animation.
            if (item.selected) {
                selectedImage.setVisibility(View.VISIBLE);
                fadeAlpha(selectedCover, 0.0F, 1.0F);
            } else {
                selectedImage.setVisibility(View.GONE);
                selectedCover.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles one tap. The header of a group with more than one item toggles the panel and leaves
     * the selection alone; a sub item, or the only item of a group, becomes the new pick. Example:
     * group 2 holding 4 items, so (2,0) toggles and (2,3) selects.
     */
    public void selectPosition(int position, int subPosition) {
        // A header with sub items toggles its panel instead of being selected
        if (sections.groups.get(position).items.size() != 1 && subPosition <= 0) {
            selecting = false;
            if (getItem(position, 0).expanded) {
                // Block touches while the panel animates
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                FeatureItem headerItem = getItem(position, 0);
                headerItem.expanded = false;
                // Collapsing a group whose sub item is picked marks the header again, so the
                // closed row still shows the pick.
                if (hasSelectedSubItem(position) && !headerItem.selected) {
                    headerItem.selected = true;
                    fadeAlpha(getViewHolder(position).selectedImage, 0.0F, 1.0F);
                    fadeAlpha(getViewHolder(position).selectedCover, 0.0F, 1.0F);
                }

                LinearLayout container = getViewHolder(position).subItemsContainer;
                // The panel shrinks from its current width to 0 over 250 ms. The listeners receive
                // this adapter together with the container or the group position.
                ValueAnimator collapseAnimator = ValueAnimator.ofInt(container.getWidth(), 0);
                collapseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                collapseAnimator.setDuration(250L);
                collapseAnimator.addUpdateListener(new LayoutWidthListener(this, container));
                collapseAnimator.addListener(new PanelCloseListener(this, position));
                collapseAnimator.start();
            } else {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                FeatureItem headerItem = getItem(position, 0);
                headerItem.expanded = true;
                // Binding first inflates the sub views, which the width loop below counts;
                // measuring before this would find an empty container.
                bindItem(getViewHolder(position), position);
                LinearLayout container = getViewHolder(position).subItemsContainer;
                // While the panel is open, the mark moves off the header. Collapse puts it back if
                // a sub item in the group is picked.
                if (headerItem.selected) {
                    headerItem.selected = false;
                    fadeAlpha(getViewHolder(position).selectedImage, 1.0F, 0.0F);
                    fadeAlpha(getViewHolder(position).selectedCover, 1.0F, 0.0F);
                }

                float margin = context.getResources().getDimension(R.dimen.recycler_item_sub_item_margin);
                float subItemWidth = context.getResources().getDimension(R.dimen.recycler_sub_item_width);
                int targetWidth = 0;

                // The target width is one margin plus one sub item width per child, truncated to
                // int at each step. For example, 3 children with a 4 px margin and a 60 px width
                // give 192.
                for (int i = 0; i < container.getChildCount(); ++i) {
                    targetWidth = (int) (targetWidth + margin + subItemWidth);
                }

                ValueAnimator expandAnimator = ValueAnimator.ofInt(0, targetWidth);
                expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                expandAnimator.setDuration(250L);
                expandAnimator.addUpdateListener(new LayoutWidthUpdater(this, container));
                expandAnimator.start();
                // Adding the listener after start still catches the end, since the animation runs
                // on later frames.
                expandAnimator.addListener(new ScrollToSelectedListener(this, position));
            }
        } else {
            selecting = true;
            itemPosition = position;
            subItemPosition = subPosition;
            // previousItem comes from the stored last pick, not from itemPosition, which was just
            // overwritten.
            previousItem = getItem(selectedItemPosition, selectedSubItemPosition);
            currentItem = getItem(itemPosition, subItemPosition);
            previousItem.selected = false;
            // The old group's header is cleared too, because collapse may have marked it for a
            // picked sub item.
            getItem(selectedItemPosition, 0).selected = false;
            currentItem.selected = true;
            if (currentItem.isNew) {
                // The key joins the prefix with id, kind and position, the same key FeatureItem
                // reads, so the badge stays off on the next load.
                prefs.putBoolean(new StringBuilder("feature_sub_item_is_new").append(currentItem.id).append(currentItem.kind).append(currentItem.position).toString(), false);
                currentItem.isNew = false;
            }

            // Both the old and the new row rebind. When they are the same group, the row is simply
            // notified twice.
            notifyItemChanged(selectedItemPosition);
            notifyItemChanged(position);
            selectedItemPosition = position;
            selectedSubItemPosition = subPosition;
            // The pick is stored under the same per-mode keys the constructor restores from.
            prefs.putInt(new StringBuilder("default_item_position_").append(mode.code).toString(), position);
            prefs.putInt(new StringBuilder("default_sub_item_position_").append(mode.code).toString(), subPosition);
        }
    }

    @Override
    public void onClick(View view) {
        // Nothing happens without a listener. The listener is cast to CreateVideoMakerActivity, so
        // it must be one.
        if (listener != null) {
            int clickedItemPosition = (Integer) view.getTag(R.id.feature_item_position_tag);
            int clickedSubItemPosition = (Integer) view.getTag(R.id.feature_sub_item_position_tag);
            // Items of kind -100 ignore taps.
            if (getItem(clickedItemPosition, clickedSubItemPosition).kind == -100) {
                return;
            }

            CreateVideoMakerActivity editorActivity = (CreateVideoMakerActivity) listener;
            // In MUSIC mode, group 0 clears the default music and selects through the activity's
            // currentAdapter. Groups 1 to 3 open SongAddActivity with request code 234 and the
            // group index as an extra. Every other tap selects normally.
            if (editorActivity.currentFeature == TemplateType.MUSIC && clickedItemPosition == 0) {
                MusicManager.defaultUri = null;
                editorActivity.musicItem = 0;
                editorActivity.currentAdapter.selectPosition(0, clickedSubItemPosition);
                editorActivity.applyFeatureState(editorActivity.currentAdapter.selecting, false);
            } else {
                Intent intent;
                if (editorActivity.currentFeature == TemplateType.MUSIC && clickedItemPosition == 1) {
                    // If starting the picker throws, a short toast is shown instead.
                    try {
                        editorActivity.musicItem = 1;
                        intent = new Intent(editorActivity, SongAddActivity.class);
                        intent.putExtra("checkboolean", true);
                        intent.putExtra("checitem", 1);
                        editorActivity.startActivityForResult(intent, 234);
                    } catch (Exception e) {
                        Toast.makeText(editorActivity.appContext, "Problem Occurred while Selecting Music", Toast.LENGTH_SHORT).show();
                    }
                } else if (editorActivity.currentFeature == TemplateType.MUSIC && clickedItemPosition == 2) {
                    try {
                        editorActivity.musicItem = 2;
                        intent = new Intent(editorActivity, SongAddActivity.class);
                        intent.putExtra("checkboolean", true);
                        intent.putExtra("checitem", 2);
                        editorActivity.startActivityForResult(intent, 234);
                    } catch (Exception e) {
                        Toast.makeText(editorActivity.appContext, "Problem Occurred while Selecting Music", Toast.LENGTH_SHORT).show();
                    }
                } else if (editorActivity.currentFeature == TemplateType.MUSIC && clickedItemPosition == 3) {
                    try {
                        editorActivity.musicItem = 3;
                        intent = new Intent(editorActivity, SongAddActivity.class);
                        intent.putExtra("checkboolean", true);
                        intent.putExtra("checitem", 3);
                        editorActivity.startActivityForResult(intent, 234);
                    } catch (Exception e) {
                        Toast.makeText(editorActivity.appContext, "Problem Occurred while Selecting Music", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // This goes through the activity's currentAdapter, not necessarily this
                    // adapter, and then passes that adapter's selecting flag on.
                    editorActivity.currentAdapter.selectPosition(clickedItemPosition, clickedSubItemPosition);
                    editorActivity.applyFeatureState(editorActivity.currentAdapter.selecting, false);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Declares no methods; onClick only checks it against null and then casts it.
     */
    public interface SelectionListener {
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemContainer;
        public ImageView mainImage;
        public TextView nameText;
        public RelativeLayout selectedCover;
        public ImageView selectedImage;
        public LinearLayout subItemsContainer;

        /**
         * position is the view type, which equals the group index. The header's tags carry that
         * index and sub index 0, so a header tap reaches selectPosition as (position, 0).
         */
        public ItemViewHolder(View itemView, int position) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.item_as_sub_item);
            mainImage = itemContainer.findViewById(R.id.main_image);
            nameText = itemContainer.findViewById(R.id.name_text);
            selectedCover = itemContainer.findViewById(R.id.selected_cover);
            selectedImage = itemContainer.findViewById(R.id.selected_image);
            itemContainer.setTag(R.id.feature_item_position_tag, position);
            itemContainer.setTag(R.id.feature_sub_item_position_tag, 0);
            itemContainer.setOnClickListener(FeatureAdapter.this);
            subItemsContainer = itemView.findViewById(R.id.sub_items_container);

            // A group with groupId -100 hides its upper and lower part container.
            if (FeatureAdapter.this.sections.groups.get(position).groupId == -100) {
                itemView.findViewById(R.id.upper_and_lower_part_container).setVisibility(View.GONE);
            }

        }
    }
}
