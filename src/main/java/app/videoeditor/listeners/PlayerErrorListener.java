package app.videoeditor.listeners;

import android.media.MediaPlayer;

import app.brinomex.listener.SeekMarker;
import com.rentanix.videomaker.movie.maker.Main.BrinoMexActivity;
import com.rentanix.videomaker.movie.maker.Main.BrinoMexTiming;

public class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final BrinoMexTiming timing;

    public PlayerErrorListener(BrinoMexTiming timing) {
        this.timing = timing;
    }

    /**
     * The trim listener is cast to BrinoMexActivity, so any other implementation throws here. A null
     * listener skips closing the progress dialog.
     */
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        SeekMarker listener = this.timing.listener;
        if (listener == null) {
            return false;
        }
        BrinoMexActivity activity = (BrinoMexActivity) listener;
        activity.progressDialog.cancel();
        activity.runOnUiThread(new PlaybackErrorRunnable(activity));

        // Returning false makes MediaPlayer call its completion listener as well.
        return false;
    }
}
