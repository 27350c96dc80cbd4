package app.brinomex.listener;

import com.rentanix.videomaker.movie.maker.BrinoMex.view.RangeSeekBarView;

/**
 * Callbacks from a RangeSeekBarView: thumbs placed at first measure, a thumb moved, pressed and
 * released.
 */
public interface RangeSeekListener {
    void onThumbReleased(RangeSeekBarView rangeSeekBarView, int thumbIndex, float value);

    void onThumbsPlaced(RangeSeekBarView rangeSeekBarView, int thumbIndex, float value);

    void onThumbMoved(RangeSeekBarView rangeSeekBarView, int thumbIndex, float value);

    void onThumbPressed(RangeSeekBarView rangeSeekBarView, int thumbIndex, float value);
}
