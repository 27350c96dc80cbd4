/*
 * Adapts ProgressListener callbacks to the timing screen: only progress goes to
 * updateVideoProgress, and duration and interpolatedTime are dropped.
 */
package app.videoeditor.listeners;

import app.brinomex.listener.ProgressListener;
import com.rentanix.videomaker.movie.maker.Main.BrinoMexTiming;

public class TimingChangeListener implements ProgressListener {
    public final BrinoMexTiming timing;

    public TimingChangeListener(BrinoMexTiming timing) {
        this.timing = timing;
    }

    @Override
    public void onProgress(int progress, int duration, float interpolatedTime) {
        this.timing.updateVideoProgress(progress);
    }
}
