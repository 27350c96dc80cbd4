/*
 * Robolectric tests for VideoPlayActivity, the screen that shows a finished export. setUp writes a
 * video fixture MV.mp4 and a 40×30 JPEG poster MI.jpeg into a cache folder. open() then launches
 * the activity on that folder or on the file itself, with as_like_activity chosen by the test.
 * Tests cover looping playback with tap-to-pause and seeking, copying the export to the app folder
 * once storage is granted, the picture-only case, showing the rate dialog at most once, and the
 * share, home and back buttons. The static isRateDialogShown flag is reset before each test,
 * because it would otherwise carry over between activities.
 */
package com.rentanix.videomaker.movie.maker.VideoPlayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import app.allvideos.VideoFixtures;
import app.rating.RateUsDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayActivityTest {
    Application app;
    File exportDir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The flag is static, so without this reset one test's rate dialog would hide the dialog
        // in the next.
        VideoPlayActivity.isRateDialogShown = false;
        exportDir = new File(app.getCacheDir(), "export");
        // Writes the fixture video MV.mp4 with VideoFixtures.makeMp4, using the argument 30.
        VideoFixtures.makeMp4(new File(exportDir, "MV.mp4"), 30);
        Bitmap poster = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A solid-colour poster whose 40 px width is checked later in the picture-only test.
        poster.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(new File(exportDir, "MI.jpeg"))) {
            poster.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    VideoPlayActivity open(String path, boolean asLikeActivity) {
        Intent intent = new Intent(app, VideoPlayActivity.class)
                .putExtra("source_dir_path", path).putExtra("as_like_activity", asLikeActivity);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // Runs work the activity posted during setup, such as loading the poster and the video.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Sends DOWN and UP through touch dispatch, not performClick, so the view's own touch handling
     * decides what happens.
     */
    void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    File[] saved() {
        // Finds saved copies by their MV_ prefix and .mp4 suffix in the app folder. listFiles
        // returns null when the folder does not exist, and that becomes an empty array.
        File[] files = VideoFixtures.appFolder().listFiles((d, n) -> n.startsWith("MV_") && n.endsWith(".mp4"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void playsLoopingBehindThePosterPausesOnTapAndSeeks() {
        VideoPlayActivity activity = open(exportDir.getAbsolutePath(), false);
        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(new File(exportDir, "MV.mp4").getAbsolutePath(), video.getVideoPath());
        assertNotNull(((BitmapDrawable) activity.thumbImage.getDrawable()).getBitmap());
        assertEquals(View.GONE, activity.imageView.getVisibility());

        video.setDuration(3000);
        MediaPlayer player = new MediaPlayer();
        // The prepared callback is fired by hand with a 3000 ms duration. That is what turns on
        // looping, starts playback and sizes the seek bar.
        video.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(3000, activity.seekBar.getMax());
        assertEquals("00:03", activity.durationText.getText().toString());
        // VideoView has no getter for its info listener, so it is read by reflection. The
        // rendering-start event hides the poster.
        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(activity.videoView, "mOnInfoListener");
        info.onInfo(player, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        assertEquals(View.GONE, activity.thumbImage.getVisibility());

        // while playing, the position reaches the seek bar, progress bar and time label
        activity.videoView.seekTo(1500);
        // Idling 100 ms lets the activity's periodic position update run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1500, activity.seekBar.getProgress());
        assertEquals(1500, activity.progressBar.getProgress());
        // 1500 ms is shown as 00:01, because seconds are truncated, not rounded.
        assertEquals("00:01", activity.currentTimeText.getText().toString());

        tap(activity.videoView);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, activity.playImage.getVisibility());
        tap(activity.videoView);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, activity.playImage.getVisibility());

        activity.onStartTrackingTouch(activity.seekBar);
        activity.onProgressChanged(activity.seekBar, 2500, true);
        // Stopping a drag at 2500 seeks there, updates the label and leaves the video playing.
        activity.onStopTrackingTouch(activity.seekBar);
        assertEquals(2500, activity.videoView.getCurrentPosition());
        assertEquals("00:02", activity.currentTimeText.getText().toString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void afterAnExportTheVideoIsCopiedOnceStorageIsGrantedAndRateShowsOnce() throws Exception {
        VideoPlayActivity activity = open(exportDir.getAbsolutePath(), true);
        // No copy exists until storage permission is granted. The activity's first request is for
        // write storage.
        assertEquals(0, saved().length);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        File[] copies = saved();
        assertEquals(1, copies.length);
        // Exactly one byte-for-byte copy is made, and the last broadcast asks the media scanner to
        // index that copy.
        assertArrayEquals(Files.readAllBytes(new File(exportDir, "MV.mp4").toPath()), Files.readAllBytes(copies[0].toPath()));
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(copies[0]), scan.getData());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateUsDialog);

        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();
        // The same process opens again: the static flag stops a second rate dialog.
        open(exportDir.getAbsolutePath(), true);
        assertNull(ShadowDialog.getLatestDialog());

        VideoPlayActivity.isRateDialogShown = false;
        // With the flag cleared, the rateus preference alone still stops the dialog.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("rateus", true).commit();
        open(exportDir.getAbsolutePath(), true);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aOnePhotoExportShowsAndSavesThePicture() {
        // Deleting the video leaves only the poster, so the activity switches to picture mode.
        // Permission is granted up front so the save happens during open().
        new File(exportDir, "MV.mp4").delete();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoPlayActivity activity = open(exportDir.getAbsolutePath(), true);
        assertFalse(activity.isVideoMode);
        assertEquals(View.GONE, activity.videoContentsContainer.getVisibility());
        assertEquals(40, ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap().getWidth());
        // The poster is saved once to MovieMakerImages, with the MI_ prefix.
        File[] pictures = new File(VideoFixtures.appFolder(), "MovieMakerImages").listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().startsWith("MI_"));
    }

    @Test
    public void shareSendsTheVideoHomeOpensMainAndBackCloses() {
        File video = new File(exportDir, "MV.mp4");
        // This time the path is the video file itself, not its folder.
        VideoPlayActivity activity = open(video.getAbsolutePath(), false);
        activity.findViewById(R.id.saveshare_share).performClick();
        // Share starts a chooser. The ACTION_SEND intent sits inside its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(video), share.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.saveshare_home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A second activity is used for the back arrow, because pressing home already finished the
        // first.
        VideoPlayActivity other = open(video.getAbsolutePath(), false);
        other.findViewById(R.id.saveshare_back_arrow).performClick();
        assertTrue(other.isFinishing());
    }
}
