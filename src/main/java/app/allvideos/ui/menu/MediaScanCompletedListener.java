/*
 * Callback handed to the media scanner after a video file is removed; it writes the scanned path
 * and the resulting uri to the log and never uses the adapter it holds.
 */
package app.allvideos.ui.menu;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Scan callback after a video of the All videos list was deleted; it only logs the result.
 */
public class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public final VideosAdapter adapter;

    public MediaScanCompletedListener(VideosAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("ExternalStorage", "Scanned " + path + ":");
        Log.i("ExternalStorage", "-> uri=" + uri);
    }
}
