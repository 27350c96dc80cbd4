/*
 * Starting a drag stops message 2, pauses the video, shows the play icon and marks the screen as
 * not playing, so the player is still while the user scrubs.
 */
package app.videoeditor.listeners;

import android.view.View;
import android.widget.SeekBar;

import com.rentanix.videomaker.movie.maker.Main.BrinoMexTiming;

/**
 * Handles manual scrubbing. Change and stop events are passed on to BrinoMexTiming.
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final BrinoMexTiming timing;

    public SeekBarListener(BrinoMexTiming timing) {
        this.timing = timing;
    }

    /**
     * Every change is forwarded, including ones set by code; fromUser tells them apart.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.timing.onSeekBarProgressChanged(progress, fromUser);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        this.timing.handler.removeMessages(2);
        this.timing.videoView.pause();
        this.timing.playIcon.setVisibility(View.VISIBLE);
        this.timing.setPlaying(false);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        this.timing.onSeekBarStopTracking(seekBar);
    }
}
