/*
 * Builds a horizontal strip of feature tabs in a RecyclerView and keeps the chosen tab centered
 * under the strip's midpoint. GalleryAdapter supplies the tabs, padded by a spacer at each end.
 * The scroll listeners add up the horizontal scroll and highlight whichever tab covers the center.
 * When scrolling goes idle or a tab is clicked, selectFeature animates the remaining distance; if
 * the position changed, it also switches the host activity to that feature, restores its sub item,
 * cross-fades the panels and saves the choice. Positions passed around are adapter positions, one
 * more than the index into featureIds.
 */
package app.features.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.VideoEditing.CreateVideoMakerActivity;
import com.rentanix.videomaker.movie.maker.VideoEditing.CreateVideoMakerActivity.ActivityItemListener;

import app.allvideos.model.DensityUtils;
import app.allvideos.model.PreferenceStore;
import app.ui.listener.FadeOutListener;
import app.ui.listener.StartAnimationRunnable;

import java.util.ArrayList;
import java.util.List;

/**
 * Class providing scrollable container for feature gallery.
 */
@SuppressLint("ClickableViewAccessibility")
public class FeatureGallery {
    public Activity activity;
    public Context context;
    public ViewGroup container;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public GalleryAdapter adapter;
    public OnItemSelectedListener listener;
    public PreferenceStore prefs;
    /**
     * TemplateType ordinals shown in the gallery, in order; an adapter position p maps to
     * featureIds.get(p - 1).
     */
    public List<Integer> featureIds;
    public DensityUtils screenInfo;
    /**
     * Last animated value applied by the running scroll animator, so that each frame scrolls only
     * by the difference.
     */
    public int scrollOffset;
    /**
     * Total horizontal scroll added up from onScrolled deltas; 0 means the first tab is centered.
     */
    public int scrollX = 0;
    /**
     * Value of scrollX when scrolling last came to rest, the base from which selectFeature
     * measures its distance.
     */
    public int settledScrollX = 0;
    /**
     * Adapter position of the last selected tab; it starts at -10, which matches no position, so
     * the first selectFeature call always runs the feature switch.
     */
    public int currentPosition = -10;
    /**
     * When false, the touch listener consumes every touch, so the strip cannot be dragged.
     */
    public boolean touchEnabled = true;
    /**
     * TemplateType ordinal restored at start; selectedIndex holds its adapter position.
     */
    public int selectedFeature;
    public int selectedIndex;
    /**
     * Adapter position of the tab currently under the strip's center, updated while scrolling.
     */
    public int focusedPosition;

