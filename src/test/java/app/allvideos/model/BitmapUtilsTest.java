/*
 * Checks two BitmapUtils helpers on native-drawn bitmaps: cropToSquare must keep the centre of a
 * wide image, and calculateInSampleSize must stop halving before either side drops below the
 * requested size.
 */
package app.allvideos.model;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {

    @Test
    public void cropToSquareKeepsTheCentreOfAWidePhoto() {
        Bitmap wide = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        // Paints the middle third, columns 100 to 199, blue, so a centred 100 px crop is blue at
        // both of its edges.
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                wide.setPixel(x, y, Color.BLUE);
            }
        }
        Bitmap square = BitmapUtils.cropToSquare(wide);
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        assertEquals(Color.BLUE, square.getPixel(0, 50));
        assertEquals(Color.BLUE, square.getPixel(99, 50));
    }

    @Test
    public void sampleSizeHalvesOnlyWhileBothSidesStayLargeEnough() {
        // Halving 4000x3000 once gives 2000x1500, with both sides at least 1000. Halving again
        // would give 1000x750, so 2 is expected.
        assertEquals(2, BitmapUtils.calculateInSampleSize(4000, 3000, 1000, 1000));
        // 800x600 is already smaller than 1000, so no halving happens.
        assertEquals(1, BitmapUtils.calculateInSampleSize(800, 600, 1000, 1000));
    }
}
