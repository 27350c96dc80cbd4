/*
 * Holds one MediaPlayer and the loop settings shared between the code that starts music and a
 * background PlaybackThread. The starting code fills player, dataUri and the position and fade
 * fields, then starts the thread. Every 50 ms the thread reads those fields to set the volume and
 * restart the track. onCompletion raises the completed flag, and the thread clears it when it
 * restarts.
 */
package app.music.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.FileNotFoundException;

public class MusicPlayer
  implements MediaPlayer.OnCompletionListener
{
  public Context context;
  public MediaPlayer player;
  public int startPosition;
  public int endPosition;
  public int fadeDuration;
  public boolean pendingLoop;
  /**
   * Last volume sent to the player, kept so setVolume is called only when the computed level
   * changes.
   */
  public float volume;
  public PlaybackThread playbackThread;
  public Uri dataUri;
  public boolean completed;

  public MusicPlayer(Context context)
  {
    this.context = context;
    reset();
  }

  /**
   * Returns every field to its idle value without releasing the MediaPlayer, so callers release it
   * before calling this.
   */
  public final void reset()
  {
    this.player = null;
    this.startPosition = 0;
    this.endPosition = 0;
    this.fadeDuration = 0;
    this.pendingLoop = false;
    this.volume = 1.0F;
    this.playbackThread = null;
    this.dataUri = null;
    this.completed = false;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer)
  {
    // Only sets a flag; while pendingLoop is on, the playback thread sees it on its next poll and
    // restarts the track.
    this.completed = true;
  }

  public class MusicLoadException
    extends FileNotFoundException
  {
    public MusicLoadException(String message)
    {
      super(message);
    }
  }

  public class PlaybackThread
    extends Thread
  {
    public PlaybackThread() {}

    @Override
    public void run()
    {
      super.run();
      // Polls every 50 ms until pause interrupts it: fades out over the last fadeDuration ms
      // before endPosition and starts the track again from startPosition when it gets there.
      while (!isInterrupted())
      {
        MediaPlayer currentPlayer = player;
        if (currentPlayer != null)
        {
          int position = currentPlayer.getCurrentPosition();
          int fade = fadeDuration;
          float currentVolume = 1.0F;
          if (fade > 0)
          {
            // With endPosition 10000, fade 2000 and position 9000, remaining is 0.5 and volume
            // drops to half; at position 8000 or earlier it is 1 or more and volume stays full.
            float remaining = (endPosition - position) / (float) fade;
            // Within one fade span of endPosition the volume follows the time left.
            if (remaining <= 1.0F) {
              // Past endPosition remaining goes negative, so it is clamped to silence.
              currentVolume = Math.max(remaining, 0.0F);
            }
          }
          if (currentVolume != volume)
          {
            player.setVolume(currentVolume, currentVolume);
            volume = currentVolume;
          }
          // Starts over when looping and the end is reached.
          if ((pendingLoop) && ((position >= endPosition) || (completed))) {
            completed = false;
            try
            {
              // Swaps in a fresh player from dataUri, started at startPosition.
              player.stop();
              player.reset();
              player.release();
              MediaPlayer newPlayer = dataUri != null ? MediaPlayer.create(context, dataUri) : null;
              if (newPlayer != null) {
                newPlayer.setOnCompletionListener(MusicPlayer.this);
              }
              player = newPlayer;
              player.seekTo(startPosition);
              player.start();
              // The fresh player plays at full volume, and volume is set to match so the next poll
              // compares against it.
              player.setVolume(1.0F, 1.0F);
              volume = 1.0F;
            }
            catch (Exception ignored)
            {
            }
          }
        }
        try
        {
          Thread.sleep(50L);
        }
        catch (InterruptedException interrupted)
        {
          // An interrupt during sleep ends the thread, which lets the join in the starting code
          // return.
          return;
        }
      }
    }
  }
}
