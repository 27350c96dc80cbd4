/*
 * Drives MusicManager with a shadowed MediaPlayer whose registered media is 10 s long, so start()
 * can prepare and play without a real file. The manager's MusicPlayer runs a playback thread of
 * its own while the test moves the main looper's clock forward. Each test therefore advances the
 * looper, then polls the shared fields with waitFor. At the end it interrupts and joins the thread
 * so the thread does not outlive the test.
 */
package app.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The preview's song: faded out before the cut the timeline asks for, then played again. */
@RunWith(RobolectricTestRunner.class)
public class MusicManagerTest {

    /**
     * Polls up to 100 times, 20 ms apart, for about 2 s in all. It returns quietly on timeout, so
     * the assertion that follows reports any failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void songFadesBeforeItsEndAndStartsAgain() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Uri song = Uri.parse("file:///sdcard/loop.mp3");
        // The media info must be registered for this exact data source before start. The arguments
        // are a duration of 10000 ms and a preparation delay of 0 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, song), new ShadowMediaPlayer.MediaInfo(10000, 0));
        MusicManager music = new MusicManager(context, false, song);
        music.enabled = true;
        music.endSeconds = 2f;
        // With endSeconds at 2 and fadeSeconds at 1, the fade runs from 1 s to 2 s of play.
        music.fadeSeconds = 1f;
        music.start();
        MusicPlayer player = music.musicPlayer;
        MediaPlayer first = player.player;
        assertTrue(first.isPlaying());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> player.volume < 1f);
        // At 1.5 s the fade is halfway, 1 - (1.5 - 1) / 1 = 0.5, with 0.1 of slack for thread
        // timing.
        assertEquals(0.5f, player.volume, 0.1f);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // By 2.1 s the cut has passed, so the player must have moved to a new MediaPlayer that
        // plays at full volume.
        waitFor(() -> player.player != first);
        assertNotSame(first, player.player);
        assertTrue(player.player.isPlaying());
        assertEquals(1f, player.volume, 0f);
        // Stops the playback thread so it does not run on into the next test.
        player.playbackThread.interrupt();
        player.playbackThread.join();
    }

    @Test
    public void startingAgainEndsTheEarlierPlayback() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Uri song = Uri.parse("file:///sdcard/again.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, song), new ShadowMediaPlayer.MediaInfo(10000, 0));
        MusicManager music = new MusicManager(context, false, song);
        music.enabled = true;
        // An endSeconds of 5 keeps the first playback well away from its cut while start is called
        // again.
        music.endSeconds = 5f;
        music.start();
        MusicPlayer player = music.musicPlayer;
        MediaPlayer first = player.player;
        Thread firstThread = player.playbackThread;
        // The second start must stop the earlier thread and release its MediaPlayer to State.END
        // before it returns, because both are checked at once with no idling.
        music.start();
        assertFalse(firstThread.isAlive());
        assertEquals(State.END, shadowOf(first).getState());
        assertTrue(player.player.isPlaying());
        player.playbackThread.interrupt();
        player.playbackThread.join();
    }
}
