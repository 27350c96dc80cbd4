/*
 * Prepares the owner's current frame, then marks the export session as running.
 */
package app.video.export;

public class StartRunnable implements Runnable {
    public final VideoExportThread session;

    public StartRunnable(VideoExportThread session) {
        this.session = session;
    }

    @Override
    public void run() {
        this.session.owner.prepareFrame();
        this.session.running = true;
    }
}
