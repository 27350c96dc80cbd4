package app.video.export;

public class EncodeTickRunnable implements Runnable {
    public final VideoExportThread session;

    public EncodeTickRunnable(VideoExportThread session) {
        this.session = session;
    }

    @Override
    public void run() {
        // The seek position is frameTick / phaseTicks. For example, tick 30 with offset 30
        // seeks to 1.0.
        this.session.owner.seekTo(((float) this.session.frameTick) / this.session.owner.phaseTicks);
        // Capture and progress are posted to the container's thread.
        this.session.owner.container.post(new ProgressRunnable(this));
    }
}
