/*
 * Both lines log at info level under the ExternalStorage tag; uri arrives null when the scan
 * failed, which appears in the log as uri=null.
 */
package app.ui.adapter;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Scan callback after a video of the My videos list was deleted; it only logs the result.
 */
public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public final VideoListAdapter adapter;

    public ScanCompletedListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("ExternalStorage", "Scanned " + path + ":");
        Log.i("ExternalStorage", "-> uri=" + uri);
    }
}
