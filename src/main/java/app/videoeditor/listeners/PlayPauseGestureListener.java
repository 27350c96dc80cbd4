package app.videoeditor.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.rentanix.videomaker.movie.maker.Main.BrinoMexTiming;

/**
 * A confirmed single tap toggles playback of the cutter's video view.
 */
public class PlayPauseGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final BrinoMexTiming timing;

    public PlayPauseGestureListener(BrinoMexTiming timing2) {
        this.timing = timing2;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        BrinoMexTiming timing2 = this.timing;
        if (timing2.videoView.isPlaying()) {
            timing2.playIcon.setVisibility(0);
            timing2.handler.removeMessages(2);
            timing2.videoView.pause();
        } else {
            timing2.playIcon.setVisibility(8);
            // When restartPending is set, resuming seeks to the cut start instead of continuing.
            // The flag is cleared first, so this happens once.
            if (timing2.restartPending) {
                timing2.restartPending = false;
                timing2.videoView.seekTo(timing2.startPosition);
            }
            timing2.handler.sendEmptyMessage(2);
            timing2.videoView.start();
        }
        // Returns true so the tap counts as handled.
        return true;
    }
}
