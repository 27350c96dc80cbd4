package app.editor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.PhotoEditing.EditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.allvideos.model.BitmapUtils;

/**
 * The crop view with its rotation ruler, put together as CropFragment does, on a photo made here:
 * 400x200 as stored, top half yellow, bottom half blue, a red band from x=320.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropViewTest {
    private Activity activity;
    private CropView cropView;
    private EditView ruler;
    private String path;

    private void open(int orientation) throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap raw = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 200; y++) {
                raw.setPixel(x, y, x >= 320 ? Color.RED : (y < 100 ? Color.YELLOW : Color.BLUE));
            }
        }
        File photo = new File(activity.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            raw.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        path = photo.getAbsolutePath();
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        cropView = new CropView(activity);
        cropView.setBitmapWithOrientation(BitmapFactory.decodeFile(path), orientation);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        View options = LayoutInflater.from(activity).inflate(R.layout.crop_options, root, true);
        ruler = options.findViewById(R.id.rotation_ruler);
        ruler.setValueListener(new RulerValueHandler(ruler, cropView, (TextView) options.findViewById(R.id.rotation_value_text)));
        activity.setContentView(root);
        idle();
        ruler.setCurrentValue(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Drags the ruler to scrollX and lets go; the ruler settles within a few polls. */
    private void release(int scrollX) {
        View scroller = ruler.getScroller();
        long t = SystemClock.uptimeMillis();
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroller.scrollTo(scrollX, 0);
        scroller.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    private static void assertColor(int expected, Bitmap bitmap, int x, int y) {
        int actual = bitmap.getPixel(x, y);
        assertTrue("pixel " + x + "," + y + " is " + Integer.toHexString(actual),
                Math.abs(Color.red(actual) - Color.red(expected)) < 40
                        && Math.abs(Color.green(actual) - Color.green(expected)) < 40
                        && Math.abs(Color.blue(actual) - Color.blue(expected)) < 40);
    }

    @Test
    public void rulerTurnsWithinFortyFiveDegreesAndSnapsToZero() throws Exception {
        open(ExifInterface.ORIENTATION_ROTATE_90);
        int zero = Math.round(ruler.scrollOffset);
        assertEquals(zero, ruler.getScroller().getScrollX());

        release(zero + 10 * ruler.stepWidth);
        assertEquals(10f, cropView.getImageRotation(), 0.01f);

        release(zero + 100 * ruler.stepWidth);
        assertEquals(45f, cropView.getImageRotation(), 0.01f);

        release(zero + 2);
        assertEquals(zero, ruler.getScroller().getScrollX());
        assertEquals(0f, ruler.getCurrentValue(), 0f);
        assertEquals(0f, cropView.getImageRotation(), 0.01f);
    }

    @Test
    public void untouchedCropOfAFlippedPhotoIsItsUprightCentreSquare() throws Exception {
        for (int orientation : new int[]{ExifInterface.ORIENTATION_FLIP_VERTICAL, ExifInterface.ORIENTATION_TRANSPOSE}) {
            open(orientation);
            Bitmap upright = BitmapUtils.rotateByExif(path, BitmapUtils.cropToSquare(BitmapFactory.decodeFile(path)));
            Bitmap crop = cropView.loadCroppedBitmap(path, false, 640, 640);
            assertEquals(upright.getWidth(), crop.getWidth());
            for (int[] p : new int[][]{{40, 40}, {160, 40}, {40, 160}, {160, 160}}) {
                assertColor(upright.getPixel(p[0], p[1]), crop, p[0], p[1]);
            }
        }
    }
}
