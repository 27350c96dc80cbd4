package ui.widget;

import com.rentanix.videomaker.movie.maker.Default.CustomView.VideoView;

/**
 * Pushes the playback position to the progress listener and reposts itself after progressDelay ms while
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
            int currentPosition = vv.getCurrentPosition();
            vv.progressListener.onProgress(currentPosition);
            vv.handler.postDelayed(this, vv.progressDelay);
        }
        else{
            // Updates stop once playback stops or the listener is cleared.
            vv.stopProgressUpdates();
        }
    }
}
