/*
 * Toggles preview playback of the adapter's shared MediaPlayer from the cut dialog's play button.
 * Play seeks to the selected start, shows the pause icon and starts a DefaultPlaybackWatcher that
 * reads this listener's duration; pause only swaps the icon back.
 */
package app.albetia.ui;

import android.view.View;

import com.rentanix.videomaker.R;

public class DefaultPlayPauseListener implements View.OnClickListener {
    final DefaultSongAdapter adapter;
    final long duration;

    public DefaultPlayPauseListener(DefaultSongAdapter adapter, long duration) {
        this.adapter = adapter;
        this.duration = duration;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.mediaPlayer.isPlaying()) {
            adapter.mediaPlayer.seekTo((int) adapter.start);
            adapter.mediaPlayer.start();
            adapter.playbackButton.setImageResource(R.drawable.pause_but1);
            // Every play press starts another watcher thread.
            new Thread(new DefaultPlaybackWatcher(this)).start();
        } else {
            adapter.mediaPlayer.pause();
            adapter.playbackButton.setImageResource(R.drawable.play_but1);
        }

    }
}
