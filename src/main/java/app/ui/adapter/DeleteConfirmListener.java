/*
 * Runs when the delete-confirmation dialog's "Yes" button is pressed. It deletes the video file on
 * disk, removes its row from the media store, drops the item from the adapter's list and asks the
 * activity to reload. The item and position are captured when the dialog is built, so a later
 * change to the adapter's selected position does not change what gets deleted.
 */
package app.ui.adapter;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.rentanix.videomaker.movie.maker.Activity.MyCreateVidoesActivity;

import app.allvideos.model.ItemData;

import java.io.File;
import java.io.IOException;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final VideoListAdapter adapter;
    public final ItemData video;
    /**
     * Index into adapter.videos, captured when the menu item was chosen, that is removed after a
     * successful delete.
     */
    public final int position;

    public DeleteConfirmListener(VideoListAdapter adapter, ItemData video, int position) {
        this.adapter = adapter;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Logs every path currently in the list before the delete runs.
        for (int i = 0; i < adapter.videos.size(); i++) {
            ItemData item = adapter.videos.get(i);
            Log.d("kkk:::---", "All Videos---0kk---" + item.path);
        }
        File file = new File(video.path);
        // If the file is missing at this point or cannot be deleted, the list and media store are
        // left alone and only a toast is shown.
        if (file.exists() && file.delete()) {
            // Remove the file's entry from the media store, by canonical path first and then by absolute path
            ContentResolver contentResolver = adapter.activity.getContentResolver();
            // Media store rows are matched on the exact _data string, so the canonical form is
            // tried first; if it cannot be resolved, the absolute path is used instead.
            String canonicalPath;
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                canonicalPath = file.getAbsolutePath();
            }
            Uri contentUri = MediaStore.Files.getContentUri("external");
            // delete returns the number of rows removed, so 0 means no row matched the canonical
            // path. The absolute path is tried only when it differs, to avoid running the same
            // query twice.
            if (contentResolver.delete(contentUri, "_data=?", new String[]{canonicalPath}) == 0) {
                String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
                }
            }
            // An out-of-range position throws here and is caught, so the reload, the toast and the
            // scan below still run.
            try {
                adapter.videos.remove(position);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            MyCreateVidoesActivity activity = adapter.activity;
            // The activity rebuilds its own video list, so the adapter's list is refreshed from
            // the source.
            activity.loadVideos();
            activity.refreshLayout.setRefreshing(false);
            Toast.makeText(adapter.activity, "Video Delete Successfully...", Toast.LENGTH_SHORT).show();
            // Scanning the path after the file is gone lets the media scanner update its record
            // for that path.
            MediaScannerConnection.scanFile(adapter.activity, new String[]{file.toString()}, null, new ScanCompletedListener(adapter));
        } else {
            Toast.makeText(adapter.activity, "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
        }
        // Reached in both branches, so the dialog closes whether or not the delete succeeded.
        dialog.dismiss();
    }
}
