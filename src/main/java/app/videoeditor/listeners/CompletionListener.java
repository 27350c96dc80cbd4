/*
 * When playback ends, seeks the timing screen's video back to its startPosition, so the next play
 * begins at the trim start; playback is not restarted here.
 */
package app.videoeditor.listeners;

import android.media.MediaPlayer;

import com.rentanix.videomaker.movie.maker.Main.BrinoMexTiming;

public class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final BrinoMexTiming timing;

    public CompletionListener(BrinoMexTiming timing) {
        this.timing = timing;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        this.timing.videoView.seekTo(this.timing.startPosition);
    }
}
