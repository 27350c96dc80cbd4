package app.video.export;

import org.bytedeco.javacv.FFmpegFrameRecorder;

/**
 * Runs on its own thread for each frame. It records the captured bitmap, advances frameTick and
 * ticksDone, and sets running on every path.
 */
public class FrameRecordRunnable implements Runnable {
    public final ProgressRunnable progressTask;

    public FrameRecordRunnable(ProgressRunnable progressTask) {
        this.progressTask = progressTask;
    }

    @Override
    public void run() {
        // Once a recording error has set exportAborted, no later frame is recorded or counted.
        if (!this.progressTask.encodeTask.session.owner.exportAborted) {
            if (this.progressTask.encodeTask.session.owner.hasActiveLayer()) {
                try {
                    FFmpegFrameRecorder recorder = this.progressTask.encodeTask.session.recorder;
                    // If the recorder or the bitmap is missing, recording is skipped but both
                    // counters still advance.
                    if (!(recorder == null || this.progressTask.encodeTask.session.bitmap == null)) {
                        recorder.record(this.progressTask.encodeTask.session.frameConverter.convert(this.progressTask.encodeTask.session.bitmap));
                        this.progressTask.encodeTask.session.bitmap.recycle();
                    }
                    // The bitmap is cleared so the same frame is never recorded twice.
                    this.progressTask.encodeTask.session.bitmap = null;
                    this.progressTask.encodeTask.session.frameTick += 1;
                    this.progressTask.encodeTask.session.ticksDone = this.progressTask.encodeTask.session.ticksDone + 1;
                    VideoExportThread.processSafely(this.progressTask.encodeTask.session);
                    VideoExportThread.processSafely(this.progressTask.encodeTask.session);
                    VideoExportThread.processSafely(this.progressTask.encodeTask.session);
                    VideoExportThread.processSafely(this.progressTask.encodeTask.session);
                    VideoExportThread.processSafely(this.progressTask.encodeTask.session);
                } catch (Exception e) {
                    // exportAborted is what SaveVideoRunnable reads as failure.
                    this.progressTask.encodeTask.session.owner.exportAborted = true;
                }
            } else {
                VideoExportThread session = this.progressTask.encodeTask.session;
                // When no layer is active, nothing is recorded, and both counters jump by 7 at once
                // instead of 1.
                session.frameTick += 7;
                session.ticksDone += 7;
            }
        }
        this.progressTask.encodeTask.session.running = true;
    }
}
