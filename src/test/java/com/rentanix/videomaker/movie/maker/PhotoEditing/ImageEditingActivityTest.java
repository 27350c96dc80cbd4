/*
 * Tests the photo editing screen and its crop panel on a JPEG built in setUp with known pixels and
 * EXIF orientation, so colour checks at fixed points prove orientation, cropping, flips and
 * rotation. The activity edits the entry of the static SelectImageSwapActivity.selectedPhotos list
 * named by photo_position. The next button writes the edited bitmap into that entry's thumbnail
 * and returns RESULT_OK. Tests open the activity, open the crop panel, drag or press its buttons,
 * then press done, cancel or back and check the bitmaps shown and kept. AsyncTasks run inline, and
 * the looper is advanced by fixed times before each check.
 */
package com.rentanix.videomaker.movie.maker.PhotoEditing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.PhotoRearrange.SelectImageSwapActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import app.editor.ui.CropFragment;
import app.editor.ui.CropView;
import app.editor.ui.RulerScrollView;
import app.gallery.picker.MediaItem;

/**
 * The photo is 400x200 as stored (top half yellow, bottom half blue, a red band from x=320) with
 * EXIF "rotate 90": shown upright it is 200 wide and 400 tall, yellow on the right, blue on the
 * left, red at the bottom.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditingActivityTest {
    /**
     * makePhoto rewrites photo on every call; thumbnail is the gray 64x64 placeholder that both
     * list entries start with.
     */
    private File photo;
    private Bitmap thumbnail;

    @Before
    public void setUp() throws Exception {
        // Runs every AsyncTask body on the calling thread, so image loading and cropping finish
        // within the idles; the After method undoes this.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        makePhoto(ExifInterface.ORIENTATION_ROTATE_90);
    }

    private void makePhoto(int orientation) throws Exception {
        // Paints the colours the class comment describes: columns 320 and up are red, the rest
        // yellow above row 100 and blue from row 100 down.
        Bitmap raw = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 200; y++) {
                raw.setPixel(x, y, x >= 320 ? Color.RED : (y < 100 ? Color.YELLOW : Color.BLUE));
            }
        }
        photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Quality 100 keeps the JPEG colours close to the painted ones but not exact, which is
            // why assertColor has a tolerance.
            raw.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The orientation tag is written after compression, so the stored pixels stay 400x200 and
        // only the tag asks for the turn or flip.
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        thumbnail = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.GRAY);
        // A fresh static list each time: entry 0 points at a path with no file and only checks
        // that edits leave other entries alone, while entry 1 is the photo being edited.
        SelectImageSwapActivity.selectedPhotos = new ArrayList<>();
        SelectImageSwapActivity.selectedPhotos.add(new MediaItem(0, "other", "/nowhere.jpg", thumbnail, false));
        SelectImageSwapActivity.selectedPhotos.add(new MediaItem(1, "photo", photo.getAbsolutePath(), thumbnail, false));
    }

    @After
    public void resetExecutor() {
        ShadowPausedAsyncTask.reset();
    }

    private ImageEditingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditingActivity.class);
        // Index 1 selects the real photo in selectedPhotos; the same index comes back in every
        // result intent.
        intent.putExtra("photo_position", 1);
        ActivityController<ImageEditingActivity> controller = Robolectric.buildActivity(ImageEditingActivity.class, intent).setup();
        // 100 ms of looper time lets the first load finish and the preview appear.
        idle(100);
        return controller.get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static CropFragment openCrop(ImageEditingActivity activity) {
        activity.findViewById(R.id.crop_button).performClick();
        // 1000 ms of looper time lets the fragment transaction commit and the panel lay out.
        idle(1000);
        CropFragment crop = activity.cropFragment;
        assertNotNull(crop);
        assertTrue(crop.isAdded());
        return crop;
    }

    /** Drags the crop touch layer by (dx, dy) on screen in small steps. */
    private static void drag(CropFragment crop, float dx, float dy) {
        // Drags from the layer's centre in ten equal moves; a dy of -400 ends 400 px above the
        // start, moving the image up.
        View layer = crop.cropView.touchLayer;
        long t = SystemClock.uptimeMillis();
        float x = layer.getWidth() / 2f;
        float y = layer.getHeight() / 2f;
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layer.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private static void assertColor(int expected, Bitmap bitmap, int x, int y) {
        int actual = bitmap.getPixel(x, y);
        // Each channel may be off by up to 39 to allow for JPEG compression; the failure message
        // gives the actual colour in hex.
        assertTrue("pixel " + x + "," + y + " is " + Integer.toHexString(actual),
                Math.abs(Color.red(actual) - Color.red(expected)) < 40
                        && Math.abs(Color.green(actual) - Color.green(expected)) < 40
                        && Math.abs(Color.blue(actual) - Color.blue(expected)) < 40);
    }

    private static Bitmap shown(ImageView view) {
        // Expects the view to hold a BitmapDrawable, which every view checked here does.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void showsTheUprightCentreSquareAndHoldingShowsItUnedited() {
        ImageEditingActivity activity = open();
        Bitmap preview = shown((ImageView) activity.findViewById(R.id.main_cropped_image_holder));
        // Shown upright the photo is 200x400, so the centre square is 200x200 and covers rows 100
        // to 299, above the red rows.
        assertEquals(200, preview.getWidth());
        assertEquals(200, preview.getHeight());
        // Blue on the left and yellow on the right is the upright layout given by the EXIF turn.
        assertColor(Color.BLUE, preview, 40, 100);
        assertColor(Color.YELLOW, preview, 160, 100);

        View edited = activity.findViewById(R.id.edited_image_holder);
        View hold = activity.findViewById(R.id.preview);
        // Pressing the preview hides the edited layer so the unedited image shows, and releasing
        // it shows the edited layer again.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.INVISIBLE, edited.getVisibility());
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, edited.getVisibility());
    }

    @Test
    public void cropDoneCutsWhatThePanelShows() {
        ImageEditingActivity activity = open();
        CropFragment crop = openCrop(activity);
        // Dragging 400 px up pushes the crop to the lower end of the upright photo, where red
        // fills rows 320 to 399.
        drag(crop, 0, -400);
        crop.getView().findViewById(R.id.done_button).performClick();
        idle(1000);

        Bitmap result = activity.croppedBitmap;
        assertEquals(200, result.getWidth());
        assertEquals(200, result.getHeight());
        assertColor(Color.BLUE, result, 40, 40);
        assertColor(Color.YELLOW, result, 160, 40);
        // Red at y=190 but blue and yellow at y=40 shows the square now covers the photo's bottom,
        // with the red rows in its last part.
        assertColor(Color.RED, result, 100, 190);
        // The bitmap kept as croppedBitmap is the very one displayed.
        assertSame(result, shown((ImageView) activity.findViewById(R.id.main_cropped_image_holder)));
        // Done closes the panel, and hasCropState reports that a crop now exists.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.each_edit_option_fragment_holder));
        assertTrue(activity.hasCropState());
    }

    @Test
    public void untouchedCropPanelGivesThePreviewForFlippedPhotos() throws Exception {
        // A vertical flip and a transpose, to check that the panel applies the same orientation as
        // the preview; each pass rebuilds the photo and the list.
        for (int orientation : new int[]{ExifInterface.ORIENTATION_FLIP_VERTICAL, ExifInterface.ORIENTATION_TRANSPOSE}) {
            makePhoto(orientation);
            ImageEditingActivity activity = open();
            Bitmap preview = activity.croppedBitmap;
            CropFragment crop = openCrop(activity);
            crop.getView().findViewById(R.id.done_button).performClick();
            idle(1000);
            // Compares against the preview's own pixels, not fixed colours, at one point in each
            // quadrant.
            for (int[] p : new int[][]{{40, 40}, {160, 40}, {40, 160}, {160, 160}}) {
                assertColor(preview.getPixel(p[0], p[1]), activity.croppedBitmap, p[0], p[1]);
            }
        }
    }

    @Test
    public void cuttingAllOfThePhotoKeepsItShown() {
        // A copy, so the recycled check is made on a bitmap this test owns.
        Bitmap whole = thumbnail.copy(Bitmap.Config.ARGB_8888, false);
        CropView view = new CropView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(whole);
        int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        // Measuring at 300x300 lays out the view so getCroppedBitmap can run without an activity.
        view.measure(size, size);
        // The crop is the whole 64x64 bitmap, and the source must not be recycled because it is
        // still shown.
        assertEquals(64, view.getCroppedBitmap().getWidth());
        assertFalse(whole.isRecycled());
    }

    @Test
    public void cancelOrBackClosesThePanelUnchanged() {
        ImageEditingActivity activity = open();
        Bitmap before = activity.croppedBitmap;
        CropFragment crop = openCrop(activity);
        drag(crop, 0, -400);
        // Cancel after a drag closes the panel and clears isCropping.
        crop.getView().findViewById(R.id.cancel_button).performClick();
        idle(1000);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.each_edit_option_fragment_holder));
        assertFalse(activity.isCropping);

        crop = openCrop(activity);
        drag(crop, 0, -400);
        // Back while the panel is open closes only the panel, not the activity.
        activity.onBackPressed();
        idle(1000);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.each_edit_option_fragment_holder));
        assertFalse(activity.isFinishing());
        // The same bitmap instance is still in use, so neither cancel nor back produced a new
        // crop.
        assertSame(before, activity.croppedBitmap);
        assertSame(before, shown((ImageView) activity.findViewById(R.id.main_cropped_image_holder)));
        assertFalse(activity.hasCropState());
    }

    @Test
    public void doneReturnsTheEditedPhotoAndBackCancels() {
        ImageEditingActivity activity = open();
        CropFragment crop = openCrop(activity);
        drag(crop, 0, -400);
        crop.getView().findViewById(R.id.done_button).performClick();
        idle(1000);
        // Next after a crop finishes with RESULT_OK and the photo_position, writes the cropped
        // bitmap into entry 1's thumbnail, and leaves entry 0's unchanged.
        activity.findViewById(R.id.top_bar_next_button).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("photo_position", -1));
        Bitmap saved = SelectImageSwapActivity.selectedPhotos.get(1).thumbnail;
        assertEquals(200, saved.getWidth());
        assertColor(Color.RED, saved, 100, 190);
        assertColor(Color.BLUE, saved, 40, 40);
        assertSame(thumbnail, SelectImageSwapActivity.selectedPhotos.get(0).thumbnail);

        ImageEditingActivity second = open();
        // Back on the main screen with no panel open finishes with RESULT_CANCELED, still carrying
        // the position.
        second.onBackPressed();
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
        assertEquals(1, shadowOf(second).getResultIntent().getIntExtra("photo_position", -1));
    }

    @Test
    public void reopeningRestoresTheSavedCrop() {
        ImageEditingActivity first = open();
        CropFragment crop = openCrop(first);
        drag(crop, 0, -400);
        // Rotates and then flips; position, rotation and flips are read before done so they can be
        // compared after reopening.
        crop.getView().findViewById(R.id.rotate_button).performClick();
        crop.getView().findViewById(R.id.flip_horizontal_button).performClick();
        float x = crop.cropView.getImageX();
        float y = crop.cropView.getImageY();
        float rotation = crop.cropView.getImageRotation();
        crop.getView().findViewById(R.id.done_button).performClick();
        idle(1000);
        Bitmap edited = first.croppedBitmap;
        // Turned clockwise the panel shows red on the left, blue above yellow; mirrored left-right
        // on screen, the square shows the image's other end: blue above yellow, no red.
        assertColor(Color.BLUE, edited, 20, 20);
        assertColor(Color.BLUE, edited, 180, 20);
        assertColor(Color.YELLOW, edited, 20, 180);
        assertColor(Color.YELLOW, edited, 180, 180);
        // Leaves with next so that the second open of the same position below can restore the
        // crop.
        first.findViewById(R.id.top_bar_next_button).performClick();

        ImageEditingActivity second = open();
        // The reopened preview is built from the saved crop: same width and same colours at the
        // four points.
        assertTrue(second.hasCropState());
        Bitmap preview = second.croppedBitmap;
        assertEquals(edited.getWidth(), preview.getWidth());
        for (int[] p : new int[][]{{20, 20}, {180, 20}, {20, 180}, {180, 180}}) {
            assertColor(edited.getPixel(p[0], p[1]), preview, p[0], p[1]);
        }
        CropFragment again = openCrop(second);
        // Image position must be within half a pixel and rotation within 0.01 degrees of what was
        // left.
        assertEquals(x, again.cropView.getImageX(), 0.5f);
        assertEquals(y, again.cropView.getImageY(), 0.5f);
        assertEquals(rotation, again.cropView.getImageRotation(), 0.01f);
        // The horizontal flip made on screen after the 90-degree turn is kept as a Y flip, and
        // ninetyRotation is 90.
        assertFalse(again.cropView.flipXFromState);
        assertTrue(again.cropView.flipYFromState);
        assertEquals(Integer.valueOf(90), again.ninetyRotation);
    }

    @Test
    public void rulerTurnsWithinFortyFiveDegreesAndSnapsToZero() {
        ImageEditingActivity activity = open();
        CropFragment crop = openCrop(activity);
        EditView ruler = crop.ruler;
        RulerScrollView scroller = ruler.scroller;
        // zero is the scroll position that stands for 0 degrees; each stepWidth of scroll is one
        // degree.
        int zero = Math.round(ruler.scrollOffset);
        assertEquals(zero, scroller.getScrollX());

        // Ten steps to the right give 10 degrees on both the ruler and the crop.
        release(scroller, zero + 10 * ruler.stepWidth);
        assertEquals(10f, crop.cropView.getImageRotation(), 0.01f);
        assertEquals(10f, ruler.getCurrentValue(), 0.01f);

        // A hundred steps asks for 100 degrees, but the rotation stops at 45.
        release(scroller, zero + 100 * ruler.stepWidth);
        assertEquals(45f, crop.cropView.getImageRotation(), 0.01f);

        // Two pixels from zero is less than one step, so the ruler snaps back to exactly zero and
        // the rotation follows.
        release(scroller, zero + 2);
        assertEquals(zero, scroller.getScrollX());
        assertEquals(0f, ruler.getCurrentValue(), 0f);
        assertEquals(0f, crop.cropView.getImageRotation(), 0.01f);
    }

    /** Drags the ruler to scrollX and lets go; the ruler settles within a few polls. */
    private static void release(RulerScrollView scroller, int scrollX) {
        // Press, jump the scroll, release; the 1000 ms idle covers the settling and the hand-off
        // of the value to the crop.
        long t = SystemClock.uptimeMillis();
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroller.scrollTo(scrollX, 0);
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(1000);
    }
}
