package app.videoeditor.listeners;

import android.view.View;

import com.rentanix.videomaker.movie.maker.Main.BrinoMexTiming;
import com.rentanix.videomaker.movie.maker.BrinoMex.view.RangeSeekBarView;

/**
 * Connects the range bar to the timing screen. Only start-touch and range-change events have any
 * effect.
 */
public class RangeSeekListener implements app.brinomex.listener.RangeSeekListener {
    public final BrinoMexTiming timing;

    public RangeSeekListener(BrinoMexTiming timing) {
        this.timing = timing;
    }

    @Override
    public void onRangeMoved(RangeSeekBarView rangeSeekBarView, int index, float time) {
    }

    @Override
    public void onStartTouch(RangeSeekBarView rangeSeekBarView, int index, float time) {
        // index and time are passed through unchanged as soon as a touch begins.
        this.timing.onRangeSeek(index, time);
    }

    @Override
    public void onStopTouch(RangeSeekBarView rangeSeekBarView, int index, float time) {
    }

    /**
     * Any range change pauses the video, shows the play icon and drops pending message 2.
     */
    @Override
    public void onRangeChanged(RangeSeekBarView rangeSeekBarView, int index, float time) {
        this.timing.handler.removeMessages(2);
        this.timing.videoView.pause();
        this.timing.playIcon.setVisibility(View.VISIBLE);
    }
}
