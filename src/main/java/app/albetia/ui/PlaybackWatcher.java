/*
 * Polls, with no pause between reads, the MediaPlayer of the adapter reached through the given
 * PlayPauseClickListener until the position reaches that adapter's current end. It then seeks one
 * millisecond before the listener's duration and resumes, so playback ends almost at once. Only
 * IllegalStateException is caught and logged.
 */
package app.albetia.ui;

import android.util.Log;

public class PlaybackWatcher implements Runnable {
    private final PlayPauseClickListener clickListener;

    public PlaybackWatcher(PlayPauseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void run() {
        try {
            long currentPosition;

            do {
                currentPosition = clickListener.onlineAdapter.mediaPlayer.getCurrentPosition();
            } while (currentPosition < clickListener.onlineAdapter.end);
            clickListener.onlineAdapter.mediaPlayer.pause();
            clickListener.onlineAdapter.mediaPlayer.seekTo((int) clickListener.duration - 1);
            clickListener.onlineAdapter.mediaPlayer.start();
        } catch (IllegalStateException e) {
            Log.e("eeeeeeeeeeeeeeee", "e.............   "+ e.getMessage());
            e.printStackTrace();
        }
    }
}
