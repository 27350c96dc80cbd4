package ui.widget;

import com.rentanix.videomaker.movie.maker.Default.CustomView.VideoView;
import com.rentanix.videomaker.movie.maker.VideoPlayer.VideoPlayActivityProgressHandler;

/**
 * Pushes the playback position to the progress bar and reposts itself after progressDelay ms while
 * playing.
 */
public class PlaybackProgressUpdater implements Runnable{
    public final VideoView vv;

    public PlaybackProgressUpdater(VideoView v){
        this.vv = v;
    }

    @Override
    public void run(){
        if(vv.progressListener!=null && vv.isPlaying()){
            // The listener must be a VideoPlayActivityProgressHandler, or the cast throws.
            int currentPosition = vv.getCurrentPosition();
            ((VideoPlayActivityProgressHandler) vv.progressListener).this$0.progressBar.setProgress(currentPosition);
            vv.handler.postDelayed(this, vv.progressDelay);
        }
        else{
            // Updates stop once playback stops or the listener is cleared.
            vv.stopProgressUpdates();
        }
    }
}
