/*
 * Runs off the UI thread after playback starts and polls the fragment's player until its position
 * reaches endPosition. It then seeks to one millisecond before the end of the track and plays on,
 * so the player completes and its completion listener resets the icon and rewinds to
 * startPosition.
 */
package app.albetia.ui;

public class PlaybackMonitor implements Runnable {
    public final PlayButtonListener playButtonListener;

    public PlaybackMonitor(PlayButtonListener playButtonListener) {
        this.playButtonListener = playButtonListener;
    }

    @Override
    public void run() {

        try {

            // Wait until playback reaches the end of the selected range
            do {

            }
            while (playButtonListener.fragment.mediaPlayer.getCurrentPosition() < playButtonListener.fragment.endPosition);

            playButtonListener.fragment.mediaPlayer.pause();
            playButtonListener.fragment.mediaPlayer.seekTo((int) playButtonListener.duration - 1);
            playButtonListener.fragment.mediaPlayer.start();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
