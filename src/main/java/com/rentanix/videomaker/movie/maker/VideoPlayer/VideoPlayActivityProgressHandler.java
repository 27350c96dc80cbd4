/*
 * Connects VideoView progress callbacks to the player activity's seek bar, keeping the activity it
 * was given for as long as the handler lives.
 */
package com.rentanix.videomaker.movie.maker.VideoPlayer;

import com.rentanix.videomaker.movie.maker.Default.CustomView.VideoView;

/**
 * Moves the player screen's seek bar to the playback position; the seek bar's change listener
 * then moves the progress bar, its thumb and the time label.
 */
public class VideoPlayActivityProgressHandler implements VideoView.ProgressListener {
    public final VideoPlayActivity activity;

    public VideoPlayActivityProgressHandler(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int position) {
        // The position is not scaled here, so it becomes the seek bar's progress in whatever unit
        // VideoView reports.
        activity.seekBar.setProgress(position);
    }
}
