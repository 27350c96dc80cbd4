/*
 * Checks that a BlurView built in code, with no attributes, takes its blur radius, down-sample
 * factor and overlay colour from resources once it is attached under an activity.
 */
package ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlurViewTest {

    @Test
    public void newBlurViewTakesItsResourceDefaultsWhenAttachedUnderTheAppTheme() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        BlurView blur = new BlurView(activity);
        root.addView(blur, new FrameLayout.LayoutParams(80, 80));
        activity.setContentView(root);
        // Lets the main looper run the pending attach and layout pass before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();

        // read through ui.resources.ResourceIds' ids: nothing in the app theme may answer for them,
        // and attaching takes MyApplication's renderScript
        assertEquals(10f, blur.blurRadius, 0f);
        assertEquals(8f, blur.downSampleFactor, 0f);
        assertEquals(0x55FFFFFF, blur.overlayColor);
    }
}
