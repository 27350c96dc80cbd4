/*
 * When the preview dialog closes, marks playback stopped and shows the play icon.
 */
package app.albetia.ui;

import android.content.DialogInterface;

import com.rentanix.videomaker.R;

public class PreviewDismissListener
        implements android.content.DialogInterface.OnDismissListener {
    private final SongListAdapter adapter;

    public PreviewDismissListener(SongListAdapter _adapter) {
        adapter = _adapter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        adapter.isPlaying = false;
        adapter.playPauseButton.setImageResource(
                R.drawable.play_but1
        );
        // Saving the position lets a later play tap resume from here; PreviewCompletionListener
        // resets it to 0.
        adapter.pausedPosition = adapter.videoView.getCurrentPosition();
        adapter.videoView.seekTo(adapter.pausedPosition);
        adapter.videoView.pause();
    }
}
