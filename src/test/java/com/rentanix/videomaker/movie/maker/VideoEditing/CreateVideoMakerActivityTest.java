/*
 * Robolectric tests that drive CreateVideoMakerActivity the way a user would: choosing tabs,
 * picking slides, frames, music and speed, editing frame text, reordering the photo strip, and
 * handing off to export. Every test starts with open(n), which rebuilds the static
 * SelectImageSwapActivity.selectedPhotos list with n solid-colour bitmaps before launching the
 * activity. Nothing moves unless the test advances time. The main looper and Choreographer are
 * paused, AsyncTasks run inline, and run() steps the clock in 16 ms frames. The static state is
 * reset in setUp and tearDown so tests stay independent: the photo list,
 * TextEditorManager.editedTexts and the AsyncTask executor. Tests read the activity's
 * package-visible fields directly instead of going through views.
 */
package com.rentanix.videomaker.movie.maker.VideoEditing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.PhotoEditing.ImageEditingActivity;
import com.rentanix.videomaker.movie.maker.PhotoRearrange.SelectImageSwapActivity;
import com.rentanix.videomaker.movie.maker.VideoAddSong.SongAddActivity;
import com.rentanix.videomaker.movie.maker.VideoProcessing.MakeVideoProcessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.features.adapter.FeatureAdapter;
import app.features.adapter.FeatureItem;
import app.features.adapter.TemplateCatalog;
import app.features.adapter.TemplateType;
import app.frame.edit.LocationUtils;
import app.frame.edit.TextEditorManager;
import app.gallery.picker.MediaItem;
import app.motion.geometry.FloatPoint;
import app.music.player.MusicManager;
import app.transition.effect.TileSlideEffect;
import app.video.export.VideoMakerPreview;
import ui.widget.StyledTextView;

