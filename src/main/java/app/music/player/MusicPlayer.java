package app.music.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.FileNotFoundException;

/**
 * Holds one MediaPlayer plus the start/end window and fade settings that PlaybackThread reads.
 * Callers set the public fields directly.
 */
public class MusicPlayer
  implements MediaPlayer.OnCompletionListener
{
  public Context context;
  public MediaPlayer player;
  public int startPosition;
  public int endPosition;
  public int fadeDuration;
  public boolean pendingLoop;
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
   * Drops references only. A MediaPlayer held here is neither stopped nor released.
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

  /**
   * Lets the playback loop see that the track reached its end.
   */
  @Override
  public void onCompletion(MediaPlayer mediaPlayer)
  {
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
      try
      {
        while (true)
        {
          MediaPlayer currentPlayer = player;
          if (currentPlayer != null)
          {
            int position = currentPlayer.getCurrentPosition();
            int fade = fadeDuration;
            float currentVolume;
            if (fade > 0)
            {
              // The int division runs before the float conversion, so 2500 ms left with a 1000 ms
              // fade gives 2.0, not 2.5.
              float remaining = (endPosition - position) / fade;
              // The thread exits once one fade span or less remains before endPosition.
              if (remaining <= 1.0F) {
                return;
              }
              currentVolume = volume;
              if (1.0F != currentVolume)
              {
                player.setVolume(1.0F, 1.0F);
                volume = 1.0F;
              }
            }
            // Clears the completion flag when looping and the end is reached.
            if ((pendingLoop) && ((position >= endPosition) || (completed))) {
              completed = false;
            }
          }
          try
          {
            // Swaps in a fresh player from dataUri, started at startPosition. On success the
            // thread ends; if this throws, the loop runs again.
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
            return;
          }
          catch (Exception ignored)
          {
          }
        }
      }
      catch (Throwable throwable)
      {
        // Waits 50 ms before rethrowing any failure that escaped the loop.
        try
        {
          Thread.sleep(50L);
        }
        catch (Exception ignored)
        {
        }
        throw throwable;
      }
    }
  }
}
