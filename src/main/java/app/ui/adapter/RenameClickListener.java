/*
 * Handles the OK button of the rename dialog. It builds the old and new file paths from the
 * video's path and name, checks the entered name, renames the file, updates the list item and
 * tells the media scanner about both paths. The dialog closes only when the name is unchanged or
 * the rename succeeds; otherwise an error is shown on the input field and the dialog stays open.
 */
package app.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.allvideos.model.ItemData;

import java.io.File;

public class RenameClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final EditText nameInput;
    public final ItemData video;
    public final String originalName;

    public RenameClickListener(VideoListAdapter adapter, EditText nameInput, ItemData video, String originalName) {
        this.adapter = adapter;
        this.nameInput = nameInput;
        this.video = video;
        this.originalName = originalName;
    }

    @Override
    public void onClick(View v) {
        boolean closeDialog = false;
        // Surrounding spaces are trimmed, so a name of only spaces counts as empty.
        String newName = nameInput.getText().toString().trim();
        String parentDir = "";
        String[] fileParts = video.path.split("/");
        // Rebuild the parent directory from every path segment except the last
        int i = 0;
        // Example: "/storage/Movies/clip.mp4" splits into "", "storage", "Movies", "clip.mp4",
        // which gives "/storage/Movies/"; the empty first segment keeps the leading slash.
        while (i < fileParts.length) {
            if (i == fileParts.length - 1) {
                break;
            }
            parentDir = parentDir + fileParts[i] + "/";
            i++;
        }

        // video.extra is used as the on-disk file name inside that directory, so it must match the
        // real file name.
        File originalFile = new File(parentDir, video.extra);
        originalFile.setWritable(true);
        // originalName is the file name without its extension; only that leading part is
        // swapped. Example: "clip.mp4" with "clip" renamed to "trip" becomes "trip.mp4".
        File newFile = new File(parentDir, newName + video.extra.substring(originalName.length()));
        Log.d("rrrkkk:::--->", "111---Rename---" + newName);

        // The checks run in this order: empty, unchanged (close without touching the file), target
        // already taken, then the actual rename.
        if (newName.isEmpty()) {
            nameInput.setError("Invalid input");
        } else if (newName.equals(originalName)) {
            closeDialog = true;
        } else if (newFile.exists()) {
            nameInput.setError("File name already exists");
        } else if (originalFile.renameTo(newFile)) {
            closeDialog = true;
            // Updates the shared item in place, so the list row shows the new name after the
            // refresh below.
            video.extra = newFile.getName();
            video.path = newFile.getPath();
            // Scanning both URIs lets the media scanner drop the old path and index the new one.
            adapter.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(originalFile)));
            adapter.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));

            try {
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();

            }

            Toast.makeText(adapter.activity, "Video Rename Successfully...", Toast.LENGTH_SHORT).show();
        } else {
            nameInput.setError("Invalid format");
        }
        // When any error branch ran, closeDialog is still false, so the user can correct the name
        // in the open dialog.
        if (closeDialog) {
            adapter.dialog.dismiss();
        }
    }
}