/** The editor screen opened as the Add Music screen opens it, with photos made here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CreateVideoMakerActivityTest {
    /**
     * Colours for the photos, indexed by photo position. open() can therefore build at most four
     * photos; asking for a fifth would throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the most recently opened activity so tearDown can destroy it. open() overwrites it, so
     * a test that opens a second activity must destroy the first one itself.
     */
    private ActivityController<CreateVideoMakerActivity> controller;

    @Before
    public void setUp() {
        // Runs AsyncTask work on the calling thread. Background work the activity starts is then
        // finished before the next assertion runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Frames only come as the clock moves, so the endless preview loop cannot spin in place.
        ShadowChoreographer.setPaused(true);
        // Spaces frame callbacks 16 ms apart, the same step run() uses, so each step delivers
        // exactly one frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Granted before any activity is built, so storage permission checks made during creation
        // already see the permissions as held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The map is static and outlives each activity. Clearing it stops one test's text edits
        // from showing up in another, which matters for the isEmpty check in the collapsed-frame
        // test.
        TextEditorManager.editedTexts.clear();
    }

    @After
    public void tearDown() {
        // The controller stays null in tests that never open an activity, such as the
        // StyledTextView test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Undoes the inline executor set in setUp.
        ShadowPausedAsyncTask.reset();
    }

    /**
     * Builds a 64×64 bitmap filled with one colour. Any pixel read back later, such as (5, 5),
     * then shows which photo ended up where.
     */
    private static Bitmap photo(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private CreateVideoMakerActivity open(int photos) {
        // A new list on every call, because the activity reads this static list. Reusing it would
        // append to photos left over from an earlier test or an earlier open() in the same test.
        SelectImageSwapActivity.selectedPhotos = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            // Photo i gets the id i, the name "p"+i, the path "/p"+i and the colour COLORS[i], so
            // photos 0 to 2 are red, green and blue.
            SelectImageSwapActivity.selectedPhotos.add(new MediaItem(i, "p" + i, "/p" + i, photo(COLORS[i]), false));
        }
        Intent intent = new Intent(app, CreateVideoMakerActivity.class)
                .putExtra("video_creation_folder_name", "test")
                .putExtra("musicuri", "vvvsss")
                .putExtra("musicitem", 0);
        // setup() takes the activity through create, start, resume and visible in one call.
        controller = Robolectric.buildActivity(CreateVideoMakerActivity.class, intent).setup();
        // Lets first layout, the first preview frames and any entry animations settle before the
        // test looks at anything.
        run(300);
        return controller.get();
    }

    /** Moves the clock frame by frame, so animations see every frame. */
    private static void run(long millis) {
        // Steps from 0 up to and including millis, so the clock always advances at least one
        // frame. run(50) idles at t = 0, 16, 32 and 48, which is four steps or 64 ms. run(300)
        // takes nineteen steps, or 304 ms.
        for (long t = 0; t <= millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Taps the tab of the given feature in the strip. */
    private static void tab(CreateVideoMakerActivity activity, TemplateType type) {
        // A tab's index in itemViews is one more than its type's index in featureIds. A type that
        // is not in featureIds gives -1 + 1 = 0, so itemViews[0] is tapped instead of the call
        // failing.
        int position = activity.featureManager.featureIds.indexOf(type.ordinal()) + 1;
        activity.featureManager.adapter.itemViews[position].performClick();
        run(400);
    }

    private static FeatureAdapter.ItemViewHolder group(CreateVideoMakerActivity activity, int position) {
        // Scrolls first so the holder at that position is laid out and bound before it is fetched.
        activity.currentAdapter.recyclerView.scrollToPosition(position);
        run(50);
        return activity.currentAdapter.getViewHolder(position);
    }

    @Test
    public void previewPlaysAllPhotosAsALoopAndTapPausesIt() throws InterruptedException {
        CreateVideoMakerActivity activity = open(3);
        VideoMakerPreview preview = activity.videoAnimator;
        // One preview frame per photo.
        assertEquals(3, preview.frameCount);
        assertEquals(3, preview.frameSeconds.size());
        int ticks = 0;
        for (int i = 0; i < 3; i++) {
            // Each frame contributes the sum of the x and y of its tick pair.
            ticks += preview.frameTicks.get(i).x + preview.frameTicks.get(i).y;
        }
        // With three photos, the total is exactly 6 ticks more than the summed per-frame ticks.
        assertEquals(ticks + 6, preview.totalTicks);
        assertTrue(preview.isPlaying);
        TextView total = activity.findViewById(R.id.video_animation_duration_text);
        assertNotEquals("00:00", total.getText().toString());
        int watermarks = ((ViewGroup) activity.findViewById(R.id.water_mark_view)).getChildCount();
        assertTrue(watermarks > 0);

        // totalDuration is in seconds, so this advances half of one cycle in milliseconds. The
        // progress bar must have moved off zero by then.
        run((long) (preview.totalDuration * 1000 / 2));
        int halfway = ((android.widget.ProgressBar) activity.findViewById(R.id.video_animation_progress_bar)).getProgress();
        assertTrue(halfway > 0);
        // Another full duration brings the total to one and a half cycles. The loop has therefore
        // wrapped once and must still be playing.
        run((long) (preview.totalDuration * 1000));
        assertTrue(preview.isCycleCompleted);
        assertTrue(preview.isPlaying);

        // A tap on the video area pauses playback and shows the play icon.
        activity.videoLayout.performClick();
        assertTrue(activity.isPaused);
        assertFalse(preview.isPlaying);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_play_image).getVisibility());
        // Moves Robolectric's simulated clock. The next line moves the real one, and the second
        // tap only registers once both have passed the debounce window.
        SystemClock.sleep(350);
        Thread.sleep(350); // the tap debounce reads the wall clock
        activity.videoLayout.performClick();
        assertTrue(preview.isPlaying);
    }

    @Test
    public void tabsSwitchPanelsHideSlideAndSpeedForOnePhotoAndAreRemembered() {
        CreateVideoMakerActivity activity = open(1);
        // With one photo, the slide and speed tabs are dropped, leaving three tabs.
        assertEquals(3, activity.featureManager.featureIds.size());
        assertFalse(activity.featureManager.featureIds.contains(TemplateType.ANIMATION.ordinal()));
        assertFalse(activity.featureManager.featureIds.contains(TemplateType.SPEED.ordinal()));
        // Destroyed here because the next open() replaces controller, and tearDown would otherwise
        // never see this activity.
        controller.pause().stop().destroy();

        activity = open(3);
        // With three photos, all five tabs are present and the first panel is showing.
        assertEquals(5, activity.featureManager.featureIds.size());
        assertEquals(View.VISIBLE, activity.featureViews[0].getVisibility());
        tab(activity, TemplateType.FRAME);
        assertEquals(TemplateType.FRAME, activity.currentFeature);
        // The frame tab uses adapter slot 2. Switching tabs swaps both the active adapter and the
        // visible panel.
        assertSame(activity.featureAdapters[2], activity.currentAdapter);
        assertEquals(View.VISIBLE, activity.featureViews[2].getVisibility());
        assertEquals(View.GONE, activity.featureViews[0].getVisibility());
        assertEquals("Choose Frame", activity.topBar.titleText.getText().toString());
        // finish() before destroy makes the activity go through a normal finish, after which the
        // chosen tab must carry over.
        activity.finish();
        controller.pause().stop().destroy();

        activity = open(3);
        // A new activity opens on index 2, the frame tab chosen before it closed.
        assertEquals(2, activity.currentIndex);
        assertEquals(View.VISIBLE, activity.featureViews[2].getVisibility());
    }

    @Test
    public void slidePickAppliesOneTransitionAndRandomReshuffles() {
        CreateVideoMakerActivity activity = open(3);
        tab(activity, TemplateType.ANIMATION);
        // Group 1 of the slide catalog applies a single transition. The clip list then holds one
        // entry of kind 15, and the renderer holds one TileSlideEffect.
        group(activity, 1).itemContainer.performClick();
        run(50);
        assertEquals(1, activity.clipList.size());
        assertEquals(15f, activity.clipList.get(0).x, 0f);
        assertEquals(1, activity.videoAnimator.frameRenderer.effects.size());
        assertTrue(activity.videoAnimator.frameRenderer.effects.get(0) instanceof TileSlideEffect);
        assertTrue(activity.videoAnimator.isPlaying);
        // Choosing a slide restarts the preview from the first frame.
        assertEquals(0, activity.videoAnimator.currentFrameIndex);

        Set<Float> unpaid = new HashSet<>();
        TemplateCatalog catalog = activity.featureData[1];
        // Leaves out the last two groups. It collects the kind of each remaining group's first
        // item, skipping paid items. These kinds are what a random pick may draw from.
        for (int g = 0; g < catalog.groups.size() - 2; g++) {
            FeatureItem item = catalog.groups.get(g).items.get(0);
            if (!item.isPaid) unpaid.add((float) item.kind);
        }
        // Group 0 is the random pick. The set of kinds it produces must equal the unpaid set
        // exactly, with three effects built.
        group(activity, 0).itemContainer.performClick();
        run(50);
        Set<Float> kinds = new HashSet<>();
        for (FloatPoint point : activity.clipList) kinds.add(point.x);
        assertEquals(unpaid, kinds);
        assertEquals(3, activity.videoAnimator.frameRenderer.effects.size());
        // After the first random pick the preference is still true, or true by default if it was
        // never written.
        assertTrue(activity.preferences.prefs.getBoolean("reshuffle_showing_enabled", true));

        List<FloatPoint> first = activity.clipList;
        // Moves the simulated clock 10 ms before the second random tap.
        SystemClock.sleep(10);
        group(activity, 0).itemContainer.performClick();
        run(50);
        // A second random tap replaces the clip list with a new object, shows the reshuffle
        // message and turns the preference off.
        assertNotSame(first, activity.clipList);
        assertEquals("Slides reshuffled", activity.reshuffleTextAnimator.messageView.getText().toString());
        assertFalse(activity.preferences.prefs.getBoolean("reshuffle_showing_enabled", true));
    }

    /**
     * Checks reference identity only, so a new list that happens to hold the same values still
     * passes.
     */
    private static void assertNotSame(Object a, Object b) {
        assertTrue(a != b);
    }

    @Test
    public void frameTextIsEditedInThePanelAndShownInThePreview() {
        CreateVideoMakerActivity activity = open(2);
        tab(activity, TemplateType.FRAME);
        // Tapping a group header expands it. The 600 ms lets the expansion finish before a
        // sub-item is looked up.
        group(activity, 1).itemContainer.performClick();
        run(600);
        // The sub-item view with id 1 inside the expanded group. Picking it sets both frameType
        // and frameSubType to 1.
        group(activity, 1).subItemsContainer.findViewById(1).performClick();
        run(100);
        assertEquals(1, activity.frameType);
        assertEquals(1, activity.frameSubType);
        ViewGroup frame = activity.findViewById(R.id.frame_view);
        // The frame view now holds two children, one of which contains the frame's default
        // caption.
        assertEquals(2, frame.getChildCount());
        TextView box = findText(frame);
        assertEquals("Beautiful moment with Friend", box.getText().toString());

        box.performClick();
        run(400);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_editing_page).getVisibility());
        EditText field = activity.findViewById(R.id.main_edit_text_field);
        assertEquals("Beautiful moment with Friend", field.getText().toString());
        field.setText("");
        // The field is cleared first, then given a 41-character string. That string is rejected
        // and the field stays empty, so 40 characters is the limit.
        field.setText("12345678901234567890123456789012345678901");
        assertEquals("", field.getText().toString());
        field.setText("Our day");
        // "Our day" is 7 characters, so the counter reads 7 out of 40.
        assertEquals("7/40", ((TextView) activity.findViewById(R.id.remaining_character_text)).getText().toString());
        activity.findViewById(R.id.editing_text_done).performClick();
        run(400);
        assertEquals(View.GONE, activity.findViewById(R.id.text_editing_page).getVisibility());
        assertEquals("Our day", findText(frame).getText().toString());
        // The edit is stored in the static map under a key built from the frame and sub-item, here
        // frame_text1_1_1.
        assertEquals("Our day", TextEditorManager.editedTexts.get("frame_text1_1_1"));

        // Switching to template 15, 1 replaces the caption with a greeting that depends on the
        // time of day, so the test accepts any of the four.
        activity.videoAnimator.setTemplate(15, 1);
        String moment = findText(frame).getText().toString();
        assertTrue(moment, moment.matches("Good (Morning|Afternoon|Evening|Night)"));
    }

    /**
     * Depth-first search that returns the first TextView found, including an EditText, or null
     * when the tree has none.
     */
    private static TextView findText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) return (TextView) child;
            if (child instanceof ViewGroup) {
                TextView found = findText((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void musicGroupOpensAddMusicAndTheSongPlaysFittedToTheVideo() {
        CreateVideoMakerActivity activity = open(3);
        tab(activity, TemplateType.MUSIC);
        group(activity, 1).itemContainer.performClick();
        // Tapping music group 1 starts SongAddActivity for a result with request code 234 and
        // passes the tapped position as checitem.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SongAddActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(234, started.requestCode);
        assertEquals(1, started.intent.getIntExtra("checitem", 0));

        Uri song = Uri.parse("file:///sdcard/song.mp3");
        // Registers a 60 000 ms length for the song with both the metadata retriever and the media
        // player shadows, so reading its duration and playing it both succeed.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, song),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, song), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent result = new Intent().putExtra("musicuri", song.toString()).putExtra("musicitem", 3)
                .putExtra("video_creation_folder_name", "test");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        run(50);
        MusicManager music = activity.videoAnimator.musicPlayer;
        assertTrue(music.enabled);
        assertEquals(song, music.musicUri);
        // With a 60 s song, start is 60 s and end equals the preview's total length, with a 1 s
        // fade.
        assertEquals(60f, music.startSeconds, 0.01f);
        assertEquals(activity.videoAnimator.totalDuration, music.endSeconds, 0.01f);
        assertEquals(1f, music.fadeSeconds, 0f);
        assertTrue(music.musicPlayer.player.isPlaying());

        // Group 0 switches music off and sets musicItem back to 0.
        group(activity, 0).itemContainer.performClick();
        run(50);
        assertFalse(activity.videoAnimator.musicPlayer.enabled);
        assertEquals(0, activity.musicItem);
    }

    @Test
    public void speedPresetsSliderAndResetChangeThePreviewSpeed() {
        CreateVideoMakerActivity activity = open(3);
        tab(activity, TemplateType.SPEED);
        float normal = activity.videoAnimator.totalDuration;
        // The rrr444 preset sets speed to 0.5. The total duration drops below 0.6 of its normal
        // value, so a lower speed value means a shorter preview.
        activity.findViewById(R.id.rrr444).performClick();
        run(50);
        assertEquals(0.5f, activity.videoAnimator.speed, 0.001f);
        assertTrue(activity.videoAnimator.totalDuration < normal * 0.6f);

        SeekBar slider = activity.findViewById(R.id.speed_controller_seek_bar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(slider).getOnSeekBarChangeListener();
        // Starting a drag pauses the preview until the drag ends.
        listener.onStartTrackingTouch(slider);
        assertFalse(activity.videoAnimator.isPlaying);
        // setProgress alone is not relied on. The listener is called directly with fromUser true,
        // the same as a user drag.
        slider.setProgress(0);
        listener.onProgressChanged(slider, 0, true);
        listener.onStopTrackingTouch(slider);
        run(50);
        // The slider's lowest position maps to a speed of 1/minSpeed. Playback resumes once the
        // drag stops.
        assertEquals(1f / activity.speedControl.minSpeed, activity.videoAnimator.speed, 0.001f);
        assertTrue(activity.videoAnimator.isPlaying);

        activity.findViewById(R.id.reset_speed_button).performClick();
        run(50);
        assertEquals(1.0f, activity.videoAnimator.speed, 0.001f);
        // Reset puts back both a speed of 1.0 and the original total duration.
        assertEquals(normal, activity.videoAnimator.totalDuration, 0.01f);
    }

    @Test
    public void photoStripEditsReordersAndSeeksThePreview() {
        CreateVideoMakerActivity activity = open(3);
        ViewGroup strip = activity.photoGrid.itemHolder;
        // Tapping thumbnail 1 opens the photo editor with that position.
        strip.getChildAt(1).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageEditingActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(1, edit.intent.getIntExtra("photo_position", -1));
        // Plays the editor's part by replacing the shared thumbnail before the result arrives. On
        // result the activity reloads that photo into preview frame 1.
        SelectImageSwapActivity.selectedPhotos.get(1).thumbnail = photo(Color.MAGENTA);
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("photo_position", 1));
        run(50);
        assertEquals(Color.MAGENTA, activity.videoAnimator.frameBitmaps[1].getPixel(5, 5));

        Bitmap first = activity.photos[0];
        View child = strip.getChildAt(0);
        float x = child.getX() + child.getWidth() / 2f;
        float y = child.getY() + child.getHeight() / 2f;
        // A long press, then a drag. DOWN is followed by a 600 ms wait, then ten moves of 0.15 of
        // a cell width each. UP comes 1.5 cells to the right, carrying the first photo past the
        // second.
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        run(600);
        for (int step = 1; step <= 10; step++) {
            strip.dispatchTouchEvent(MotionEvent.obtain(t, t + step, MotionEvent.ACTION_MOVE, x + step * child.getWidth() * 0.15f, y, 0));
        }
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + child.getWidth() * 1.5f, y, 0));
        run(1000);
        // The red first photo now sits at index 1 in the activity's array, the preview's frames
        // and the shared list.
        assertSame(first, activity.photos[1]);
        assertSame(activity.photos[0], activity.videoAnimator.frameBitmaps[0]);
        assertEquals(Color.RED, SelectImageSwapActivity.selectedPhotos.get(1).thumbnail.getPixel(5, 5));

        // Scrolling two item spacings and then tapping the strip seeks the preview to frame 2.
        activity.photoGrid.scrollView.scrollTo(activity.photoGrid.itemSpacing * 2, 0);
        activity.photoGrid.scrollView.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.photoGrid.scrollView.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, 10, 0));
        run(50);
        assertEquals(2, activity.videoAnimator.currentFrameIndex);
    }

    @Test
    public void backAsksFirstAndNextHandsEveryChoiceToTheExport() {
        CreateVideoMakerActivity activity = open(3);
        // Back does not leave at once. It shows a confirmation dialog, and the activity stays open
        // until the dialog is answered.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you want go back before Save Video?", shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());

        tab(activity, TemplateType.ANIMATION);
        // A slide is chosen so the clip list sent to export is not empty.
        group(activity, 1).itemContainer.performClick();
        run(50);
        activity.findViewById(R.id.top_bar_next_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakeVideoProcessActivity.class.getName(), next.getComponent().getClassName());
        // The photo array reaches the export screen through a static field, as the same object.
        // The other choices go as intent extras.
        assertSame(activity.photos, MakeVideoProcessActivity.frameBitmaps);
        assertEquals(activity.clipList, next.getSerializableExtra("animations_list"));
        assertEquals(activity.frameType, next.getIntExtra("frame_type", -1));
        assertEquals(activity.speed, next.getFloatExtra("speed", -1f), 0f);
        assertEquals("vvvsss", next.getStringExtra("musicuri"));
        assertTrue(next.getBooleanExtra("motion", false));
        // The output folder ends with the folder name passed in open(), which is test.
        assertTrue(next.getStringExtra("file_dir").endsWith("Creation History/test"));

        // The back dialog from earlier is still available. Confirming it finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(50);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void collapsedFrameGroupsShowTheirOwnHeaderAndTheTextPanelClosesOnce() {
        CreateVideoMakerActivity activity = open(2);
        tab(activity, TemplateType.FRAME);
        // The second frame group shows its own name in the header, even while collapsed.
        assertEquals("Celebration", group(activity, 1).nameText.getText().toString());
        group(activity, 1).itemContainer.performClick();
        run(600);
        group(activity, 1).subItemsContainer.findViewById(1).performClick();
        run(100);
        ViewGroup frame = activity.findViewById(R.id.frame_view);
        findText(frame).performClick();
        run(400);
        // Cancel is pressed twice, then a back key is sent, then Done after the page is already
        // closed. The page must end up hidden, with no text edit stored.
        activity.findViewById(R.id.editing_text_cancel).performClick();
        activity.findViewById(R.id.editing_text_cancel).performClick();
        ((ViewGroup) activity.findViewById(R.id.editing_contents_scroller)).getChildAt(0)
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.findViewById(R.id.editing_text_done).performClick();
        run(400);
        assertEquals(View.GONE, activity.findViewById(R.id.text_editing_page).getVisibility());
        assertTrue(TextEditorManager.editedTexts.isEmpty());
    }

    /** Stands in for the device's address lookup. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLocality("Springfield");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void locationFoundOnThePhotoTabRefreshesTheFrameAndAnyStripListenerMayBeSet() {
        CreateVideoMakerActivity activity = open(3);
        // Replaces the strip's scroll listener with one that does nothing. The scroll that follows
        // must still work.
        activity.photoGrid.scrollView.setScrollListener((view, state) -> { });
        activity.photoGrid.scrollView.scrollTo(activity.photoGrid.itemSpacing, 0);

        shadowOf(app).grantPermissions(LocationUtils.locationPermissions);
        // A location at default coordinates is set as the network provider's last known fix, for
        // the geocoder shadow to resolve.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        assertEquals(TemplateType.PHOTO.ordinal(), activity.currentIndex);
        // Reports both location permissions as granted (0 is PERMISSION_GRANTED) while the photo
        // tab is active.
        activity.onRequestPermissionsResult(101, LocationUtils.locationPermissions, new int[]{0, 0});
        run(50);
        assertEquals("Springfield", activity.preferences.getString("place_locality", ""));
        // The locality is saved to preferences, and the frame is re-applied from the frame
        // adapter's current item.
        assertEquals(activity.featureAdapters[TemplateType.FRAME.ordinal()].currentItem.kind, activity.frameType);
    }

    @Test
    public void styledTextLinesUpItsBoxAndShadowWithItsOwnTextWithoutASetSize() {
        List<Float> moves = new ArrayList<>();
        List<RectF> boxes = new ArrayList<>();
        // A canvas that only records calls. translate saves dx and drawRect saves each rect, so
        // text layout and background placement can be checked without drawing.
        Canvas canvas = new Canvas() {
            @Override
            public void translate(float dx, float dy) {
                moves.add(dx);
            }

            @Override
            public void drawRect(RectF rect, Paint paint) {
                boxes.add(rect);
            }
        };
        StyledTextView view = new StyledTextView(app);
        assertEquals(0, view.getTextBackgroundColor());
        assertEquals(0f, view.getTextBackgroundExtraOutsideLength(), 0f);
        view.setText("Hi");
        view.setGravity(Gravity.CENTER);
        // A left padding of 40 with centred text. The box and the shadow must both follow the
        // text's own line position, with no fixed size set.
        view.setPadding(40, 0, 0, 0);
        view.setTextBackgroundColor(Color.WHITE);
        view.shadowColor = Color.BLACK;
        view.shadowDx = 3f;
        view.shadowDy = 3f;
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 50);
        view.onDraw(canvas);
        // The background box starts where the laid-out line starts, moved right by the 40 px
        // padding.
        assertEquals(view.getLayout().getLineLeft(0) + 40, boxes.get(0).left, 0.5f);
        // The first translate is the 40 px padding plus shadowDx 3, so 43.
        assertEquals(43f, moves.get(0), 0.5f);
    }
}
