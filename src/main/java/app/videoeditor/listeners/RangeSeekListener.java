package app.videoeditor.listeners;

import android.view.View;

import com.rentanix.videomaker.movie.maker.Main.BrinoMexTiming;
import com.rentanix.videomaker.movie.maker.BrinoMex.view.RangeSeekBarView;

/**
 * Connects the range bar to the timing screen. Only thumb-moved and thumb-released events have
 * any effect.
 */
public class RangeSeekListener implements app.brinomex.listener.RangeSeekListener {
    public final BrinoMexTiming timing;

    public RangeSeekListener(BrinoMexTiming timing) {
        this.timing = timing;
    }

    @Override
    public void onThumbsPlaced(RangeSeekBarView rangeSeekBarView, int index, float time) {
    }

    @Override
    public void onThumbMoved(RangeSeekBarView rangeSeekBarView, int index, float time) {
        // index and time are passed through unchanged on every move of a thumb.
        this.timing.onRangeSeek(index, time);
    }

    @Override
    public void onThumbPressed(RangeSeekBarView rangeSeekBarView, int index, float time) {
    }

    /**
     * A released thumb pauses the video, shows the play icon and drops pending message 2.
     */
    @Override
    public void onThumbReleased(RangeSeekBarView rangeSeekBarView, int index, float time) {
        this.timing.handler.removeMessages(2);
        this.timing.videoView.pause();
        this.timing.playIcon.setVisibility(View.VISIBLE);
    }
}
