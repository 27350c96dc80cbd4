package ui.widget;

import com.rentanix.videomaker.movie.maker.Default.CustomView.VideoView;

/**
 * Pushes the playback position to the progress listener and reposts itself after progressDelay ms while
 * playing.
 */
public class PlaybackProgressUpdater implements Runnable{
    public final VideoView videoView;

    public PlaybackProgressUpdater(VideoView videoView){
        this.videoView = videoView;
    }

    @Override
    public void run(){
        if(videoView.progressListener!=null && videoView.isPlaying()){
            int currentPosition = videoView.getCurrentPosition();
            videoView.progressListener.onProgress(currentPosition);
            videoView.handler.postDelayed(this, videoView.progressDelay);
        }
        else{
            // Updates stop once playback stops or the listener is cleared.
            videoView.stopProgressUpdates();
        }
    }
}
