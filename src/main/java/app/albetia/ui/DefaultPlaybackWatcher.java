/*
 * Runs off the UI thread and polls the adapter's shared MediaPlayer, with no pause between reads,
 * until its position reaches the adapter's current end. It then seeks one millisecond short of the
 * full duration and resumes, so playback ends almost at once; any exception is printed.
 */
package app.albetia.ui;

public class DefaultPlaybackWatcher implements Runnable {
    private final DefaultPlayPauseListener clickListener;

    public DefaultPlaybackWatcher(DefaultPlayPauseListener clickListener) {
        this.clickListener = clickListener;
    }

    public void run() {
        try {
            long currentPosition;

            do {
                currentPosition = clickListener.adapter.mediaPlayer.getCurrentPosition();
            } while (currentPosition < clickListener.adapter.end);
            clickListener.adapter.mediaPlayer.pause();
            clickListener.adapter.mediaPlayer.seekTo((int) clickListener.duration - 1);
            clickListener.adapter.mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
