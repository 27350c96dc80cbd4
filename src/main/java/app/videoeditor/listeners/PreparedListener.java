package app.videoeditor.listeners;

import android.media.MediaPlayer;

import com.rentanix.videomaker.movie.maker.Main.BrinoMexTiming;

/**
 * Passes the prepared player to BrinoMexTiming.onVideoPrepared and does nothing else.
 */
public class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final BrinoMexTiming timing;

    public PreparedListener(BrinoMexTiming timing) {
        this.timing = timing;
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        this.timing.onVideoPrepared(mediaPlayer);
    }
}
