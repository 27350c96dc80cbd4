/*
 * Asks the media scanner to index the file at the given Uri's path. When the scan completes, it
 * cancels the activity's progress dialog, opens VideoPlayActivity on that file and finishes the
 * activity. All of that happens inside the scan callback, so run returns before the hand-off.
 */
package app.videoeditor.listeners;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.rentanix.videomaker.movie.maker.Main.BrinoMexActivity;
import com.rentanix.videomaker.movie.maker.VideoPlayer.VideoPlayActivity;

import java.io.File;

public class MediaScanRunnable implements Runnable {
    public final BrinoMexActivity activity;
    public final Uri fileUri;

    public MediaScanRunnable(BrinoMexActivity activity, Uri fileUri) {
        this.activity = activity;
        this.fileUri = fileUri;
    }

    public void run() {
        try {
            final File file = new File(this.fileUri.getPath());
            // A null MIME type array lets the scanner work the type out from the file name.
            MediaScannerConnection.scanFile(this.activity, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Log.d("PPPPP--->", "---onScanCompleted---");
                    MediaScanRunnable.this.activity.progressDialog.cancel();
                    Intent intent = new Intent(MediaScanRunnable.this.activity, VideoPlayActivity.class);
                    // The player screen receives as_like_activity false and the file's absolute
                    // path under source_dir_path.
                    intent.putExtra("as_like_activity", false);
                    intent.putExtra("source_dir_path", file.getAbsolutePath());
                    MediaScanRunnable.this.activity.startActivity(intent);
                    MediaScanRunnable.this.activity.finish();
                }
            });
        } catch (Exception e) {
            // An exception while building the file or starting the scan is only printed; the
            // callback then never runs, so this class does not cancel the dialog.
            e.printStackTrace();
        }
    }
}
