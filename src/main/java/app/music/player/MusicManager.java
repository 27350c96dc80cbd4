/*
 * Starts looping background music for one track through a shared MusicPlayer. start stops whatever
 * playback thread and MediaPlayer the MusicPlayer still holds, resets it and loads musicUri into a
 * new MediaPlayer. It then sets the play window and fade from the seconds fields and starts both
 * the track and a PlaybackThread that polls its position.
 */
package app.music.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public class MusicManager
{
  public static Uri defaultUri = null;
  public MusicPlayer musicPlayer = null;
  public Context context;
  public boolean enabled;
  public Uri musicUri;
  public float startSeconds;
  public float endSeconds;
  public float fadeSeconds;
  public boolean pendingLoop;

  /**
   * When music is disabled no MusicPlayer is created, so start always returns at once.
   */
  public MusicManager(Context context, boolean musicDisabled, Uri uri)
  {
    this.context = context;
    if (!musicDisabled)
    {
      this.musicPlayer = new MusicPlayer(context);
      this.musicUri = uri;
    }
  }

  public void start()
  {
    Log.d("kkkjjjkkk----->", "===start===");
    // enabled starts false and nothing here sets it, so a caller must turn it on before start does
    // anything.
    if ((!this.enabled) || (this.musicPlayer == null)) {
      return;
    }
    // The body runs once: it returns after starting playback, after a null player or after showing
    // the load error.
    while (true)
    {
      try
      {
        Log.d("kkkjjjkkk----->", "===start===" + this.musicUri);
        MusicPlayer player = this.musicPlayer;
        Uri dataUri = this.musicUri;
        // Stops any earlier playback thread and releases its player before starting another.
        if (player.playbackThread != null) {
          Thread previousThread = player.playbackThread;
          try{
            previousThread.interrupt();
            // join waits for the old thread to exit, so it cannot read or swap player fields while
            // they are reset below.
            previousThread.join();
          }
             catch(Exception ex){}
        }
        if (player.player != null) {
          player.player.release();
        }

        // reset clears player, thread, uri and loop fields, so the old MediaPlayer is released
        // first and then dropped here.
        player.reset();
        player.dataUri = dataUri;
        // With a null uri no MediaPlayer is made, player stays null and start returns without
        // playing.
        if  (dataUri != null) {
          MediaPlayer mediaPlayer = MediaPlayer.create(player.context, dataUri);
          if (mediaPlayer != null ) {
            mediaPlayer.setOnCompletionListener(player);
          }
          player.player = mediaPlayer;
          if (mediaPlayer != null) {
            player.startPosition = 0;
            player.endPosition = mediaPlayer.getDuration();
          } else {
            // The catch below shows this message as a short toast.
            throw player.new MusicLoadException("Music can not be loaded");
          }
        }

        // Replaces the window just read from the track. endSeconds and fadeSeconds are seconds, so
        // endSeconds 12.5 gives endPosition 12500 ms.
        player = this.musicPlayer;
        player.startPosition = 0;
        player.endPosition = ((int)  (this.endSeconds*1000.0f));
        player.fadeDuration = ((int)  (this.fadeSeconds*1000.0f));
        player.pendingLoop = true;
        if (player.player != null)
        {
          player.player.seekTo(player.startPosition);
          player.player.start();
          player.playbackThread = player.new PlaybackThread();
          player.playbackThread.start();
          return;
        }
      }

        catch (MusicPlayer.MusicLoadException exception)
      {
        Toast.makeText(this.context, exception.getMessage(), Toast.LENGTH_SHORT).show();
      }
      return;
    }
  }
}
