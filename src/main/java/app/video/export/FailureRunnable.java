/*
 * Reports a failed export to the processing activity, or does nothing when no playback listener is
 * set. The listener is cast to MakeVideoProcessActivity.
 */
package app.video.export;

import com.rentanix.videomaker.movie.maker.VideoProcessing.MakeVideoProcessActivity;

public class FailureRunnable implements Runnable {
    public final VideoExportThread session;

    public FailureRunnable(VideoExportThread session) {
        this.session = session;
    }

    @Override
    public void run() {
        if (this.session.owner.playbackListener != null) {
            ((MakeVideoProcessActivity) this.session.owner.playbackListener).onProcessingFailed();
        }
    }
}
