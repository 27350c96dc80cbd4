/*
 * Drives SongAddActivity under Robolectric through its three pages: bundled songs, songs listed
 * and downloaded from the server started in setUp, and songs read from a MediaStore provider.
 * setUp points external storage at a temporary folder, grants storage permissions, resets the
 * static song state on MainActivity, SongAddActivity and OnlineSongFragment, and writes two WAV
 * tones into category folders for the server to serve. Background work shows up only when the main
 * looper is idled, once through idle() or over and over through await() until a condition holds.
 * Most flows end in assertHandedOver, which checks the intent that carries the chosen music to
 * CreateVideoMakerActivity.
 */
package app.albetia.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.tabs.TabLayout;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Activity.MainActivity;
import com.rentanix.videomaker.movie.maker.Default.MyApplication;
import com.rentanix.videomaker.movie.maker.VideoAddSong.SongAddActivity;
import com.rentanix.videomaker.movie.maker.VideoEditing.CreateVideoMakerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.allvideos.VideoFixtures;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** The Add Music screen: default, online and device songs, download, cut and hand-over. */
@RunWith(RobolectricTestRunner.class)
public class AddMusicTest {
    /**
     * Granted in setUp; some tests deny them to reach the screen's permission branches.
     */
    static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * Holds the fake external storage, the served song tree and the server's apps.json. JUnit
     * deletes all of it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Backs Environment's external storage directory, so the app's song folder is created under
     * it.
     */
    File ext;
    /**
     * One subfolder per online category. Here the names Love and Party come back as the online tab
     * titles.
     */
    File songs;
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        ext = tmp.newFolder("ext");
        ShadowEnvironment.setExternalStorageDirectory(ext.toPath());
        // Every media source reports 10000 ms, which is why bundled and online songs show "00:10"
        // whatever their real length is.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
        // These statics outlive a single activity, so they are cleared to stop one test's song
        // list or result mode from leaking into the next.
        SongAddActivity.openedForResult = false;
        MainActivity.songListJson = null;
        MainActivity.songCategories = new ArrayList<>();
        MainActivity.songCategoryIds = new ArrayList<>();
        songs = tmp.newFolder("songs");
        // Tone lengths are 3 s and 40 s, so the files are 24044 and 320044 bytes.
        audio(new File(songs, "Love/tune_a.wav"), 3);
        audio(new File(songs, "Party/tune_b.wav"), 40);
        server = StandInServer.start(0, tmp.newFile("apps.json"), songs);
        // Sends the online page's list request to this test's server and not to the URL the app
        // uses by default.
        OnlineSongFragment.songListUrl = server.baseUrl() + "lyricalmoivemaker/get_all_products.php";
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so each test gets a fresh one.
        server.stop();
    }

    /** A mono 8 kHz 8-bit WAV tone of the given length. */
    static byte[] audio(File file, int seconds) throws Exception {
        int n = 8000 * seconds;
        byte[] b = new byte[44 + n];
        java.nio.ByteBuffer h = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // RIFF size is 36 + n. The fmt chunk is 16 bytes: PCM (1), one channel, 8000 Hz, byte rate
        // 8000 and block align 1 because each sample is a single 8-bit byte.
        h.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) {
            // A 440 Hz sine around the unsigned midpoint 128 with amplitude 100 stays within 28 to
            // 228, so the cast to byte never wraps.
            b[44 + i] = (byte) (128 + 100 * Math.sin(i * 2 * Math.PI * 440 / 8000));
        }
        // Category folders and the app song folder may not exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), b);
        return b;
    }

    static void idle() {
        // Runs everything posted to the main thread, including results that background loaders
        // post back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 10 ms and idles the looper between checks, so background callbacks can land. It
     * fails after 15 seconds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            idle();
        }
    }

    static ActivityController<SongAddActivity> open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, and the idle that
        // follows lets posted list loading finish.
        ActivityController<SongAddActivity> c = Robolectric.buildActivity(SongAddActivity.class, intent).setup();
        idle();
        return c;
    }

    /**
     * Finds the first attached fragment of the given class. Pages that the ViewPager has not
     * created yet fail with an AssertionError.
     */
    static <T extends Fragment> T page(SongAddActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView binds no rows until it is measured and laid out. Without this fixed
        // 480x800 pass, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void assertHandedOver(Intent intent, String musicUri, int musicItem) {
        assertEquals(CreateVideoMakerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(musicUri, intent.getStringExtra("musicuri"));
        assertEquals(musicItem, intent.getIntExtra("musicitem", 0));
        // Only the presence of the folder-name extra is checked, not its value.
        assertTrue(intent.hasExtra("video_creation_folder_name"));
    }

    File songFolder() {
        // Folder in which downloads and cuts are expected to be written.
        return new File(ext, MyApplication.appFolderName);
    }

    @Test
    public void defaultTabListsRawSongsPreviewsAndSaveHandsThemOver() {
        SongAddActivity a = open(new Intent()).get();
        LocalSongFragment local = page(a, LocalSongFragment.class);
        // Four bundled songs. Their "00:10" durations come from the media info provider set in
        // setUp.
        assertEquals(4, local.songList.getAdapter().getItemCount());
        View first = row(local.songList, 0);
        assertEquals("default_1.mp3", text(first, R.id.audio_name_default_song));
        assertEquals("00:10", text(first, R.id.audio_duration_default_song));
        first.performClick();
        AlertDialog preview = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(preview.isShowing());
        assertEquals("default_1.mp3", text(preview.getWindow().getDecorView(), R.id.video_title));
        preview.findViewById(R.id.buttonCancel).performClick();
        idle();
        assertFalse(preview.isShowing());
        // A second preview starts playing too, so its first tap pauses it.
        row(local.songList, 1).performClick();
        preview = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(LocalSongFragment.songAdapter.videoView.isPlaying());
        preview.findViewById(R.id.play_pause).performClick();
        assertFalse(LocalSongFragment.songAdapter.videoView.isPlaying());
        preview.findViewById(R.id.buttonSave).performClick();
        assertFalse(preview.isShowing());
        // Row 1 maps to raw resource default_2 and music item 1, and saving also finishes the
        // activity.
        assertHandedOver(shadowOf(a).getNextStartedActivity(), "android.resource://" + a.getPackageName() + "/" + R.raw.default_2, 1);
        assertTrue(a.isFinishing());
    }

    @Test
    public void onlineTabReloadsCategoriesDownloadsIntoSongFolderAndCancels() throws Exception {
        SongAddActivity a = open(new Intent()).get();
        a.viewPager.setCurrentItem(1);
        idle();
        OnlineSongFragment online = page(a, OnlineSongFragment.class);
        // No tabs before reload, because setUp cleared MainActivity.songListJson.
        assertEquals(0, online.tabLayout.getTabCount());
        online.reloadButton.performClick();
        // The reload fetches the list from the server in the background, so the tab count is
        // polled until both categories appear.
        await(() -> online.tabLayout.getTabCount() == 2);
        TabLayout.Tab love = online.tabLayout.getTabAt(0);
        assertEquals("Love", text(love.getCustomView(), R.id.textView));
        assertEquals("Party", text(online.tabLayout.getTabAt(1).getCustomView(), R.id.textView));
        idle();
        AlbeTiaFragment loveList = null;
        AlbeTiaFragment partyList = null;
        // Category fragments are told apart by categoryId: 1 is Love, and the other one is taken
        // as Party.
        for (Fragment f : online.getChildFragmentManager().getFragments()) {
            AlbeTiaFragment category = (AlbeTiaFragment) f;
            if (category.categoryId == 1) {
                loveList = category;
            } else {
                partyList = category;
            }
        }
        View songRow = row(loveList.recyclerView, 0);
        assertEquals("tune_a", text(songRow, R.id.audio_name_online_song));
        // The download icon shows because tune_a.wav is not yet in the song folder.
        assertEquals(View.VISIBLE, songRow.findViewById(R.id.item_download).getVisibility());

        // Tapping a song that has not been downloaded opens the progress dialog and starts the
        // download.
        songRow.performClick();
        AlertDialog progress = loveList.downloadDialog;
        assertTrue(progress.isShowing());
        File downloaded = new File(songFolder(), "tune_a.wav");
        // The cut dialog opening is the sign that the download finished.
        await(() -> loveList_cutDialog(online) != null);
        assertFalse(progress.isShowing());
        // The saved file must match the served bytes exactly.
        assertArrayEquals(Files.readAllBytes(new File(songs, "Love/tune_a.wav").toPath()), Files.readAllBytes(downloaded.toPath()));
        assertEquals("tune_a.wav", text(loveList_cutDialog(online).getWindow().getDecorView(), R.id.video_title));
        // After a fresh bind the row hides its icon, since the file now exists.
        assertEquals(View.GONE, row(loveList.recyclerView, 0).findViewById(R.id.item_download).getVisibility());

        AlertDialog cut = loveList_cutDialog(online);
        cut.dismiss();
        View partyRow = row(partyList.recyclerView, 0);
        partyRow.findViewById(R.id.item_download).performClick();
        assertTrue(partyList.downloadDialog.isShowing());
        // Cancels the Party download while it is still in progress.
        partyList.downloadDialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(partyList.downloadDialog.isShowing());
        // Gives any background download 100 x 20 ms to land before checking that neither the file
        // nor its .tmp partial exists and that no cut dialog opened.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            idle();
        }
        File party = new File(songFolder(), "tune_b.wav");
        assertFalse(party.exists());
        assertFalse(new File(party.getPath() + ".tmp").exists());
        assertNull(partyList.cutDialog);
    }

    static AlertDialog loveList_cutDialog(OnlineSongFragment online) {
        for (Fragment f : online.getChildFragmentManager().getFragments()) {
            AlbeTiaFragment category = (AlbeTiaFragment) f;
            if (category.categoryId == 1) {
                return category.cutDialog;
            }
        }
        return null;
    }

    @Test
    public void cutDialogPlaysThePickedSpanAndSaveWritesIt() throws Exception {
        byte[] song = audio(new File(songFolder(), "tune_a.wav"), 3);
        // Seeds the song list from the server's audiostatus response, so the page builds its tabs
        // at once without a reload.
        MainActivity.songListJson = new String(readAll(new URL(server.baseUrl() + "audiostatus").openStream()), StandardCharsets.UTF_8);
        SongAddActivity a = open(new Intent()).get();
        a.viewPager.setCurrentItem(1);
        idle();
        OnlineSongFragment online = page(a, OnlineSongFragment.class);
        AlbeTiaFragment loveList = (AlbeTiaFragment) online.getChildFragmentManager().getFragments().get(0);
        View songRow = row(loveList.recyclerView, 0);
        // tune_a.wav was written beforehand, so the row shows it as already downloaded.
        assertEquals(View.GONE, songRow.findViewById(R.id.item_download).getVisibility());
        songRow.performClick();
        OnlineSongAdapter adapter = loveList.adapter;
        assertTrue(adapter.dialog.isShowing());
        View dialog = adapter.dialog.getWindow().getDecorView();
        // The end label comes from the provider's 10000 ms, not from the file's real 3 s.
        assertEquals("00:10", text(dialog, R.id.textViewEnd));

        CrystalRangeSeekbar bar = dialog.findViewById(R.id.rangeSeekbar);
        // Each thumb is 12 dp wide. Padding the bar by one thumb on each side makes the track
        // between thumb centres exactly 1000 px, so 1 px equals 10 ms of the 10000 ms song.
        float thumb = 12f * a.getResources().getDisplayMetrics().density;
        bar.layout(0, 0, (int) (1000 + 2 * thumb), 60);
        // Moving the left thumb 250 px is 25% of the track, which gives start 2500 ms; moving the
        // right thumb from 1000 to 750 gives end 7500 ms. The labels truncate to whole seconds,
        // 00:02 and 00:07.
        drag(bar, thumb, thumb + 250);
        drag(bar, thumb + 1000, thumb + 750);
        assertEquals("00:02", text(dialog, R.id.textViewStart));
        assertEquals("00:07", text(dialog, R.id.textViewEnd));
        assertEquals(2500, adapter.start);
        assertEquals(7500, adapter.end);

        dialog.findViewById(R.id.play_pause).performClick();
        idle();
        assertTrue(adapter.mediaPlayer.isPlaying());
        // Playback begins at the chosen start, not at zero.
        assertEquals(2500, adapter.mediaPlayer.getCurrentPosition());

        dialog.findViewById(R.id.buttonSave).performClick();
        File cut = new File(songFolder(), "CutAudio_tune_a.wav");
        // The cut must be the byte span at the same fractions of the file that start and end are
        // of the reported duration. For 24044 bytes that is 6011 to 18033, and the WAV header is
        // not rewritten.
        assertArrayEquals(Arrays.copyOfRange(song, song.length / 4, song.length * 3 / 4), Files.readAllBytes(cut.toPath()));
        // Cut files are handed over by path with music item 3.
        assertHandedOver(shadowOf(a).getNextStartedActivity(), cut.getPath(), 3);
    }

    static void drag(View bar, float from, float to) {
        // y = 30 is the middle of the 60 px high bar, so each gesture lands on the thumb row.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 30, 0));
    }

    static byte[] readAll(InputStream in) throws Exception {
        // Closes the stream even if reading fails.
        try (InputStream s = in) {
            return s.readAllBytes();
        }
    }

    /**
     * Column names match MediaStoreProvider's files table. is_music 0 rows are expected to be left
     * out of the device list.
     */
    static void registerAudio(File file, long durationMs, int isMusic) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", file.getName());
        values.put("duration", durationMs);
        values.put("is_music", isMusic);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://media/external/audio/media"), values);
    }

    @Test
    public void deviceTabListsMediaStoreAudioAndCutsIntoANewSongFolder() throws Exception {
        File b = new File(ext, "Music/b_song.wav");
        File aSong = new File(ext, "Music/A_song.wav");
        audio(b, 1);
        byte[] bytes = audio(aSong, 4);
        // Also clears the cursors recorded by earlier provider use.
        VideoFixtures.installMediaStore();
        registerAudio(b, 1000L, 1);
        registerAudio(aSong, 4000L, 1);
        // A non-music row whose file was never written; it must not appear in the list.
        registerAudio(new File(ext, "Notifications/ping.wav"), 500L, 0);
        SongAddActivity a = open(new Intent()).get();
        a.viewPager.setCurrentItem(2);
        idle();
        DeviceSongFragment device = page(a, DeviceSongFragment.class);
        // Only the two is_music rows are listed.
        assertEquals(2, device.songList.getAdapter().getItemCount());
        View first = row(device.songList, 0);
        // A_song comes first although b_song was registered first. Its "00:04" comes from the
        // duration column, not the 10000 ms media info provider.
        assertEquals("A_song.wav", text(first, R.id.audio_name_default_song));
        assertEquals("00:04", text(first, R.id.audio_duration_default_song));
        // The song folder is created only when a cut is saved.
        assertFalse(songFolder().exists());
        first.performClick();
        DefaultSongAdapter adapter = (DefaultSongAdapter) device.songList.getAdapter();
        assertTrue(adapter.dialog.isShowing());
        adapter.dialog.findViewById(R.id.buttonSave).performClick();
        File cut = new File(songFolder(), "CutAudio_A_song.wav");
        // With the thumbs left untouched the whole file is kept, so the cut equals the original
        // bytes.
        assertArrayEquals(bytes, Files.readAllBytes(cut.toPath()));
        assertHandedOver(shadowOf(a).getNextStartedActivity(), cut.getPath(), 3);
    }

    @Test
    public void nextHandsTheDefaultSongOverAndReturnsItWhenOpenedForResult() {
        String defaultSong = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.default_2;
        SongAddActivity plain = open(new Intent()).get();
        plain.findViewById(R.id.add_music_next).performClick();
        // Next with no song picked hands over default_2 as item 1 and starts the editor.
        assertHandedOver(shadowOf(plain).getNextStartedActivity(), defaultSong, 1);

        // These extras open the screen in result mode on page 2. Next then returns the song
        // through setResult with code 234 instead of starting an activity.
        Intent forResult = new Intent().putExtra("checkboolean", true).putExtra("checitem", 3);
        SongAddActivity a = open(forResult).get();
        assertEquals(2, a.viewPager.getCurrentItem());
        a.findViewById(R.id.add_music_next).performClick();
        assertEquals(234, shadowOf(a).getResultCode());
        assertHandedOver(shadowOf(a).getResultIntent(), defaultSong, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }

    @Test
    public void returningFromSettingsShowsThePagesOnlyWhenStorageIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(READ, WRITE);
        ActivityController<SongAddActivity> c = open(new Intent());
        SongAddActivity a = c.get();
        // Without storage access the pages are never built.
        assertNull(a.viewPager);
        shadowOf(app).grantPermissions(READ, WRITE);
        // Only a resume flagged as a return from settings checks the permissions again. Once they
        // are granted it builds the three pages and keeps the activity open.
        a.returnFromSettings = true;
        c.pause().resume();
        idle();
        assertEquals(3, a.viewPager.getAdapter().getCount());
        assertFalse(a.isFinishing());

        // Denying WRITE alone is enough for a return from settings to finish the screen.
        shadowOf(app).denyPermissions(WRITE);
        SongAddActivity b = open(new Intent()).get();
        b.returnFromSettings = true;
        b.onResume();
        assertTrue(b.isFinishing());
        assertNotSame(a, b);
    }

    @Test
    public void defaultTabReleasesThePlayersThatReadTheDurations() {
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created from here on, including those from the page's first
        // load.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        page(open(new Intent()).get(), LocalSongFragment.class).onRefresh();
        // Eight players are recorded: one per bundled song for the first load and again for
        // onRefresh. Each must be in END, so each was released after its duration was read.
        assertEquals(8, players.size());
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void songListReloadThatIsEmptyOrFailsKeepsThePageUsable() throws Exception {
        SongAddActivity a = open(new Intent()).get();
        a.viewPager.setCurrentItem(1);
        idle();
        OnlineSongFragment online = page(a, OnlineSongFragment.class);
        // With both files gone, the reload returns no categories and builds no tabs, but the
        // progress dialog still closes.
        new File(songs, "Love/tune_a.wav").delete();
        new File(songs, "Party/tune_b.wav").delete();
        online.reloadButton.performClick();
        await(() -> !online.progressDialog.isShowing());
        assertEquals(0, online.tabLayout.getTabCount());

        OnlineSongFragment.songListUrl = server.baseUrl() + "missing";
        online.reloadButton.performClick();
        // The reload panel hides while loading. After the failed request it is shown again with a
        // toast, so the user can retry.
        assertEquals(View.GONE, online.reloadLayout.getVisibility());
        await(() -> !online.progressDialog.isShowing());
        assertEquals(View.VISIBLE, online.reloadLayout.getVisibility());
        assertEquals("Song list can not be loaded", ShadowToast.getTextOfLatestToast());
    }

    AlbeTiaFragment loveList() throws Exception {
        // Seeds the song list from audiostatus, opens the online page and returns the first
        // category, Love.
        MainActivity.songListJson = new String(readAll(new URL(server.baseUrl() + "audiostatus").openStream()), StandardCharsets.UTF_8);
        SongAddActivity a = open(new Intent()).get();
        a.viewPager.setCurrentItem(1);
        idle();
        return (AlbeTiaFragment) page(a, OnlineSongFragment.class).getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void onlineSongThatCannotBeLoadedOpensNoCutDialog() throws Exception {
        File song = new File(songFolder(), "tune_a.wav");
        audio(song, 3);
        // Makes MediaPlayer throw IOException when given this path as its source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(song.getPath()), new IOException("corrupt"));
        AlbeTiaFragment loveList = loveList();
        row(loveList.recyclerView, 0).performClick();
        // The song cannot be loaded, so neither the adapter nor showCutDialog creates a dialog.
        assertNull(loveList.adapter.dialog);
        assertEquals("Music can not be loaded", ShadowToast.getTextOfLatestToast());
        loveList.showCutDialog(song);
        assertNull(loveList.cutDialog);
    }

    @Test
    public void onlineCutThatCannotBeWrittenIsNotHandedOver() throws Exception {
        File song = new File(songFolder(), "tune_a.wav");
        audio(song, 3);
        // A directory in place of the cut file makes the save fail.
        new File(songFolder(), "CutAudio_tune_a.wav").mkdirs();
        AlbeTiaFragment loveList = loveList();
        row(loveList.recyclerView, 0).performClick();
        loveList.adapter.dialog.findViewById(R.id.buttonSave).performClick();
        // When saving fails the dialog stays open and nothing is handed over, whether the cut is
        // started from the row or from showCutDialog.
        assertTrue(loveList.adapter.dialog.isShowing());
        assertEquals("Music can not be saved", ShadowToast.getTextOfLatestToast());
        loveList.showCutDialog(song);
        loveList.cutDialog.findViewById(R.id.buttonSave).performClick();
        assertTrue(loveList.cutDialog.isShowing());
        assertNull(shadowOf(loveList.getActivity()).getNextStartedActivity());
        assertFalse(loveList.getActivity().isFinishing());
    }

    @Test
    public void deviceSongThatCannotBeLoadedOrCutIsNotHandedOver() throws Exception {
        File good = new File(ext, "Music/A_song.wav");
        File bad = new File(ext, "Music/bad.wav");
        audio(good, 1);
        audio(bad, 1);
        // Only bad.wav fails to load. It is listed second, at position 1.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad.getPath()), new IOException("corrupt"));
        // A directory where A_song's cut would go makes its save fail, so the device page hands
        // nothing over.
        new File(songFolder(), "CutAudio_A_song.wav").mkdirs();
        VideoFixtures.installMediaStore();
        registerAudio(good, 1000L, 1);
        registerAudio(bad, 1000L, 1);
        SongAddActivity a = open(new Intent()).get();
        a.viewPager.setCurrentItem(2);
        idle();
        DeviceSongFragment device = page(a, DeviceSongFragment.class);
        DefaultSongAdapter adapter = (DefaultSongAdapter) device.songList.getAdapter();
        row(device.songList, 1).performClick();
        assertNull(adapter.dialog);
        assertEquals("Music can not be loaded", ShadowToast.getTextOfLatestToast());
        row(device.songList, 0).performClick();
        adapter.dialog.findViewById(R.id.buttonSave).performClick();
        assertTrue(adapter.dialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
