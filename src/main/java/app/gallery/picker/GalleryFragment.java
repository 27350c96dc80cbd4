package app.gallery.picker;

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

import app.support.OutlineHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Picker screen that shows image folders and then one folder's images in the same RecyclerView, by
 * swapping adapters and span counts.
 */
public class GalleryFragment extends Fragment implements LoadListener, GalleryCallback {

    public RecyclerView recyclerView;
    public FolderAdapter folderAdapter;
    public GalleryImageAdapter imageAdapter;
    public LoadListenerHolder imageLoader;
    public GridLayoutManager gridLayoutManager;
    public GridSpacingItemDecoration spacingDecoration;
    public int portraitSpan;
    public int landscapeSpan;
    public SelectionConfig settings;

    public GalleryFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_img, container, false);

        FragmentActivity activity = getActivity();
        MediaLoader mediaLoader = new MediaLoader(activity);
        imageLoader = new LoadListenerHolder(mediaLoader);
        // The loader reports back through this fragment until onDestroyView clears the listener.
        imageLoader.value = this;

        recyclerView = view.findViewById(R.id.recyclerView);

        getActivity();
        // Settings are fixed here. With fromCamera set, results arrive as folders first rather
        // than as a flat image list.
        this.settings = new SelectionConfig();
        settings.allowTrim = true;
        settings.fromCamera = true;
        settings.maxCount = 20;

        FragmentActivity activity1 = getActivity();
        ArrayList<MediaItem> mediaItems = new ArrayList<MediaItem>();

        imageAdapter = new GalleryImageAdapter(activity1, mediaItems, this);
        Selectable selectionCallback = new FragmentFolderCallback(this);
        folderAdapter = new FolderAdapter(this, selectionCallback);


        // Whatever their names, portraitSpan is always used for the folder grid and landscapeSpan
        // for the image grid: 2 and 3 in portrait, 4 and 5 otherwise.
        int orientation = getResources().getConfiguration().orientation;
        this.landscapeSpan = orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5;
        this.portraitSpan = orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4;

        // No adapter is set yet at creation, so this depends only on fromCamera and picks the
        // folder span.
        boolean shouldDisplayFolder = settings.fromCamera && (recyclerView.getAdapter() == null || recyclerView.getAdapter() instanceof FolderAdapter);

        int spanCount = shouldDisplayFolder ? portraitSpan : landscapeSpan;
        Log.d("kkkkk---->", "===int===" + spanCount);

        FragmentActivity activity2 = getActivity();
        gridLayoutManager = new GridLayoutManager(activity2, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        Log.d("dddddd===>", "222===000===");
        updateSpacing(spanCount);

        return view;
    }

    /**
     * Shut down the executor and drop the listener, so the loader keeps no reference to the
     * fragment once its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (imageLoader != null) {
            MediaLoader source = imageLoader.source;
            ExecutorService executor = source.executor;
            if (executor != null) {
                executor.shutdown();
                source.executor = null;
            }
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
        // A new load starts only while a listener is attached. The executor is recreated because
        // the previous one was shut down just above.
        LoadListenerHolder loader = imageLoader;
        boolean includeFolders = settings.fromCamera;
        if (loader.hasValue()) {
            loader.value.setLoading(true);
            MediaLoader mediaLoader = loader.source;
            LoaderCallback callback = new LoaderCallback(loader);
            if (mediaLoader.executor == null) {
                mediaLoader.executor = Executors.newSingleThreadExecutor();
            }
            mediaLoader.executor.execute(mediaLoader.new LoadTask(includeFolders, callback));
        }
    }


    /**
     * Returns the list under "selectedImages" with result -1 (RESULT_OK) and closes the activity.
     */
    @Override
    public void onMediaLoaded(List<MediaItem> list) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selectedImages", (ArrayList) list);
        getActivity().setResult(-1, intent);
        getActivity().finish();

    }

    @Override
    public void onLoadFailed(Throwable th) {
        // MediaLoader reports a null cursor as NullPointerException, which maps to the
        // missing-images message; 0 is Toast.LENGTH_SHORT.
        String str = th != null && (th instanceof NullPointerException) ? "Images not exist" : "Unknown Error";
        Toast.makeText(getActivity(), str, 0).show();
    }

    @Override
    public void onNoMediaFound() {

        recyclerView.setVisibility(View.GONE);

    }

    /**
     * The grid is hidden while loading and shown again when loading ends.
     */
    @Override
    public void setLoading(boolean z) {
        recyclerView.setVisibility(z ? View.GONE : View.VISIBLE);

    }

    /**
     * In folder mode a null folder list keeps the current folders, but the view still switches to
     * the folder grid.
     */
    @Override
    public void onSelectionRestored(List<MediaItem> storage, List<ImageFolder> folders) {
        if (settings.fromCamera) {
            if (folders != null) {
                folderAdapter.folders = folders;
                folderAdapter.notifyDataSetChanged();
            }
            Log.d("dddddd===>", "111===000===");
            updateSpacing(portraitSpan);
            recyclerView.setAdapter(folderAdapter);
        } else {
            setImageList(storage);
        }
    }

    /**
     * Copies the elements into the image adapter's own list. Passing that same list in would clear
     * it before the copy and leave it empty.
     */
    public void setImageList(List<MediaItem> mediaItems) {
        GalleryImageAdapter adapter2 = imageAdapter;
        adapter2.mediaItems.clear();
        adapter2.mediaItems.addAll(mediaItems);
        Log.d("dddddd===>", "000===000===");
        updateSpacing(landscapeSpan);
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * A span of 2 becomes a single column. The old decoration is removed first, otherwise the
     * offsets from each call would add up.
     */
    public final void updateSpacing(int span) {
        OutlineHelpers.logWithNumber("===000===", span, "dddddd===>");
        if (span == 2) {
            span = 1;
        }
        gridLayoutManager.setSpanCount(span);
        GridSpacingItemDecoration decoration = spacingDecoration;
        if (decoration != null) {
            recyclerView.removeItemDecoration(decoration);
        }
        spacingDecoration = new GridSpacingItemDecoration(span, getResources().getDimensionPixelSize(R.dimen.item_padding), false);
        recyclerView.addItemDecoration(spacingDecoration);

    }
}
