/*
 * Runs MakeVideoProcessActivity under Robolectric with native graphics, so the frames hold real
 * pixels. Each test fills the static frameBitmaps, starts the activity with an intent for one
 * export, then pumps the main looper until the activity finishes or shows a dialog. Success is
 * judged by the files left in the folder, by the video read back with FFmpegFrameGrabber and by
 * the VideoPlayActivity intent. Failure is judged by a showing dialog, an activity left open and
 * no player start.
 */
package com.rentanix.videomaker.movie.maker.VideoProcessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.VideoPlayer.VideoPlayActivity;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.motion.geometry.FloatPoint;
import app.video.export.WatermarkFlipper;
import app.videoeditor.listeners.TestMedia;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeVideoProcessActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds and sets up the activity for one export. Frame colours cycle by index modulo 3, so 3
     * photos give red, green and blue, and 1 photo gives a single red frame with motion false.
     * Without a song, musicuri gets the fixed string shown and musicitem gets 0; with a song, they
     * get its path and 3.
     */
    private MakeVideoProcessActivity start(File dir, int photos, File song, float effect) {
        Bitmap[] bitmaps = new Bitmap[photos];
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < photos; i++) {
            bitmaps[i] = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
            bitmaps[i].eraseColor(colors[i % 3]);
        }
        // This field is static and shared by every activity, so it is set again before each build.
        MakeVideoProcessActivity.frameBitmaps = bitmaps;
        ArrayList<FloatPoint> effects = new ArrayList<>();
        effects.add(new FloatPoint(effect, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeVideoProcessActivity.class)
                .putExtra("file_dir", dir.getPath())
                .putExtra("animations_list", effects)
                .putExtra("motion", photos > 1)
                .putExtra("speed", 0.25f)
                .putExtra("musicuri", song == null ? "vvvsss" : song.getPath())
                .putExtra("musicitem", song == null ? 0 : 3);
        return Robolectric.buildActivity(MakeVideoProcessActivity.class, intent).setup().get();
    }

    /**
     * Polls for up to 120 s, idling the main looper on each pass so that callbacks posted by
     * background work run, with a 1 ms sleep to give worker threads time. The final assert turns a
     * timeout into a test failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 120_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void assertPlayerOpenedOn(MakeVideoProcessActivity activity, File dir) {
        // This is null when nothing was started, and the next line then throws
        // NullPointerException instead of failing an assertion.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(dir.getPath(), started.getStringExtra("source_dir_path"));
        assertTrue(started.getBooleanExtra("as_like_activity", false));
    }

    @Test
    public void rendersThePhotosWithMusicIntoAnMp4() throws Exception {
        File dir = folder.newFolder("export");
        File song = TestMedia.makeAudio(folder.newFile("song.mp3"), 1);
        // Robolectric's retriever decodes nothing, so the song's real length is registered for its
        // file Uri, which lets the shadow return a duration.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(song)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(TestMedia.lengthMs(song)));
        MakeVideoProcessActivity activity = start(dir, 3, song, 0);
        // Read before waiting, from the activity's own preview, so the output length is checked
        // within 0.2 s against what the activity planned.
        float expectedSeconds = activity.preview.totalDuration;
        waitFor(activity::isFinishing);

        assertEquals("100%", ((TextView) activity.findViewById(R.id.progress_text)).getText().toString());
        File video = new File(dir, "MV.mp4");
        assertTrue(new File(dir, "MI.jpeg").exists());
        assertFalse(new File(dir, "temp_video.mp4").exists());
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(video)) {
            grabber.start();
            // The output is 640 square although the frames are 320 square, so the export size does
            // not follow the input bitmaps.
            assertEquals(640, grabber.getImageWidth());
            assertEquals(640, grabber.getImageHeight());
            // getLengthInTime is in microseconds, hence the division by 1e6.
            assertEquals(expectedSeconds, grabber.getLengthInTime() / 1e6, 0.2);
            assertTrue(grabber.getAudioChannels() > 0);
        }
        assertPlayerOpenedOn(activity, dir);
    }

    @Test
    public void onePhotoWithoutMusicGivesThePictureOnly() throws Exception {
        File dir = folder.newFolder("photo");
        MakeVideoProcessActivity activity = start(dir, 1, null, -200);
        waitFor(activity::isFinishing);

        assertTrue(new File(dir, "MI.jpeg").exists());
        assertFalse(new File(dir, "MV.mp4").exists());
        assertPlayerOpenedOn(activity, dir);
    }

    @Test
    public void cancelStopsTheExportAndAFailureIsReported() throws Exception {
        File dir = folder.newFolder("cancel");
        MakeVideoProcessActivity activity = start(dir, 3, null, 0);
        // Waiting for some progress makes the cancel land while the export runs, not before it
        // starts.
        waitFor(() -> activity.savingProgressBar.getProgress() > 0);
        activity.findViewById(R.id.cancel_video_rendering_button).performClick();
        waitFor(activity::isFinishing);
        assertFalse(new File(dir, "MV.mp4").exists());
        assertFalse(new File(dir, "temp_video.mp4").exists());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // a folder that cannot be written makes the recorder fail: the failure dialog shows
        File notAFolder = folder.newFile("not_a_folder");
        MakeVideoProcessActivity failing = start(notAFolder, 3, null, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // A failure keeps the activity open behind the dialog instead of finishing it.
        assertFalse(failing.isFinishing());
    }

    @Test
    public void anOutputThatCannotBeWrittenIsReportedAsAFailure() throws Exception {
        File dir = folder.newFolder("video");
        new File(dir, "MV.mp4").mkdir(); // the copy to the output fails
        MakeVideoProcessActivity video = start(dir, 2, null, 0);
        // Either outcome ends the wait, so a run that wrongly finishes fails on the asserts below
        // rather than only after the timeout.
        waitFor(() -> ShadowDialog.getLatestDialog() != null || video.isFinishing());
        Dialog failed = ShadowDialog.getLatestDialog();
        assertFalse(video.isFinishing());
        assertTrue(failed.isShowing());

        File photoDir = folder.newFolder("picture");
        new File(photoDir, "MI.jpeg").mkdir(); // one photo: the picture is the only output
        MakeVideoProcessActivity photo = start(photoDir, 1, null, -200);
        // The earlier dialog is still the latest one, so waiting for a different instance picks up
        // this failure's dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != failed || photo.isFinishing());
        assertFalse(photo.isFinishing());
        assertEquals(null, shadowOf(photo).getNextStartedActivity());
    }

    @Test
    public void theWatermarkFlipsBetweenTwoLogos() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        root.setLayoutParams(new ViewGroup.LayoutParams(640, 640));
        FrameLayout mark = new FrameLayout(RuntimeEnvironment.getApplication());
        mark.setId(R.id.water_mark_view);
        root.addView(mark);
        WatermarkFlipper flipper = new WatermarkFlipper(RuntimeEnvironment.getApplication(), root);
        // sameAs compares size, config and pixels, so the two logos must differ in content and not
        // only as objects.
        assertFalse(flipper.logoA.sameAs(flipper.logoB));
    }
}
