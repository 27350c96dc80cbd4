/*
 * When preview playback reaches the end, shows the play icon and resets the saved position to 0,
 * so the next play tap starts from the beginning.
 */
package app.albetia.ui;

import com.rentanix.videomaker.R;

public class PreviewCompletionListener
        implements android.media.MediaPlayer.OnCompletionListener {
    private final SongListAdapter adapter;

    public PreviewCompletionListener(SongListAdapter _adapter) {
        adapter = _adapter;
    }

    @Override
    public void onCompletion(android.media.MediaPlayer mp) {
        adapter.playPauseButton.setImageResource(
                R.drawable.play_but1
        );
        adapter.pausedPosition = 0;
        adapter.isPlaying = false;
    }
}
