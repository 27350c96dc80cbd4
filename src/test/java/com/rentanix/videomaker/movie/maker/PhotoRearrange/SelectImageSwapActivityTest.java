/*
 * Robolectric tests that drive the photo-arranging screen with real JPEG files in a temporary
 * folder. start grants storage permissions, writes one 200x100 red/blue photo tagged with a
 * 90-degree EXIF rotation plus gray squares, passes them as a parcelable list extra, runs setup
 * and drains the main looper. Tests then act through real views or the grid's ItemTouchHelper
 * callback. They check the static selectedPhotos and folderName, the adapter's items and which
 * view holders are shown.
 */
package com.rentanix.videomaker.movie.maker.PhotoRearrange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.PhotoEditing.ImageEditingActivity;
import com.rentanix.videomaker.movie.maker.VideoAddSong.SongAddActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.gallery.picker.MediaItem;

/**
 * Native graphics mode makes Bitmap, Canvas and JPEG coding real so pixel colours can be checked;
 * the tall screen keeps every cell laid out, so findViewHolderForAdapterPosition finds a holder
 * for each position used.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2400dp")
public class SelectImageSwapActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Posted layout and adapter work only runs when the main looper is drained here, so helpers
     * call this before looking at views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A JPEG whose left half is one colour and right half another, with an EXIF orientation. */
    private File photo(String name, int width, int height, int left, int right, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The right colour fills the whole bitmap, then the left half is painted over it; for
        // width 200 that is x 0 to 100. The orientation tag is written after compressing because
        // Bitmap.compress writes no EXIF data.
        canvas.drawColor(right);
        Paint paint = new Paint();
        paint.setColor(left);
        canvas.drawRect(0, 0, width / 2f, height, paint);
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    /**
     * Permissions are granted before building so they are already held while setup runs the
     * lifecycle. Slot 0 is always the rotated photo with id 1; for count 4 the gray squares p1 to
     * p3 get ids 2 to 4.
     */
    private SelectImageSwapActivity start(int count) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ArrayList<MediaItem> picks = new ArrayList<>();
        picks.add(new MediaItem(1, "rot.jpg",
                photo("rot.jpg", 200, 100, Color.RED, Color.BLUE, ExifInterface.ORIENTATION_ROTATE_90).getPath(), false));
        for (int i = 1; i < count; i++) {
            File f = photo("p" + i + ".jpg", 100, 100, Color.GRAY, Color.GRAY, ExifInterface.ORIENTATION_NORMAL);
            picks.add(new MediaItem(i + 1, f.getName(), f.getPath(), false));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectImageSwapActivity.class)
                .putExtra("video_creation_folder_name", "20260101_120000")
                .putParcelableArrayListExtra("selectphotolist", picks);
        SelectImageSwapActivity activity = Robolectric.buildActivity(SelectImageSwapActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView grid(SelectImageSwapActivity activity) {
        idle();
        return activity.findViewById(R.id.rc_image_selected);
    }

    private static RecyclerView.ViewHolder holder(SelectImageSwapActivity activity, int position) {
        return grid(activity).findViewHolderForAdapterPosition(position);
    }

    /**
     * Allows a difference under 40 in each channel and ignores alpha, absorbing JPEG and scaling
     * error; for example (230, 20, 10) counts as near pure red.
     */
    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 40
                && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    @Test
    public void showsRotatedSquaresAndKeepsTheDraggedOrder() throws Exception {
        SelectImageSwapActivity activity = start(4);
        assertEquals("20260101_120000", SelectImageSwapActivity.folderName);
        Bitmap rotated = SelectImageSwapActivity.selectedPhotos.get(0).thumbnail;
        // The 200x100 photo becomes a 640-pixel square; the checks below sample its vertical
        // centre line, 100 pixels from the top and 100 from the bottom.
        assertEquals(640, rotated.getWidth());
        assertEquals(640, rotated.getHeight());
        // The red left half of the 200x100 photo is on top once EXIF's 90 degrees are applied.
        assertTrue(near(rotated.getPixel(320, 100), Color.RED));
        assertTrue(near(rotated.getPixel(320, 540), Color.BLUE));

        RecyclerView grid = grid(activity);
        // The order and the holders are captured before the drag, to build the expected order and
        // to compare view identity afterwards.
        List<MediaItem> before = new ArrayList<>(activity.imageAdapter.items);
        List<RecyclerView.ViewHolder> shown = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            shown.add(holder(activity, i));
        }
        // Drag the first photo one row down (two cells in the 2-column grid), as the grid's
        // ItemTouchHelper reports it.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper helper = (ItemTouchHelper) grid.getItemDecorationAt(0);
        ((ItemTouchHelper.Callback) field.get(helper)).onMove(grid, shown.get(0), shown.get(2));

        // Moving index 0 to index 2 shifts the two items between up by one: [A, B, C, D] becomes
        // [B, C, A, D].
        List<MediaItem> expected = Arrays.asList(before.get(1), before.get(2), before.get(0), before.get(3));
        assertEquals(expected, activity.imageAdapter.items);
        // Each position must now show the same holder object that showed that item before the
        // drag, so cells are moved, not rebuilt.
        for (int p = 0; p < 4; p++) {
            assertSame(shown.get(before.indexOf(expected.get(p))), holder(activity, p));
        }

        activity.findViewById(R.id.pick_image_swap_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongAddActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("checkboolean", true));
        assertEquals(expected, SelectImageSwapActivity.selectedPhotos);
    }

    @Test
    public void interruptedPermissionRequestGrantsNothing() {
        // Empty permission and result arrays, as delivered when a request is interrupted, must
        // neither build the adapter nor show a toast.
        SelectImageSwapActivity activity = Robolectric.buildActivity(SelectImageSwapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectImageSwapActivity.class)).setup().get();
        activity.onRequestPermissionsResult(124, new String[0], new int[0]);
        assertNull(activity.imageAdapter);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteKeepsAtLeastTwoPhotos() throws Exception {
        SelectImageSwapActivity activity = start(3);
        MediaItem first = activity.imageAdapter.items.get(0);
        // The first delete of three leaves two, in the list and as grid children; the second is
        // refused and the No Photo Remove dialog appears.
        holder(activity, 0).itemView.findViewById(R.id.img_delete).performClick();
        assertEquals(2, activity.imageAdapter.items.size());
        assertFalse(activity.imageAdapter.items.contains(first));
        assertEquals(2, grid(activity).getChildCount());

        holder(activity, 0).itemView.findViewById(R.id.img_delete).performClick();
        assertEquals(2, activity.imageAdapter.items.size());
        assertEquals("No Photo Remove", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void editOpensTheEditorAndShowsTheEditedPhoto() throws Exception {
        SelectImageSwapActivity activity = start(2);
        holder(activity, 1).itemView.findViewById(R.id.img_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(102, edit.requestCode);
        assertEquals(ImageEditingActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(1, edit.intent.getIntExtra("photo_position", -1));

        // The editor writes its result into the shared list and answers RESULT_OK.
        Bitmap edited = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        edited.eraseColor(Color.GREEN);
        // The edited bitmap goes into the static list, while the result intent itself stays empty.
        SelectImageSwapActivity.selectedPhotos.get(1).thumbnail = edited;
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent());

        // Still one drag helper on the grid, so a drag after the edit is handled once.
        assertEquals(1, grid(activity).getItemDecorationCount());
        ImageView thumb = holder(activity, 1).itemView.findViewById(R.id.img_thumb);
        // The drawable may be set by later posted work, so this polls up to 200 times at 10 ms,
        // about two seconds, idling each round.
        for (int i = 0; i < 200 && !(thumb.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            idle();
        }
        Drawable shown = thumb.getDrawable();
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        assertTrue(near(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2), Color.GREEN));
    }
}
