/*
 * Exercises the video cutter screen on a short generated clip. setUp makes a 3000 ms file, gives
 * the shadow metadata retriever its duration and frames, and launches the activity with the same
 * path and duration extras the video lists send. The BrinoMexTiming view found as timeLine holds
 * the video view, frame strip, range bar and the span in milliseconds; prepareVideo fires the
 * prepared callback and runs first in the span and save tests. Results that arrive later, namely
 * the frame strip and the cut file, are awaited with waitFor, and every save ends in the shadow
 * scanner, whose callback leads on to the player.
 */
package com.rentanix.videomaker.movie.maker.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.BrinoMex.view.RangeSeekBarView;
import com.rentanix.videomaker.movie.maker.VideoPlayer.VideoPlayActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.videoeditor.listeners.TestMedia;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BrinoMexActivityTest.ScannerShadow.class)
public class BrinoMexActivityTest {
    /** A media scanner that reports each scan as done at once. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerShadow {
        /**
         * Static, so it outlives a single test; setUp clears it before each one.
         */
        static final List<String> scanned = new ArrayList<>();

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                scanned.add(path);
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File video;
    private BrinoMexActivity activity;
    private BrinoMexTiming timing;

    @Before
    public void setUp() throws Exception {
        ScannerShadow.scanned.clear();
        // The generated clip is 3000 ms long, which the cut-length check below relies on.
        video = TestMedia.makeVideo(folder.newFile("clip.mp4"), 3);
        // The shadow retriever keys metadata and frames by this DataSource, built from the plain
        // path as a Uri.
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video.getPath()));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // the shadow retriever answers exact times only: offer a frame at every i*duration/n
        Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Times are in microseconds, and 3000000 is the 3000 ms clip; for n = 4 this adds 0,
        // 750000, 1500000 and 2250000, so a strip of up to 64 frames finds a frame at every time
        // it asks for.
        for (int n = 1; n <= 64; n++) {
            for (int i = 0; i < n; i++) {
                ShadowMediaMetadataRetriever.addFrame(source, i * 3000000L / n, frame);
            }
        }
        // The duration extra is passed as a string, as the list screens pass it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrinoMexActivity.class)
                .putExtra("EXTRA_VIDEO_PATH", video.getPath())
                .putExtra("VIDEO_TOTAL_DURATION", "3000");
        activity = Robolectric.buildActivity(BrinoMexActivity.class, intent).setup().get();
        timing = activity.findViewById(R.id.timeLine);
    }

    private void prepareVideo() {
        // Sets the shadow's duration and calls its prepared listener by hand, because no real
        // playback starts here.
        ShadowVideoView shadowVideo = shadowOf(timing.videoView);
        shadowVideo.setDuration(3000);
        shadowVideo.getOnPreparedListener().onPrepared(new MediaPlayer());
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls for up to 60 s, sleeping 1 ms and idling the main looper on each turn so results
        // posted from other threads get delivered; on timeout it returns quietly and leaves the
        // asserts that follow to fail.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at height 10; only x varies between calls.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void showsSizeAndFramesOfTheVideo() throws Exception {
        // The frames arrive later, so the test waits for them before reading the strip.
        waitFor(() -> timing.timeLineView.frames != null);
        int width = timing.timeLineView.getWidth();
        int frameHeight = timing.timeLineView.frameHeight;
        assertTrue(width > 0);
        assertNotNull(timing.timeLineView.frames);
        // One frame per frameHeight of width, rounded up: a width of 1000 with frameHeight 120
        // gives ceil(8.33) = 9.
        assertEquals((int) Math.ceil((float) width / frameHeight), timing.timeLineView.frames.size());
        // The size label is the byte length divided by 1024 in integer division, followed by "
        // KB".
        assertEquals(video.length() / 1024 + " KB", timing.fileSizeText.getText().toString());
    }

    @Test
    public void handlesSetTheSpanAndPlaybackStopsAtItsEnd() {
        prepareVideo();
        assertEquals(0, timing.startPosition);
        assertEquals(3000, timing.endPosition);

        // drag the left handle right, then a little back: the right handle must stay put
        RangeSeekBarView bar = timing.rangeSeekBarView;
        // Presses on the middle of the left thumb, which starts at the beginning of the bar.
        float x = bar.thumbWidth / 2;
        touch(bar, MotionEvent.ACTION_DOWN, x);
        touch(bar, MotionEvent.ACTION_MOVE, x + 120);
        touch(bar, MotionEvent.ACTION_MOVE, x + 100);
        touch(bar, MotionEvent.ACTION_UP, x + 100);
        // Thumb values are percentages of the duration: a value of 10 puts the start at 3000 * 10
        // / 100 = 300 ms.
        float value = bar.getThumbs().get(0).value;
        assertTrue(value > 0);
        assertEquals((int) (3000 * value / 100), timing.startPosition);
        assertEquals(3000, timing.endPosition);
        // The right thumb is still at usableWidth, the far end of the track.
        assertEquals(bar.usableWidth, bar.getThumbs().get(1).position, 0.01f);
        // Moving the left handle also seeks the video to the new start.
        assertEquals(timing.startPosition, timing.videoView.getCurrentPosition());

        // a tap on the video plays from the start of the span
        timing.videoView.seekTo(0);
        touch(timing.videoView, MotionEvent.ACTION_DOWN, 20);
        touch(timing.videoView, MotionEvent.ACTION_UP, 20);
        // 400 ms of looper time passes before playback is checked, so posted work from the tap has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(timing.videoView.isPlaying());
        assertEquals(View.GONE, timing.playIcon.getVisibility());

        // reaching the end of the span pauses playback
        timing.videoView.seekTo(timing.endPosition);
        // 50 ms of looper time lets posted checks run after the seek to the span end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(timing.videoView.isPlaying());
        assertEquals(View.VISIBLE, timing.playIcon.getVisibility());
        // restartPending is set once playback has stopped at the end of the span.
        assertTrue(timing.restartPending);
    }

    @Test
    public void saveCutsTheSpanIntoANewFile() throws Exception {
        prepareVideo();
        // 40 and 80 percent of 3000 ms give a span from 1200 to 2400 ms, so the cut should last
        // 1200 ms, within 150 ms.
        timing.onRangeSeek(0, 40f);
        timing.onRangeSeek(1, 80f);
        activity.findViewById(R.id.brinomex_save).performClick();
        // The progress dialog is showing while the cut runs; assertPlayerOpenedOn checks it is
        // gone afterwards.
        assertTrue(activity.progressDialog.isShowing());
        waitFor(() -> !ScannerShadow.scanned.isEmpty());

        assertEquals(1, ScannerShadow.scanned.size());
        File cut = new File(ScannerShadow.scanned.get(0));
        assertNotEquals(video, cut);
        // The scanned file is a new one under the timing's destination path, not the source.
        assertTrue(cut.getPath().startsWith(timing.getDestinationPath()));
        assertEquals(1200, TestMedia.lengthMs(cut), 150);
        assertPlayerOpenedOn(cut);
    }

    @Test
    public void saveWithTheWholeVideoScansTheOriginal() {
        prepareVideo();
        // With the span still at 0 to 3000 no cut is made: one idle is enough, and the scanned
        // path is the source itself.
        activity.findViewById(R.id.brinomex_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(video.getPath()), ScannerShadow.scanned);
        assertPlayerOpenedOn(video);
    }

    /**
     * Shared ending for both saves: the dialog is dismissed, the player is started on the file
     * with as_like_activity false, and the cutter is finishing.
     */
    private void assertPlayerOpenedOn(File file) {
        assertFalse(activity.progressDialog.isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), started.getStringExtra("source_dir_path"));
        assertFalse(started.getBooleanExtra("as_like_activity", true));
        assertTrue(activity.isFinishing());
    }
}
