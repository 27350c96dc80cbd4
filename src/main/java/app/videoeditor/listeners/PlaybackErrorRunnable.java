/*
 * A Runnable posted on the UI thread by PlayerErrorListener; its constructor ignores the activity
 * and run does nothing.
 */
package app.videoeditor.listeners;

import com.rentanix.videomaker.movie.maker.Main.BrinoMexActivity;

public class PlaybackErrorRunnable implements Runnable {
    public PlaybackErrorRunnable(BrinoMexActivity activity) {
    }

    public void run() {
        // Intentionally does nothing.
    }
}
