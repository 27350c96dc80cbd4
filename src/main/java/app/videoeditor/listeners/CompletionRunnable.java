/*
 * A Runnable whose constructor ignores its activity argument and whose run does nothing.
 */
package app.videoeditor.listeners;

import com.rentanix.videomaker.movie.maker.Main.BrinoMexActivity;

public class CompletionRunnable implements Runnable {
    public CompletionRunnable(BrinoMexActivity activity) {
    }

    public void run() {
        // Intentionally does nothing.
    }
}