    public FeatureGallery(Activity activity, ViewGroup rootView, TemplateCatalog[] adapters, int from) {
        this.activity = activity;
        this.context = activity;
        screenInfo = new DensityUtils(activity);
        prefs = new PreferenceStore(this.context);
        container = rootView.findViewById(R.id.feature_gallery_container);
        featureIds = new ArrayList<>();
        for (int i = 0; i < TemplateType.values().length; i++) {
            // With from equal to 1, ordinals 1 and 4 are left out of the gallery.
            if (from == 1 && (i == 1 || i == 4))
                continue;
            featureIds.add(i);
        }
        int defaultFeature = 0;
        // A stored default is read only once the fresh start flag has been stored as false.
        if (!prefs.prefs.getBoolean("everything_fresh_start", true)) {
            defaultFeature = prefs.prefs.getInt("default_feature_position_", defaultFeature);
        }
        // Falls back to ordinal 0 when the stored ordinal was filtered out, for example a saved 4
        // with from equal to 1.
        selectedFeature = featureIds.contains(defaultFeature)? defaultFeature : 0;
        for (int i = 0; i < featureIds.size(); i++) {
            if (featureIds.get(i) == selectedFeature) {
                // Adding one skips the leading spacer item, which gives the adapter position.
                selectedIndex = i +1;
                break;
            }
        }
        focusedPosition = selectedIndex;
        recyclerView = new RecyclerView(this.context);
        // The width is fixed to the screen width, and GalleryAdapter reads it to size the end
        // spacers.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(screenInfo.screenSize.x, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        container.addView(recyclerView);
        layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setMeasurementCacheEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GalleryAdapter(this.context, adapters, featureIds, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.listener = new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectFeature(position, true);
            }
        };
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true while touchEnabled is false swallows the event before the
                // RecyclerView can scroll.
                return !touchEnabled;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Once a drag or fling stops, the resting scroll is recorded and the tab under the
                // center is snapped exactly into the center.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    settledScrollX = scrollX;
                    selectFeature(focusedPosition, true);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Keeps scrollX in step with every scroll, including the scrolls that
                // selectFeature makes through scrollBy.
                scrollX += dx;
                int[] pos = new int[2];
                recyclerView.getLocationOnScreen(pos);
                int recLeft = pos[0];
                // The center is in screen coordinates, so it can be compared with each tab's
                // on-screen left edge.
                int recCenterX = recLeft + (recyclerView.getLayoutParams().width / 2);
                // Only real tabs, positions 1 to itemCount - 2, are tested; spacers are excluded
                // and views not yet bound (null) are skipped.
                for (int i = 1; i < adapter.itemCount - 1; i++) {
                    if (adapter.itemViews[i] == null)
                        continue;
                    int[] posItem = new int[2];
                    adapter.itemViews[i].getLocationOnScreen(posItem);
                    float itemLeft = posItem[0];
                    float itemRight = itemLeft + adapter.itemWidths[i];
                    // A 10 pixel margin on each side keeps a tab from taking focus while the
                    // center sits on its very edge. Example: a tab spanning 300 to 500 on screen
                    // is focused only for a center strictly between 310 and 490.
                    if (recCenterX > itemLeft + 10 && recCenterX < itemRight - 10) {
                        focusedPosition = i;
                        // labels is indexed by position minus one, so j == i - 1 is the focused
                        // tab: it turns primary colored and shows its underline, while all other
                        // tabs turn black and hide it.
                        for (int j = 0; j < adapter.labels.length; j++) {
                            if (adapter.labels[j] == null)
                                continue;
                            if (j == i -1) {
                                adapter.labels[j].setTextColor(adapter.context.getResources().getColor(R.color.colorPrimary));
                                adapter.labels[j].setTypeface(adapter.labels[j].getTypeface(), Typeface.BOLD);
                                adapter.lines[j].setVisibility(View.VISIBLE);
                            } else {
                                adapter.labels[j].setTextColor(adapter.context.getResources().getColor(R.color.black));
                                adapter.labels[j].setTypeface(adapter.labels[j].getTypeface(), Typeface.BOLD);
                                adapter.lines[j].setVisibility(View.GONE);
                            }

                        }
                        // Stops at the first tab that contains the center.
                        return;
                    }
                }
            }
        });
        // Posted so the initial selection runs after layout, with animation off so the strip jumps
        // straight to the saved tab.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                selectFeature(selectedIndex, false);
            }
        });
    }

    /**
     * Method detects selecting feature and scrolls gallery to make this feature centered.
     * @param position Absolute position of selecting item can be obtained when you click it.
     * @param animated If true scrolling became animated.
     */
    public void selectFeature(final int position, boolean animated) {
        // Window touches stay blocked until the scroll animation ends, where the flag is cleared.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        scrollOffset = 0;
        int scrollDx = 0;
        // Position 1 is centered at scroll 0, so the move simply returns to zero.
        if (position == 1) {
            scrollDx = -settledScrollX;
        } else {
            // Distance from centering tab 1 to centering the target: half of tab 1, each tab in
            // between in full, then half of the target. Example: widths 100, 120 and 80 for
            // positions 1 to 3 give 50 + 120 + 40 = 210 for position 3, and with settledScrollX 50
            // the animator scrolls 160.
            for (int i = 1; i <= position; i++) {
                if ((i == 1) || (i == position)) {
                    scrollDx += adapter.itemWidths[i] / 2;
                } else {
                    scrollDx += adapter.itemWidths[i];
                }
            }
            scrollDx -= settledScrollX;
        }
        // Animates from 0 to the distance; with duration 0 it jumps straight to the end value.
        ValueAnimator scrollAnimator = ValueAnimator.ofInt(0, scrollDx);
        scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scrollAnimator.setDuration(animated ? 150 : 0);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer) animation.getAnimatedValue();
                // scrollBy gets only the change since the previous frame, so the frames add up to
                // exactly scrollDx.
                recyclerView.scrollBy(val - scrollOffset, 0);
                scrollOffset = val;
            }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The resting scroll is taken from scrollX, which onScrolled advanced during the
                // animation.
                settledScrollX = scrollX;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
        scrollAnimator.start();
        // The rest runs only when the position differs from the last selected one, so snapping
        // back onto the same tab does not reload it.
        if (currentPosition != position) {
            int index = position - 1;
            int feature = featureIds.get(index);
            // Expects listener to hold an ActivityItemListener; its activity is then driven
            // directly.
            ActivityItemListener itemListener = (ActivityItemListener) listener;
            CreateVideoMakerActivity videoActivity = itemListener.getActivity();
            Log.d("IIIIIII---->", "---onItemSelected---" + videoActivity.musicItem);
            // Reports the TemplateType ordinal, not the adapter position.
            itemListener.onItemSelected(feature);
            videoActivity.topBar.titleText.setText(videoActivity.currentFeature.hint);
            // Only MUSIC reselects here, using musicItem as the first argument; any exception is
            // printed and the rest of the switch continues.
            try {
                TemplateType type = videoActivity.currentFeature;
                if (type == TemplateType.MUSIC && videoActivity.musicItem == 0) {
                    Log.d("IIIIIII---->", "-000-onItemSelected---" + videoActivity.musicItem);
                    videoActivity.currentAdapter.selectPosition(0, 0);
                    videoActivity.applyFeatureState(videoActivity.currentAdapter.selecting, false);
                } else if (type == TemplateType.MUSIC && videoActivity.musicItem == 1) {
                    Log.d("IIIIIII---->", "-111-onItemSelected---" + videoActivity.musicItem);
                    videoActivity.currentAdapter.selectPosition(videoActivity.musicItem, 0);
                    videoActivity.applyFeatureState(videoActivity.currentAdapter.selecting, false);
                } else if (type == TemplateType.MUSIC && videoActivity.musicItem == 2) {
                    Log.d("IIIIIII---->", "-222-onItemSelected---" + videoActivity.musicItem);
                    videoActivity.currentAdapter.selectPosition(videoActivity.musicItem, 0);
                    videoActivity.applyFeatureState(videoActivity.currentAdapter.selecting, false);
                } else if (type == TemplateType.MUSIC && videoActivity.musicItem == 3) {
                    Log.d("IIIIIII---->", "-333-onItemSelected---" + videoActivity.musicItem);
                    videoActivity.currentAdapter.selectPosition(videoActivity.musicItem, 0);
                    videoActivity.applyFeatureState(videoActivity.currentAdapter.selecting, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shows the panel at the activity's currentIndex.
            videoActivity.featureViews[videoActivity.currentIndex].setVisibility(View.VISIBLE);
            FeatureAdapter gallery = videoActivity.currentAdapter;
            if (gallery != null) {
                float itemWidth = gallery.context.getResources().getDimension(R.dimen.recycler_item_width);
                float subItemMargin = gallery.context.getResources().getDimension(R.dimen.recycler_item_sub_item_margin);
                float subItemWidth = gallery.context.getResources().getDimension(R.dimen.recycler_sub_item_width);
                int subItem = gallery.selectedSubItemPosition;
                // offset of the selected sub item inside its expanded group
                int offset = subItem == 0 ? 0 : (int) ((subItemMargin + subItemWidth) * (subItem - 1) + (itemWidth + subItemMargin));
                // Example: item width 80, margin 4, sub item width 60 and sub item 3 give 64 * 2 +
                // 84 = 212, so the group starts 212 pixels left of the list start and the selected
                // sub item lands at the start.
                gallery.layoutManager.scrollToPositionWithOffset(gallery.selectedItemPosition, -offset);
                int item = gallery.selectedItemPosition;
                // For a group with several sub items, the previously expanded group is collapsed,
                // the selected one is expanded and selectedIndex moves to it.
                if (gallery.sections.groups.get(item).items.size() > 1) {
                    gallery.notifyItemChanged(gallery.selectedIndex);
                    gallery.getItem(gallery.selectedIndex, 0).expanded = false;
                    gallery.getItem(gallery.selectedItemPosition, 0).expanded = true;
                    gallery.selectedIndex = gallery.selectedItemPosition;
                }
                gallery.notifyItemChanged(gallery.selectedIndex);
                gallery.notifyItemChanged(gallery.selectedItemPosition);
                // Saved per mode code, so each feature adapter restores its own item and sub item.
                gallery.prefs.putInt("default_item_position_" + gallery.mode.code, gallery.selectedItemPosition);
                gallery.prefs.putInt("default_sub_item_position_" + gallery.mode.code, gallery.selectedSubItemPosition);
            }
            // Cross-fade: the old panel slides down by featureViewsHeight while fading out, and
            // the new one fades in after 100 ms, all within 250 ms. featureManager touches are
            // turned off first, and the old panel's original y is handed to FadeOutListener.
            if (videoActivity.isAnimationReady) {
                View[] panels = videoActivity.featureViews;
                View previousPanel = panels[videoActivity.previousFeature];
                View currentPanel = panels[videoActivity.currentIndex];
                videoActivity.featureManager.touchEnabled = false;
                currentPanel.setAlpha(0.0F);
                float y = previousPanel.getY();
                ObjectAnimator slideOut = ObjectAnimator.ofFloat(previousPanel, "translationY", 0.0F, videoActivity.featureViewsHeight);
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(previousPanel, "alpha", 1.0F, 0.0F);
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(currentPanel, "alpha", 0.0F, 1.0F);
                fadeIn.setStartDelay(100L);
                AnimatorSet set = new AnimatorSet();
                set.setDuration(250L);
                set.playTogether(slideOut, fadeOut, fadeIn);
                set.addListener(new FadeOutListener(videoActivity, previousPanel, y, currentPanel));
                // Started from a post on the new panel rather than directly.
                currentPanel.post(new StartAnimationRunnable(videoActivity, set));
            }
            // The panel just shown becomes the one that slides out on the next switch.
            videoActivity.previousFeature = videoActivity.currentIndex;
            videoActivity.applyFeatureState(false, false);
            videoActivity.findViewById(R.id.video_play_image).setVisibility(View.GONE);
            videoActivity.videoAnimator.startIfReady();
            videoActivity.isPaused = false;
            // Stores the ordinal under the same key the constructor reads back at start.
            prefs.editor.putInt("default_feature_position_", featureIds.get(index));
            prefs.editor.commit();
        }
        // Recorded even when the position did not change.
        currentPosition = position;
    }

    /**
     * Interface responsible for managing selecting feature state.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

}
