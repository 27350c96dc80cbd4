package app.albetia.ui;

import android.view.View;

import com.rentanix.videomaker.R;

/**
 * Toggles playback in the cut dialog. Each start seeks to the selection start and launches a new
 * watcher thread that acts when the selection end is reached.
 */
public class PlayPauseClickListener implements View.OnClickListener {
    /**
     * Captured when the dialog is built. The watcher uses it to jump near the end of the track.
     */
    final long duration;
    final OnlineSongAdapter adapter;

    public PlayPauseClickListener(OnlineSongAdapter adapter, long duration) {
        this.adapter = adapter;
        this.duration = duration;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.mediaPlayer.isPlaying()) {
            adapter.mediaPlayer.seekTo((int) adapter.start);
            adapter.mediaPlayer.start();
            adapter.playbackButton.setImageResource(R.drawable.pause_but1);
            new Thread(new PlaybackWatcher(this)).start();
        } else {
            adapter.mediaPlayer.pause();
            adapter.playbackButton.setImageResource(R.drawable.play_but1);
        }

    }
}
