package app.video.export;

import com.rentanix.videomaker.movie.maker.VideoProcessing.MakeVideoProcessActivity;

public class ProgressRunnable implements Runnable {
    public final EncodeTickRunnable encodeTask;

    public ProgressRunnable(EncodeTickRunnable encodeTask) {
        this.encodeTask = encodeTask;
    }

    @Override
    public void run() {
        if (this.encodeTask.session.owner.hasActiveLayer()) {
            // A frame is captured only while a layer is active. Otherwise bitmap keeps its previous value.
            this.encodeTask.session.bitmap = VideoMakerPreview.captureScreenshot(this.encodeTask.session.owner);
        }
        // For example, ticksDone 150 of totalTicks 300 gives 50. If totalTicks is 0, the result
        // is Infinity or NaN, which casts to MAX_VALUE (capped to 100) or 0.
        int percent = (int) (((float) this.encodeTask.session.ticksDone) / ((float) this.encodeTask.session.owner.totalTicks) * 100.0f);
        if (percent > 100) {
            percent = 100;
        }
        if (this.encodeTask.session.owner.playbackListener != null) {
            ((MakeVideoProcessActivity) this.encodeTask.session.owner.playbackListener).updateProgress(percent);
        }
        // Recording runs off this thread, with a new thread started for each frame.
        new Thread(new FrameRecordRunnable(this)).start();
    }
}
