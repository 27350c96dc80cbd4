package app.albetia.ui;

import android.util.Log;

/**
 * Polls the position without sleeping until it reaches the selection end. It then jumps to 1 ms
 * before the full duration and resumes, so completion fires soon and rewinds to the selection
 * start.
 */
public class PlaybackWatcher implements Runnable {
    private final PlayPauseClickListener clickListener;

    public PlaybackWatcher(PlayPauseClickListener clickListener) {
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
        } catch (IllegalStateException e) {
            Log.e("eeeeeeeeeeeeeeee", "e.............   "+ e.getMessage());
            e.printStackTrace();
        }
    }
}
