/*
 * Toggles playback in the cut dialog. When stopped, it seeks to the fragment's startPosition,
 * starts the player, shows the pause icon and starts a PlaybackMonitor thread to stop at
 * endPosition. When playing, it pauses and shows the play icon.
 */
package app.albetia.ui;

import android.view.View;

import com.rentanix.videomaker.R;

public class PlayButtonListener implements View.OnClickListener {
    public final AlbeTiaFragment fragment;
    public final long duration;

    public PlayButtonListener(AlbeTiaFragment fragment, long duration) {
        this.fragment = fragment;
        this.duration = duration;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.mediaPlayer.isPlaying()) {
            fragment.mediaPlayer.seekTo((int) fragment.startPosition);
            fragment.mediaPlayer.start();
            fragment.playPauseButton.setImageResource(R.drawable.pause_but1);
            // Each start from pause launches another monitor thread.
            new Thread(new PlaybackMonitor(this)).start();
        } else {
            fragment.mediaPlayer.pause();
            fragment.playPauseButton.setImageResource(R.drawable.play_but1);
        }
    }
}
