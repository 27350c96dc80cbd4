/*
 * Checks the all-videos screen, which lists videos from the fake media store whatever folder they
 * are in, using the same pattern as the studio screen: setUp registers one video in the app folder
 * and one camera clip, open builds the activity and drains the looper, and row lays out the list
 * to bind the holders. Here the smaller registered value comes first, so mine is row 0, camera is
 * row 1, and any row registered later lands at the end. The tests cover row text, reload,
 * measuring a missing duration with a MediaPlayer, sending taps and menu items to the cutter or
 * the player, share, and delete including its failure path.
 */
package com.rentanix.videomaker.movie.maker.BrinoMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Main.BrinoMexActivity;
import com.rentanix.videomaker.movie.maker.VideoPlayer.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.allvideos.VideoFixtures;
import app.allvideos.ui.menu.VideosAdapter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowAllVideosActivityTest {
    Application app;
    /**
     * mine is in the app folder and camera is under the app's external files directory; unlike the
     * studio screen, this one lists both.
     */
    File mine, camera;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoFixtures.installMediaStore();
        mine = VideoFixtures.makeMp4(new File(VideoFixtures.appFolder(), "MV_1.mp4"), 20);
        camera = VideoFixtures.makeMp4(new File(app.getExternalFilesDir(null), "DCIM/clip.mp4"), 10);
        VideoFixtures.register(app, mine, 1700000000L, 2000L);
        // 65000 ms is the stored duration that row 1 shows as "01:05" and passes to the cutter as
        // a string.
        VideoFixtures.register(app, camera, 1700000100L, 65000L);
    }

    ShowAllVideosActivity open() {
        ShowAllVideosActivity activity = Robolectric.buildActivity(ShowAllVideosActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    VideosAdapter.VideoViewHolder row(ShowAllVideosActivity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.rAll_all_video);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return (VideosAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(i);
    }

    @Test
    public void listsEveryVideoWithTitleDurationAndSizeAndPullReloads() throws Exception {
        ShowAllVideosActivity activity = open();
        assertEquals(2, activity.adapter.getItemCount());
        VideosAdapter.VideoViewHolder second = row(activity, 1);
        // The title is the file name with its extension.
        assertEquals("clip.mp4", second.titleText.getText().toString());
        assertEquals("01:05", second.durationText.getText().toString());
        // The expected size text comes from the adapter's own formatSize applied to the real file
        // length, so the test does not fix a format.
        assertEquals(activity.adapter.formatSize(camera.length()), second.sizeText.getText().toString());
        // linear_all_video stays gone while the list has rows.
        assertEquals(View.GONE, activity.findViewById(R.id.linear_all_video).getVisibility());

        File more = VideoFixtures.makeMp4(new File(app.getExternalFilesDir(null), "DCIM/more.mp4"), 5);
        VideoFixtures.register(app, more, 1700000200L, 500L);
        SwipeRefreshLayout pull = activity.findViewById(R.id.sLayout_all_video);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        assertEquals(3, activity.adapter.getItemCount());
        // each load closes its media cursor
        assertEquals(2, VideoFixtures.cursors.size());
        for (Cursor cursor : VideoFixtures.cursors) assertTrue(cursor.isClosed());
    }

    @Test
    public void aVideoWithoutAStoredDurationIsMeasuredAndItsPlayerReleased() {
        // This file is never written; only its store row exists, and that row has a null duration.
        File noDuration = new File(app.getExternalFilesDir(null), "DCIM/noduration.mp4");
        VideoFixtures.register(app, noDuration, 1700000200L, null);
        // Tells the shadow player that this path lasts 3000 ms, which the screen must read because
        // the store has no duration for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(noDuration.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer shadow that is created, to prove exactly one is made for the
        // single row without a duration.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShowAllVideosActivity activity = open();
        // Index 2 because its registered value is the largest; the measured duration is kept as
        // the millisecond string in description.
        assertEquals("3000", activity.videoList.get(2).description);
        assertEquals(1, players.size());
        // END is the state after release, so the measuring player is not left open.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void aVideoThatCannotBeDeletedStaysListedAndTheToastSaysSo() {
        // a non-empty folder under a video's name: File.delete fails on it, as on a read-only volume
        File stuck = new File(VideoFixtures.appFolder(), "stuck.mp4");
        // mkdirs makes stuck a non-empty directory, so the delete confirmed below fails.
        new File(stuck, "part").mkdirs();
        VideoFixtures.register(app, stuck, 1700000200L, 1000L);
        ShowAllVideosActivity activity = open();
        // Row 2, the last one, because its value is the largest of the three.
        VideosAdapter.VideoViewHolder holder = row(activity, 2);
        holder.moreButton.performClick();
        holder.onMenuItemClick(new RoboMenuItem(R.id.popup_all_videos_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stuck.exists());
        assertEquals(1, VideoFixtures.rowsFor(app, stuck));
        assertEquals(3, activity.adapter.getItemCount());
        assertEquals("Video Does Not Delete...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapAndUseOpenTheCutterPlayOpensThePlayer() {
        ShowAllVideosActivity activity = open();
        VideosAdapter.VideoViewHolder holder = row(activity, 1);
        // Tapping the row body opens the cutter with the path and the stored duration as a decimal
        // string; the Use item does the same, and Play opens the player instead.
        holder.itemLayout.performClick();
        Intent cut = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrinoMexActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(camera.getAbsolutePath(), cut.getStringExtra("EXTRA_VIDEO_PATH"));
        assertEquals("65000", cut.getStringExtra("VIDEO_TOTAL_DURATION"));

        holder.moreButton.performClick();
        holder.onMenuItemClick(new RoboMenuItem(R.id.popup_all_videos_use));
        assertEquals(camera.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("EXTRA_VIDEO_PATH"));
        holder.onMenuItemClick(new RoboMenuItem(R.id.popup_all_videos_play));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertFalse(play.getBooleanExtra("as_like_activity", true));
        assertEquals(camera.getAbsolutePath(), play.getStringExtra("source_dir_path"));
    }

    @Test
    public void shareAndDeleteActOnTheChosenRow() {
        ShowAllVideosActivity activity = open();
        VideosAdapter.VideoViewHolder holder = row(activity, 0);
        holder.moreButton.performClick();
        holder.onMenuItemClick(new RoboMenuItem(R.id.popup_all_videos_share));
        // The started intent is a chooser; the real ACTION_SEND is in its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(mine), share.getParcelableExtra(Intent.EXTRA_STREAM));

        holder.onMenuItemClick(new RoboMenuItem(R.id.popup_all_videos_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the posted removal lands; after it, camera moves up to row 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mine.exists());
        assertEquals(0, VideoFixtures.rowsFor(app, mine));
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(camera.getAbsolutePath(), activity.videoList.get(0).path);
    }
}
