/*
 * Shows the finished state on the processing activity by setting progress to 100 and swapping the
 * processing view for the done view. Nothing happens without a playback listener, and the listener
 * is cast to MakeVideoProcessActivity.
 */
package app.video.export;

import android.util.Log;
import android.view.View;

import com.rentanix.videomaker.movie.maker.VideoProcessing.MakeVideoProcessActivity;

public class PriorSuccessRunnable implements Runnable {
    public final VideoExportThread session;

    public PriorSuccessRunnable(VideoExportThread session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (this.session.owner.playbackListener != null) {
            MakeVideoProcessActivity activity = (MakeVideoProcessActivity) this.session.owner.playbackListener;
            activity.updateProgress(100);
            Log.d("PPPPPP====>", "===onPriorSuccess===");
            // The processing view is hidden and the done view shown, after progress is set to 100.
            activity.processingView.setVisibility(View.GONE);
            activity.doneView.setVisibility(View.VISIBLE);
        }
    }
}
