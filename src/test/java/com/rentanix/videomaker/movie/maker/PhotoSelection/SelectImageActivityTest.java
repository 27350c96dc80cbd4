/*
 * Robolectric tests for the gallery picker screen, fed by FakeMediaStore rows and JPEGs in a
 * temporary folder. setUp installs the test MediaStore before each test; start grants storage
 * permissions, builds the activity and uses awaitLoad to wait out the background MediaStore query.
 * Tests then click rows of galleryFragment.recyclerView, which first lists folders and after a
 * click lists that folder's images. They check the activity's selectedItems, the
 * selectedPhotosList strip, the count in the title, and the dialogs, toasts and started activity.
 */
package com.rentanix.videomaker.movie.maker.PhotoSelection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.PhotoRearrange.SelectImageSwapActivity;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import app.gallery.picker.MediaItem;
import app.gallery.picker.SelectionConfig;

/**
 * Same native graphics and tall screen as the arranging tests, so real JPEGs decode and the grid
 * rows used by row are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2400dp")
public class SelectImageActivityTest {
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        FakeMediaStore.install();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void grant() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(READ, WRITE);
    }

    /** Waits for the gallery's MediaStore load and lets its results reach the grid. */
    private static void awaitLoad(SelectImageActivity activity) throws Exception {
        idle();
        activity.galleryFragment.imageLoader.source.executor.submit(() -> { }).get();
        idle();
    }

    private static SelectImageActivity start() throws Exception {
        grant();
        SelectImageActivity activity = Robolectric.buildActivity(SelectImageActivity.class).setup().get();
        awaitLoad(activity);
        return activity;
    }

    /**
     * Throws NullPointerException if the position is not laid out; the idle first applies any
     * pending adapter change.
     */
    private static View row(RecyclerView list, int position) {
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * openFolder and pick make the same click; the name only says whether the grid shows folders
     * or images at that moment.
     */
    private static void openFolder(SelectImageActivity activity, int folder) {
        row(activity.galleryFragment.recyclerView, folder).performClick();
        idle();
    }

    private static void pick(SelectImageActivity activity, int image) {
        row(activity.galleryFragment.recyclerView, image).performClick();
        idle();
    }

    private static String dialogTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    private static String selectedTitle(SelectImageActivity activity) {
        return activity.selectedTitle.getText().toString();
    }

    @Test
    public void listsExistingFoldersAndTogglesPicks() throws Exception {
        // Holiday holds a.jpg (date 10), b.jpg (11) and the zero-length empty.jpg (12); Gone has
        // only a path that never exists (13); Pets has c.jpg (14); Cloud has no path at all. So
        // Pets (14) comes before Holiday, whose count of 3 includes the empty file.
        File root = tmp.getRoot();
        FakeMediaStore.addImage(root, "Holiday", "a.jpg", Color.RED, 10);
        FakeMediaStore.addImage(root, "Holiday", "b.jpg", Color.GREEN, 11);
        File empty = new File(new File(root, "Holiday"), "empty.jpg");
        assertTrue(empty.createNewFile());
        FakeMediaStore.register(empty, "Holiday", 12);
        FakeMediaStore.register(new File(root, "Gone/missing.jpg"), "Gone", 13);
        FakeMediaStore.addImage(root, "Pets", "c.jpg", Color.BLUE, 14);
        // A row with no file path, as newer storage models give, is skipped.
        ContentValues noPath = new ContentValues();
        noPath.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Cloud");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, noPath);

        SelectImageActivity activity = start();
        RecyclerView grid = activity.galleryFragment.recyclerView;
        // Folders by their newest existing image; the missing file makes no folder.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Pets", ((TextView) row(grid, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Holiday", ((TextView) row(grid, 1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("3", ((TextView) row(grid, 1).findViewById(R.id.tv_number)).getText().toString());

        // Inside Holiday the images run newest first: empty.jpg at 0, b.jpg at 1, a.jpg at 2. A
        // second click on a pick removes it, and the empty file is refused with a toast.
        openFolder(activity, 1);
        assertEquals(3, grid.getAdapter().getItemCount());
        pick(activity, 2); // a.jpg, the oldest
        assertEquals(1, activity.selectedItems.size());
        assertTrue(activity.selectedItems.get(0).path.endsWith("a.jpg"));
        assertEquals(1, activity.selectedPhotosList.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.emptyText.getVisibility());
        assertTrue(selectedTitle(activity), selectedTitle(activity).contains("(1)"));

        pick(activity, 2);
        assertEquals(0, activity.selectedItems.size());
        assertTrue(selectedTitle(activity).contains("(0)"));

        pick(activity, 0); // the zero-length file
        assertEquals(0, activity.selectedItems.size());
        assertEquals("This image not available!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flatImageListAndSingleSelectKeepOnePick() throws Exception {
        FakeMediaStore.addImage(tmp.getRoot(), "Camera", "a.jpg", Color.RED, 1);
        FakeMediaStore.addImage(tmp.getRoot(), "Camera", "b.jpg", Color.BLUE, 2);
        grant();
        // The controller is kept so pause and resume can be driven after the settings change.
        org.robolectric.android.controller.ActivityController<SelectImageActivity> controller =
                Robolectric.buildActivity(SelectImageActivity.class).setup();
        SelectImageActivity activity = controller.get();
        awaitLoad(activity);
        SelectionConfig settings = activity.galleryFragment.settings;
        // Folders off, selection mode 1 and trimming off are set after the first load; the pause
        // and resume below must make the fragment reload with them, and awaitLoad waits for that
        // second query.
        settings.showFolders = false;
        settings.selectionMode = 1;
        settings.allowTrim = false;
        controller.pause().resume();
        awaitLoad(activity);
        RecyclerView grid = activity.galleryFragment.recyclerView;
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());

        // With dates 1 and 2 the flat list shows b.jpg at 0 and a.jpg at 1, so the second click
        // swaps the single pick.
        pick(activity, 0);
        pick(activity, 1); // a.jpg replaces b.jpg
        assertEquals(1, activity.selectedItems.size());
        assertTrue(activity.selectedItems.get(0).path.endsWith("a.jpg"));
    }

    @Test
    public void twentyFirstPickShowsTheMaximum() throws Exception {
        // Twenty-one images with dates 0 to 20 and reds 0 to 200 in steps of 10, all within 0 to
        // 255; twenty picks fit and show no dialog.
        for (int i = 0; i < 21; i++) {
            FakeMediaStore.addImage(tmp.getRoot(), "Camera", "p" + i + ".jpg", Color.rgb(i * 10, 0, 0), i);
        }
        SelectImageActivity activity = start();
        openFolder(activity, 0);
        for (int i = 0; i < 20; i++) {
            pick(activity, i);
        }
        assertEquals(20, activity.selectedItems.size());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The twenty-first pick is refused: the count stays 20, the Maximum Photos dialog appears
        // and the toast is strMaxPhotoCount formatted with 20.
        pick(activity, 20);
        assertEquals(20, activity.selectedItems.size());
        assertEquals("Maximum Photos", dialogTitle());
        assertEquals(String.format(activity.getString(R.string.strMaxPhotoCount), 20), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stripRemovesOnePickAndClearRemovesAll() throws Exception {
        for (int i = 0; i < 3; i++) {
            FakeMediaStore.addImage(tmp.getRoot(), "Camera", "p" + i + ".jpg", Color.GRAY, i);
        }
        SelectImageActivity activity = start();
        openFolder(activity, 0);
        pick(activity, 0);
        pick(activity, 1);
        pick(activity, 2);
        MediaItem first = activity.selectedItems.get(0);

        // Closing the first strip cell must drop that pick from both the activity's selectedItems
        // and the fragment adapter's own selectedItems, so both lists stay in step with the strip
        // and the title.
        row(activity.selectedPhotosList, 0).findViewById(R.id.iv_close).performClick();
        idle();
        assertEquals(2, activity.selectedItems.size());
        assertFalse(activity.selectedItems.contains(first));
        assertEquals(2, activity.galleryFragment.imageAdapter.selectedItems.size());
        assertEquals(2, activity.selectedPhotosList.getAdapter().getItemCount());
        assertTrue(selectedTitle(activity).contains("(2)"));

        // Clear asks first with the Delete Images dialog; only its positive button empties both
        // lists and brings back the empty text.
        activity.findViewById(R.id.btn_clear).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Images", dialogTitle());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, activity.selectedItems.size());
        assertEquals(0, activity.galleryFragment.imageAdapter.selectedItems.size());
        assertEquals(0, activity.selectedPhotosList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        assertTrue(selectedTitle(activity).contains("(0)"));
    }

    @Test
    public void nextNeedsTwoPicksThenOpensTheArrangingScreen() throws Exception {
        FakeMediaStore.addImage(tmp.getRoot(), "Camera", "old.jpg", Color.RED, 1);
        FakeMediaStore.addImage(tmp.getRoot(), "Camera", "new.jpg", Color.BLUE, 2);
        SelectImageActivity activity = start();
        // The folder lists new.jpg at 0 and old.jpg at 1. One pick is not enough: Next shows No
        // Photo Selected and starts nothing. After the second pick, the sent list is in pick
        // order, old.jpg then new.jpg, and the folder name extra carries the activity's timeStamp.
        openFolder(activity, 0);
        pick(activity, 1);

        activity.findViewById(R.id.pick_image_next).performClick();
        assertEquals("No Photo Selected", dialogTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());

        pick(activity, 0);
        activity.findViewById(R.id.pick_image_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectImageSwapActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.timeStamp, next.getStringExtra("video_creation_folder_name"));
        ArrayList<MediaItem> sent = next.getParcelableArrayListExtra("selectphotolist");
        assertEquals(2, sent.size());
        assertTrue(sent.get(0).path.endsWith("old.jpg"));
        assertTrue(sent.get(1).path.endsWith("new.jpg"));
    }

    @Test
    public void permissionGrantedInSettingsLoadsTheGallery() throws Exception {
        FakeMediaStore.addImage(tmp.getRoot(), "Camera", "a.jpg", Color.RED, 1);
        // Permissions are not granted here, so no gallery fragment exists after setup.
        org.robolectric.android.controller.ActivityController<SelectImageActivity> controller =
                Robolectric.buildActivity(SelectImageActivity.class).setup();
        SelectImageActivity activity = controller.get();
        assertNull(activity.galleryFragment);
        // An interrupted request (empty results) grants nothing.
        activity.onRequestPermissionsResult(124, new String[0], new int[0]);
        assertNull(activity.galleryFragment);

        // Denied for good: the dialog sends the user to Settings.
        activity.onRequestPermissionsResult(124, new String[]{READ, WRITE}, new int[]{-1, -1});
        // The value -1 is PackageManager.PERMISSION_DENIED; the dialog's positive button sets
        // returnFromSettings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.returnFromSettings);
        grant();
        // After granting, the resume must clear that flag, keep the activity open and load the
        // gallery, which then shows one row.
        controller.pause().resume();
        awaitLoad(activity);

        assertFalse(activity.isFinishing());
        assertFalse(activity.returnFromSettings);
        assertEquals(1, activity.galleryFragment.recyclerView.getAdapter().getItemCount());
    }
}
