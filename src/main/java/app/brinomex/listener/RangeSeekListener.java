package app.brinomex.listener;

import com.rentanix.videomaker.movie.maker.BrinoMex.view.RangeSeekBarView;

/**
 * Callbacks from a RangeSeekBarView for range changes, moves, and touch start and release.
 */
public interface RangeSeekListener {
    void onRangeChanged(RangeSeekBarView rangeSeekBarView, int value, float startPosition);

    void onRangeMoved(RangeSeekBarView rangeSeekBarView, int value, float startPosition);

    void onStartTouch(RangeSeekBarView rangeSeekBarView, int value, float startPosition);

    void onStopTouch(RangeSeekBarView rangeSeekBarView, int value, float startPosition);
}
