/*
 * Covers the home screen and the screens around it against a local HTTP server started for each
 * test from sample files. Both storage permissions are granted so the launcher takes its delay
 * path. Static fields on FirstScreenActivity and MainActivity hold the server URLs and the fetched
 * results, the app list and the song list JSON. These fields live across tests in the same
 * process, so setup points them at the new server and clears them, and teardown stops the server.
 * Fetches finish off the main thread, so waitFor mixes real sleeps with looper idling until the
 * static results fill in.
 */
package com.rentanix.videomaker.movie.maker.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.BrinoMex.ShowAllVideosActivity;
import com.rentanix.videomaker.movie.maker.PhotoSelection.SelectImageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Jobs 2-5: the more-apps grid, the home buttons, the exit screen and the song list fetch. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;
    StandInServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Serves the app list from apps.json and the songs from the songs folder, with both paths
        // relative to the test's working directory.
        server = StandInServer.start(0, new File("stubs/server/sample/apps.json"), new File("stubs/server/sample/songs"));
        FirstScreenActivity.serverUrl = server.baseUrl();
        MainActivity.audioStatusUrl = server.baseUrl() + "audiostatus";
        // A new empty appList and a null songListJson make the later checks count only this test's
        // fetches.
        FirstScreenActivity.appList = new ArrayList<>();
        MainActivity.songListJson = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Up to 250 rounds of 20 ms each, about 5 s. Idling in each round runs whatever the background
     * fetch posted back to the main thread, and a timeout fails at the final assertion.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    void offline() {
        // With no active network the app list stays empty, as offlineStartHasNoAppsAndHidesTheGrid
        // checks.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Starts the launcher and follows it to the home screen. */
    MainActivity launch() throws InterruptedException {
        // Runs the launcher through its 6 s delay and builds MainActivity from the intent it
        // started, so the home screen gets whatever the launcher put in that intent.
        FirstScreenActivity first = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(first).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void onlineStartShowsTheServersAppsAndOpensTheirStorePage() throws Exception {
        FirstScreenActivity first = Robolectric.buildActivity(FirstScreenActivity.class).setup().get();
        // Waits for the three apps the sample serves before moving the clock, so the home screen
        // is built with the full list.
        waitFor(() -> FirstScreenActivity.appList.size() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        // Idling lets the RecyclerView lay out, so getChildAt(0) returns a row.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_more).getVisibility());
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        View firstApp = grid.getChildAt(0);
        assertEquals("Northwind Photo Editor", ((TextView) firstApp.findViewById(R.id.rv_textView)).getText().toString());
        // The install button opens a VIEW intent on the app's Play Store page, built from its
        // package name.
        firstApp.findViewById(R.id.btn_ins).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.northwind.photoeditor", store.getDataString());

        // The exit screen shows the same three apps.
        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        assertEquals(3, ((RecyclerView) exit.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void offlineStartHasNoAppsAndHidesTheGrid() throws Exception {
        offline();
        MainActivity main = launch();
        assertTrue(FirstScreenActivity.appList.isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.ll_more).getVisibility());
        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        // With an empty list no adapter is set at all, instead of an empty one.
        assertNull(((RecyclerView) exit.findViewById(R.id.recycler_view)).getAdapter());
    }

    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        offline();
        MainActivity main = launch();
        // Each getNextStartedActivity call pops one intent, so clicks and checks must alternate.
        main.findViewById(R.id.btn_home_slideshow).performClick();
        assertEquals(SelectImageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_home_brinomex).performClick();
        assertEquals(ShowAllVideosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.lll_myvideo).performClick();
        assertEquals(MyCreateVidoesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.lll_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.rentanix.videomaker"));

        main.findViewById(R.id.lll_rate_us).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link is built from the running package name.
        assertEquals("http://play.google.com/store/apps/details?id=" + main.getPackageName(), rate.getDataString());
    }

    @Test
    public void settingsTripWithStorageGrantedWiresTheButtons() throws Exception {
        offline();
        String[] both = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The permissions are denied before MainActivity starts, so the home screen makes its own
        // request. It is answered here with the launcher test's helper.
        shadowOf(app).denyPermissions(both);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        FirstScreenActivityTest.answer(main, both, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no rationale set, the denial leads to the settings dialog, as it does in the
        // launcher.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, FirstScreenActivityTest.nextStarted(main).getAction());

        shadowOf(app).grantPermissions(both);
        // After the trip to Settings the buttons must work. nextStarted is used because
        // permission-request intents may sit ahead of the real one in the queue.
        controller.pause().resume();
        assertFalse(main.isFinishing());
        main.findViewById(R.id.btn_home_slideshow).performClick();
        assertEquals(SelectImageActivity.class.getName(), FirstScreenActivityTest.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void backOpensExitWhereNoReturnsAndYesCloses() throws Exception {
        offline();
        MainActivity main = launch();
        // Back does not finish home; it starts the exit screen.
        main.onBackPressed();
        Intent exitIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(Exit_Activity.class.getName(), exitIntent.getComponent().getClassName());
        assertFalse(main.isFinishing());

        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class, exitIntent).setup().get();
        // No just closes the exit screen. The same intent then builds a second exit screen to try
        // yes.
        exit.findViewById(R.id.btn_no).performClick();
        assertTrue(exit.isFinishing());

        Activity again = Robolectric.buildActivity(Exit_Activity.class, exitIntent).setup().get();
        again.findViewById(R.id.btn_yes).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void homeFetchesTheSongListForTheSongScreen() throws Exception {
        launch();
        // Waits on both fetches, since one launch loads both the app list and the song list.
        waitFor(() -> MainActivity.songListJson != null && FirstScreenActivity.appList.size() == 3);
        // The song list is a JSON object whose Data array holds one object per song, with
        // Category, Index Number and Audio keys.
        JSONArray songs = new JSONObject(MainActivity.songListJson).getJSONArray("Data");
        assertEquals(3, songs.length());
        JSONObject song = songs.getJSONObject(2);
        assertEquals("Party", song.getString("Category"));
        assertEquals(2, song.getInt("Index Number"));
        assertEquals(server.baseUrl() + "songs/Party/Dance_Floor.mp3", song.getString("Audio"));
    }
}
