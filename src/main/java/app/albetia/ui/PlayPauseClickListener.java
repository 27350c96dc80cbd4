package app.albetia.ui;

import android.view.View;

import com.rentanix.videomaker.R;

/**
 * Toggles preview playback using the shared isPlaying flag. On resume, a saved position at or past
 * the duration restarts from 0 instead of seeking to the end.
 */
public class PlayPauseClickListener
        implements View.OnClickListener {
    private final SongListAdapter adapter;

    public PlayPauseClickListener(SongListAdapter _adapter) {
        adapter = _adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.isPlaying) {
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
