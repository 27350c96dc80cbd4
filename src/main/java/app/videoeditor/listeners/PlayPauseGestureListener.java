/*
 * Toggles playback of the timing screen's video on a confirmed single tap, keeping the play icon
 * and handler message 2 in step with the player. Pausing shows the icon and drops pending message
 * 2. Playing hides the icon, seeks to startPosition first if restartPending is set, and sends
 * message 2 before start.
 */
package app.videoeditor.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.rentanix.videomaker.movie.maker.Main.BrinoMexTiming;

public class PlayPauseGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final BrinoMexTiming timing;

    public PlayPauseGestureListener(BrinoMexTiming timing) {
        this.timing = timing;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (this.timing.videoView.isPlaying()) {
            this.timing.playIcon.setVisibility(View.VISIBLE);
            this.timing.handler.removeMessages(2);
            this.timing.videoView.pause();
        } else {
            this.timing.playIcon.setVisibility(View.GONE);
            if (this.timing.restartPending) {
                // The flag is cleared before seeking, so the rewind happens once per request.
                this.timing.restartPending = false;
                this.timing.videoView.seekTo(this.timing.startPosition);
            }
            this.timing.handler.sendEmptyMessage(2);
            this.timing.videoView.start();
        }
        // Returning true marks the tap as consumed.
        return true;
    }
}
