package app.video.export;

import android.util.Log;

import com.rentanix.videomaker.movie.maker.VideoProcessing.MakeVideoProcessActivity;

/**
 * Does nothing without a listener.
 */
public class PriorSuccessRunnable implements Runnable {
    public final VideoExportThread session;

    public PriorSuccessRunnable(VideoExportThread session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (this.session.owner.playbackListener != null) {
            ((MakeVideoProcessActivity) this.session.owner.playbackListener).updateProgress(100);
            MakeVideoProcessActivity activity = (MakeVideoProcessActivity) this.session.owner.playbackListener;
            Log.d("PPPPPP====>", "===onPriorSuccess===");
            // 8 and 0 are View.GONE and View.VISIBLE. The processing view is hidden and the done
            // view shown, after progress is set to 100.
            activity.processingView.setVisibility(8);
            activity.doneView.setVisibility(0);
        }
    }
}
