/*
 * Drives the my-studio screen under Robolectric against a fake media store from VideoFixtures, so
 * each test starts with the same two listed videos. setUp grants storage permissions, installs the
 * store, then writes and registers the fixture files, all before any activity is built. open
 * builds the activity and drains the main looper, and row lays out the list so its view holders
 * exist. Each test goes open, then row, then a click or menu item, then asserts on files, store
 * rows, adapter contents, started intents, dialogs or toasts.
 */
package com.rentanix.videomaker.movie.maker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rentanix.videomaker.R;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.allvideos.VideoFixtures;
import app.ui.adapter.VideoListAdapter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreateVidoesActivityTest {
    Application app;
    /**
     * These are the two videos that get listed; newer is registered with the larger third register
     * argument, and larger values sort first, so newer is row 0 and older is row 1.
     */
    File older, newer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Permissions are granted on the shadow application before any activity is created, so the
        // activity has them from its first load.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The store is installed before the register calls below, which add rows to it; rowsFor
        // and cursors later read back what the activity did to it.
        VideoFixtures.installMediaStore();
        File folder = VideoFixtures.appFolder();
        // Both files sit in appFolder, the only folder this screen lists, as the two left-out rows
        // registered below show.
        older = VideoFixtures.makeMp4(new File(folder, "MV_20240101_100000.mp4"), 10);
        newer = VideoFixtures.makeMp4(new File(folder, "MV_20240202_100000.mp4"), 20);
        // The last argument is the duration in milliseconds that the row displays: 2000 for newer
        // is shown as "00:02".
        VideoFixtures.register(app, older, 1700000000L, 1000L);
        VideoFixtures.register(app, newer, 1700000500L, 2000L);
        // neither a row whose file is gone nor a video outside the folder is listed
        VideoFixtures.register(app, new File(folder, "MV_gone.mp4"), 1700000900L, 1000L);
        VideoFixtures.register(app, VideoFixtures.makeMp4(new File(Environment.getExternalStorageDirectory(), "DCIM/other.mp4"), 5), 1700000990L, 500L);
    }

    /**
     * Builds, creates, starts and resumes the activity, then idles the main looper so a load
     * posted during setup has finished before anything is asserted.
     */
    MyCreateVidoesActivity open() {
        MyCreateVidoesActivity activity = Robolectric.buildActivity(MyCreateVidoesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Measures and lays out the list at 1000x2000 so its rows get bound, because
     * findViewHolderForAdapterPosition gives null for a position with no bound holder; the tall
     * size leaves room for every fixture row.
     */
    VideoListAdapter.VideoViewHolder row(MyCreateVidoesActivity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.rAll_my_studio);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return (VideoListAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(i);
    }

    @Test
    public void listsTheFolderVideosNewestFirstAndPullReloads() throws Exception {
        MyCreateVidoesActivity activity = open();
        // Two items, not four: the row whose file was never written and the DCIM video outside the
        // folder are both left out.
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals(newer.getAbsolutePath(), activity.videoList.get(0).path);
        assertEquals(View.VISIBLE, activity.refreshLayout.getVisibility());
        VideoListAdapter.VideoViewHolder first = row(activity, 0);
        assertEquals(newer.getName(), first.nameText.getText().toString());
        assertEquals("00:02", first.durationText.getText().toString());

        // third is registered with a larger value than newer, so after the reload it must move to
        // the top.
        File third = VideoFixtures.makeMp4(new File(VideoFixtures.appFolder(), "MV_20240303_100000.mp4"), 5);
        VideoFixtures.register(app, third, 1700000600L, 500L);
        SwipeRefreshLayout pull = activity.findViewById(R.id.sLayout_my_studio);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        assertEquals(3, activity.adapter.getItemCount());
        assertEquals(third.getAbsolutePath(), activity.videoList.get(0).path);
        // each load closes its media cursor
        assertEquals(2, VideoFixtures.cursors.size());
        for (Cursor cursor : VideoFixtures.cursors) assertTrue(cursor.isClosed());
    }

    @Test
    public void emptyFolderShowsTheEmptyLayout() {
        // With both files gone, only the missing-file row and the out-of-folder row remain in the
        // store, so nothing is listed.
        older.delete();
        newer.delete();
        MyCreateVidoesActivity activity = open();
        assertEquals(0, activity.adapter.getItemCount());
        // When the list is empty, the empty layout becomes visible and the refresh layout is set
        // to gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_studio_null_list_layout).getVisibility());
        assertEquals(View.GONE, activity.refreshLayout.getVisibility());
    }

    @Test
    public void tapAndPlayOpenThePlayerWithThePath() {
        MyCreateVidoesActivity activity = open();
        // Row 1 is older, so a plain tap must start the player on older's path with
        // as_like_activity false.
        row(activity, 1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("as_like_activity", true));
        assertEquals(older.getAbsolutePath(), intent.getStringExtra("source_dir_path"));

        VideoListAdapter.VideoViewHolder holder = row(activity, 0);
        // Opens the popup as a user would, then hands its item straight to the holder's
        // onMenuItemClick.
        holder.menuButton.performClick();
        holder.onMenuItemClick(new RoboMenuItem(R.id.popup_video_play));
        assertEquals(newer.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("source_dir_path"));
    }

    @Test
    public void renameRefusesAnEmptyNameThenRenamesAndRescans() {
        MyCreateVidoesActivity activity = open();
        VideoListAdapter.VideoViewHolder holder = row(activity, 0);
        holder.menuButton.performClick();
        holder.onMenuItemClick(new RoboMenuItem(R.id.popup_video_rename));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = dialog.findViewById(R.id.rename_edit);
        // The rename field is prefilled with the file name minus its .mp4 extension.
        assertEquals("MV_20240202_100000", name.getText().toString());

        // A name of only spaces sets an error on the field and leaves the dialog open and the file
        // untouched.
        name.setText("  ");
        dialog.findViewById(R.id.rename_ok).performClick();
        assertNotNull(name.getError());
        assertTrue(dialog.isShowing());
        assertTrue(newer.exists());

        // A valid name renames the file on disk within the same folder and adds .mp4, updates row
        // 0's path and extra, and broadcasts a media-scanner request for the new file.
        name.setText("Holiday");
        dialog.findViewById(R.id.rename_ok).performClick();
        File renamed = new File(newer.getParentFile(), "Holiday.mp4");
        assertTrue(renamed.exists());
        assertFalse(newer.exists());
        assertFalse(dialog.isShowing());
        assertEquals(renamed.getAbsolutePath(), activity.videoList.get(0).path);
        assertEquals("Holiday.mp4", activity.videoList.get(0).extra);
        boolean scannedNew = false;
        // The OR runs over every broadcast, so a single scan intent for the renamed file's URI is
        // enough.
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            scannedNew |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(b.getAction()) && Uri.fromFile(renamed).equals(b.getData());
        }
        assertTrue(scannedNew);
    }

    @Test
    public void deleteDetailAndShareActOnTheChosenRow() {
        MyCreateVidoesActivity activity = open();
        // Row 1 is older; detail, share and delete must all act on it and not on row 0.
        VideoListAdapter.VideoViewHolder holder = row(activity, 1);
        holder.menuButton.performClick();
        holder.onMenuItemClick(new RoboMenuItem(R.id.popup_video_detail));
        // The detail dialog's message is the full absolute path.
        assertEquals(older.getAbsolutePath(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        holder.onMenuItemClick(new RoboMenuItem(R.id.popup_video_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(Uri.fromFile(older), share.getParcelableExtra(Intent.EXTRA_STREAM));

        holder.onMenuItemClick(new RoboMenuItem(R.id.popup_video_delete));
        // Confirming deletes the file and its store row; the idle lets any posted list update run
        // before the count is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(older.exists());
        assertEquals(0, VideoFixtures.rowsFor(app, older));
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(newer.getAbsolutePath(), activity.videoList.get(0).path);
    }

    @Test
    public void aVideoThatCannotBeDeletedStaysListedAndTheToastSaysSo() throws Exception {
        // a non-empty folder under a video's name: File.delete fails on it, as on a read-only volume
        File stuck = new File(VideoFixtures.appFolder(), "MV_stuck.mp4");
        // mkdirs turns stuck into a directory with a child in it, so the delete confirmed below
        // fails.
        new File(stuck, "part").mkdirs();
        // Its value is larger than newer's, so it is row 0.
        VideoFixtures.register(app, stuck, 1700000800L, 1000L);
        MyCreateVidoesActivity activity = open();
        VideoListAdapter.VideoViewHolder holder = row(activity, 0);
        holder.menuButton.performClick();
        holder.onMenuItemClick(new RoboMenuItem(R.id.popup_video_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stuck.exists());
        // The file, its store row and all three list entries stay, and the toast reports the
        // failure.
        assertEquals(1, VideoFixtures.rowsFor(app, stuck));
        assertEquals(3, activity.adapter.getItemCount());
        assertEquals("Video Does Not Delete...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAllEmptiesTheFolderAndTheList() {
        MyCreateVidoesActivity activity = open();
        // Delete-all asks for confirmation once, then removes every listed file and its store row
        // and empties the adapter.
        activity.findViewById(R.id.my_studio_delete_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(older.exists());
        assertFalse(newer.exists());
        assertEquals(0, VideoFixtures.rowsFor(app, newer));
        assertEquals(0, activity.adapter.getItemCount());
        assertEquals("All Videos Delete Successfully...", ShadowToast.getTextOfLatestToast());
    }
}
