/*
 * Shows the picker in one RecyclerView that switches between a folder grid and an image grid.
 * onCreateView builds the media loader, fixed settings, both adapters and the grid layout manager.
 * onResume restarts a background MediaLoader scan, and the LoadListener methods below handle its
 * outcome. With showFolders on, folders are shown first, and a folder tap calls setImageList to
 * switch the same RecyclerView to that folder's images. Each switch goes through updateSpacing so
 * the column count and spacing decoration match the adapter on screen.
 */
package app.gallery.picker;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.videomaker.R;

import app.support.PickerAdBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GalleryFragment extends Fragment implements LoadListener, GalleryCallback {

    public RecyclerView recyclerView;
    public FolderAdapter folderAdapter;
    public GalleryImageAdapter imageAdapter;
    /**
     * Pairs the MediaLoader (source) with the listener (value). value is set to this in
     * onCreateView and cleared in onDestroyView.
     */
    public LoadListenerHolder imageLoader;
    public GridLayoutManager gridLayoutManager;
    public GridSpacingItemDecoration spacingDecoration;
    /**
     * Chosen by orientation in onCreateView. updateSpacing turns a span of 2 into a single column.
     */
    public int folderSpan;
    public int imageSpan;
    public SelectionConfig settings;

    public GalleryFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_img, container, false);

        FragmentActivity activity = getActivity();
        MediaLoader mediaLoader = new MediaLoader(activity);
        imageLoader = new LoadListenerHolder(mediaLoader);
        // Must be set before onResume, which starts a scan only while the holder has a value.
        imageLoader.value = this;

        recyclerView = view.findViewById(R.id.recyclerView);

        // Settings are fixed here. With showFolders set, results arrive as folders first rather
        // than as a flat image list.
        this.settings = new SelectionConfig();
        settings.allowTrim = true;
        settings.showFolders = true;
        settings.maxCount = 20;

        // The image adapter starts with nothing selected.
        ArrayList<MediaItem> selectedItems = new ArrayList<MediaItem>();

        imageAdapter = new GalleryImageAdapter(getActivity(), selectedItems, this);
        Selectable selectionCallback = new FragmentFolderCallback(this);
        // Needs the fragment attached, because the FolderAdapter constructor reads getActivity.
        folderAdapter = new FolderAdapter(this, selectionCallback);


        // folderSpan is used for the folder grid and imageSpan for the image grid: 2 and 3 in
        // portrait, 4 and 5 otherwise.
        int orientation = getResources().getConfiguration().orientation;
        this.imageSpan = orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5;
        this.folderSpan = orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4;

        // No adapter is set yet at creation, so this depends only on showFolders and picks the
        // folder span.
        boolean shouldDisplayFolder = settings.showFolders && (recyclerView.getAdapter() == null || recyclerView.getAdapter() instanceof FolderAdapter);

        int spanCount = shouldDisplayFolder ? folderSpan : imageSpan;
        Log.d("kkkkk---->", "===int===" + spanCount);

        // Created once and kept. updateSpacing later changes only its span count, so it must exist
        // before that method runs.
        gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        Log.d("dddddd===>", "222===000===");
        // In portrait the span is 2, which updateSpacing turns into 1, so folders start one per
        // row.
        updateSpacing(spanCount);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if onCreateView never ran.
        if (imageLoader != null) {
            MediaLoader source = imageLoader.source;
            ExecutorService executor = source.executor;
            if (executor != null) {
                // shutdown lets a scan already running finish but accepts no new tasks. Nulling
                // the field lets onResume create a fresh executor.
                executor.shutdown();
                source.executor = null;
            }
            // With value cleared, a later onResume on this holder skips loading.
            imageLoader.value = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stop any running load before starting a fresh one
        MediaLoader source = imageLoader.source;
        ExecutorService executor = source.executor;
        if (executor != null) {
            executor.shutdown();
            source.executor = null;
        }
        LoadListenerHolder loader = imageLoader;
        // Read once, so the task uses the setting in force when it starts.
        boolean includeFolders = settings.showFolders;
        // False once onDestroyView has cleared value, so no scan starts for a destroyed view.
        if (loader.hasValue()) {
            // Hides the grid until results arrive.
            loader.value.setLoading(true);
            MediaLoader mediaLoader = loader.source;
            // LoadTask casts its callback to LoaderCallback and posts through loader.handler, so
            // it must be this type.
            LoaderCallback callback = new LoaderCallback(loader);
            // Always null here because the executor was just shut down and cleared above, so each
            // resume gets a new single-thread executor.
            if (mediaLoader.executor == null) {
                mediaLoader.executor = Executors.newSingleThreadExecutor();
            }
            // LoadTask is an inner class of MediaLoader, hence the qualified new. The scan runs on
            // the executor thread.
            mediaLoader.executor.execute(mediaLoader.new LoadTask(includeFolders, callback));
        }
    }


    /**
     * Returns the list under "selectedImages" with RESULT_OK and closes the activity.
     */
    @Override
    public void onSelectionDone(List<MediaItem> list) {
        Intent intent = new Intent();
        // The cast needs the list passed in to actually be an ArrayList; any other List type
        // throws ClassCastException.
        intent.putParcelableArrayListExtra("selectedImages", (ArrayList) list);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

    }

    @Override
    public void onLoadFailed(Throwable error) {
        // MediaLoader reports a null cursor as NullPointerException, which maps to the
        // missing-images message.
        String str = error != null && (error instanceof NullPointerException) ? "Images not exist" : "Unknown Error";
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoMediaFound() {

        // Only hides the grid; no message is shown.
        recyclerView.setVisibility(View.GONE);

    }

    @Override
    public void setLoading(boolean loading) {
        // GONE while loading, VISIBLE otherwise.
        recyclerView.setVisibility(loading ? View.GONE : View.VISIBLE);

    }

    @Override
    public void onItemsLoaded(List<MediaItem> items, List<ImageFolder> folders) {
        // onCreateView sets showFolders to true, so the folder branch runs unless the settings are
        // changed elsewhere.
        if (settings.showFolders) {
            // A null folders list keeps whatever list the adapter already holds, yet the adapter
            // is still attached.
            if (folders != null) {
                folderAdapter.folders = folders;
                folderAdapter.notifyDataSetChanged();
            }
            Log.d("dddddd===>", "111===000===");
            // The span is set before setAdapter, so the first layout uses the folder columns.
            updateSpacing(folderSpan);
            recyclerView.setAdapter(folderAdapter);
        } else {
            setImageList(items);
        }
    }

    public void setImageList(List<MediaItem> mediaItems) {
        GalleryImageAdapter adapter = imageAdapter;
        // Refills the adapter's own list in place rather than giving it a new list object.
        adapter.mediaItems.clear();
        adapter.mediaItems.addAll(mediaItems);
        Log.d("dddddd===>", "000===000===");
        // For example, portrait gives imageSpan 3, which stays 3 columns because only 2 is
        // remapped.
        updateSpacing(imageSpan);
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * Applies a span to the layout manager and swaps in a matching spacing decoration. For
     * example, a span of 2 becomes 1, giving one column. GridSpacingItemDecoration then gives
     * every cell left and right offsets of 0 and a top gap from the second row on. Landscape spans
     * of 4 and 5 pass through unchanged.
     */
    public final void updateSpacing(int span) {
        PickerAdBinding.logWithNumber("===000===", span, "dddddd===>");
        if (span == 2) {
            span = 1;
        }
        gridLayoutManager.setSpanCount(span);
        GridSpacingItemDecoration decoration = spacingDecoration;
        // The first call has no decoration yet. Removing the old one on later calls keeps gaps
        // from stacking on every switch.
        if (decoration != null) {
            recyclerView.removeItemDecoration(decoration);
        }
        // The includeEdge argument does not change the offsets this decoration produces.
        spacingDecoration = new GridSpacingItemDecoration(span, getResources().getDimensionPixelSize(R.dimen.item_padding), false);
        recyclerView.addItemDecoration(spacingDecoration);

    }
}
