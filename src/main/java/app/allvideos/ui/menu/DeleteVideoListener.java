/*
 * Runs when the delete prompt is confirmed. It deletes the file at the captured item's path and
 * removes its MediaStore row. It then drops the entry at the captured position from the adapter
 * list, refreshes the activity and rescans the path. The item and position are fixed when
 * VideosAdapter builds the dialog, so they reflect the list as it was at that point.
 */
package app.allvideos.ui.menu;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import app.allvideos.model.ItemData;

import java.io.File;
import java.io.IOException;

public class DeleteVideoListener implements DialogInterface.OnClickListener {

    private final VideosAdapter adapter;
    private final ItemData videoItem;
    private final int position;

    public DeleteVideoListener(VideosAdapter videosAdapter, ItemData videoData, int position) {
        this.adapter = videosAdapter;
        this.videoItem = videoData;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {


        String filepath = this.videoItem.path;
        // Logs every path in the adapter list; this loop changes no state.
        int i = 0;
        while (i < this.adapter.videos.size()) {
            ItemData videoObject = this.adapter.videos.get(i);
            Log.d("kkk:::---", "All Videos---0kk---" + videoObject.path);
            i++;
        }
        File file = new File(filepath);
        // If the file is missing or cannot be deleted, the list is left as it is and a failure
        // toast is shown.
        if (file.exists() && file.delete()) {
            ContentResolver contentResolver = this.adapter.activity.getContentResolver();
            String canonicalPath;
            // The canonical path resolves symbolic links; if resolving fails, the absolute path is
            // used instead.
            try {
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                canonicalPath = file.getAbsolutePath();
            }
            Uri uri = MediaStore.Files.getContentUri("external");
            int deleted = contentResolver.delete(uri, "_data=?", new String[]{canonicalPath});
            // A second delete with the absolute path runs only when the canonical path matched no
            // row and the two paths differ, as for a file reached through a symlink.
            if (deleted == 0 && !file.getAbsolutePath().equals(canonicalPath)) {
                contentResolver.delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
            }
            // Removal is by index, so position must still point at this item.
            this.adapter.videos.remove(this.position);

            // Exceptions from notifyDataSetChanged are logged, so the refresh and the toast still
            // run.
            try {
                this.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.adapter.activity.refreshVideos();
            Toast.makeText(this.adapter.activity, "Video Delete Successfully...", Toast.LENGTH_SHORT).show();
            MediaScannerConnection.scanFile(this.adapter.activity, new String[]{file.toString()}, null, new MediaScanCompletedListener(this.adapter));
        } else {
            Toast.makeText(this.adapter.activity, "Video Does Not Delete...", Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
