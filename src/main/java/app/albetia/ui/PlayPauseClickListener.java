package app.albetia.ui;

import android.view.View;

import com.rentanix.videomaker.R;

/**
 * Toggles preview playback using the shared isPlaying flag. On resume, a saved position at or past
 * the duration restarts from 0 instead of seeking to the end.
 * Built with an OnlineSongAdapter, it toggles the cut dialog's player instead: each start seeks to
 * the selection start and launches a new watcher thread that acts when the selection end is reached.
 */
public class PlayPauseClickListener
        implements View.OnClickListener {
    private final SongListAdapter adapter;
    /**
     * Captured when the dialog is built. The watcher uses it to jump near the end of the track.
     */
    final long duration;
    final OnlineSongAdapter onlineAdapter;

    public PlayPauseClickListener(SongListAdapter _adapter) {
        adapter = _adapter;
        this.onlineAdapter = null;
        this.duration = 0;
    }

    public PlayPauseClickListener(OnlineSongAdapter adapter, long duration) {
        this.adapter = null;
        this.onlineAdapter = adapter;
        this.duration = duration;
    }

    @Override
    public void onClick(View v) {
        if (onlineAdapter != null) {
            if (!onlineAdapter.mediaPlayer.isPlaying()) {
                onlineAdapter.mediaPlayer.seekTo((int) onlineAdapter.start);
                onlineAdapter.mediaPlayer.start();
                onlineAdapter.playbackButton.setImageResource(R.drawable.pause_but1);
                new Thread(new PlaybackWatcher(this)).start();
            } else {
                onlineAdapter.mediaPlayer.pause();
                onlineAdapter.playbackButton.setImageResource(R.drawable.play_but1);
            }
        } else if (adapter.isPlaying) {
            adapter.isPlaying = false;
            adapter.playPauseButton.setImageResource(
                    R.drawable.play_but1
            );
            // The position is saved before pausing so resume can seek back to it.
            adapter.pausedPosition = adapter.videoView.getCurrentPosition();
            adapter.videoView.pause();
        } else {
            adapter.isPlaying = true;
            adapter.playPauseButton.setImageResource(
                    R.drawable.pause_but1
            );
            if (adapter.pausedPosition < adapter.videoView.getDuration()) {
                adapter.videoView.seekTo(adapter.pausedPosition);
                adapter.videoView.start();
            } else {
                adapter.videoView.seekTo(0);
                adapter.videoView.start();
            }
        }
    }
}
