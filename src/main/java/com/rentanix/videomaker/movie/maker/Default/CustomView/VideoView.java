/*
 * Extends the platform VideoView to keep a paused flag and to drive progressRunnable on the
 * handler created with the view. start and resume post the runnable once, guarded by
 * progressPosted, while pause and stopPlayback remove it and clear that guard. Setting a new path
 * or URI only resets paused and leaves progress updates as they are.
 */
package com.rentanix.videomaker.movie.maker.Default.CustomView;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;

import ui.widget.PlaybackProgressUpdater;

import java.util.Map;

public class VideoView extends android.widget.VideoView {

    public boolean paused = false;
    public ProgressListener progressListener;
    /**
     * True from the moment progressRunnable is posted until stopProgressUpdates removes it; it
     * keeps start and resume from queuing a second copy.
     */
    public boolean progressPosted = false;
    public int progressDelay = 30;
    public Handler handler = new Handler();

    /**
     * Built with this view so the runnable can reach it; it runs only after start or resume posts
     * it to handler.
     */
    public Runnable progressRunnable = new PlaybackProgressUpdater(this);

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes any pending post of progressRunnable and clears progressPosted, so the next start or
     * resume posts it again.
     */
    public void stopProgressUpdates(){
        handler.removeCallbacks(progressRunnable);
        progressPosted = false;
    }

    @Override
    public void pause(){
        super.pause();
        paused = true;
        stopProgressUpdates();
    }

    @Override
    public void resume(){
        super.resume();
        paused = false;
        // Calling start and then resume posts the runnable only once, because the first post
        // already set progressPosted.
        if(!progressPosted){
            handler.post(progressRunnable);
            progressPosted = true;
        }
    }


    public void setProgressListener(ProgressListener progressListener){
        this.progressListener = progressListener;
    }

    public void setProgressListeningDelay(int progressDelay){
        this.progressDelay = progressDelay;
    }

    /**
     * A new source clears paused but does not stop progress updates; only pause and stopPlayback
     * remove the runnable.
     */
    @Override
    public void setVideoPath(String path){
        super.setVideoPath(path);
        paused = false;
    }

    @Override
    public void setVideoURI(Uri uri){
        super.setVideoURI(uri);
        paused = false;
    }

    @Override
    public void start(){
        super.start();
        paused = false;
        if(!progressPosted){
            handler.post(progressRunnable);
            progressPosted = true;
        }
    }

    @Override
    public void stopPlayback(){
        // Unlike pause, this leaves paused false while still removing the pending progress
        // runnable.
        super.stopPlayback();
        paused = false;
        stopProgressUpdates();
    }

    @Override
    public void setVideoURI(Uri videoURI, Map<String, String> headers){
        super.setVideoURI(videoURI, headers);
        paused = false;
    }

    public static interface ProgressListener{
        void onProgress(int position);
    }

}
