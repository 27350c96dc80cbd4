/*
 * Checks the top bar's holder under Robolectric. One test inflates the top_bar layout, wraps it in
 * a TopBarViewHolder and checks which back and next variants start visible. It also checks that
 * the next button dims while pressed, returns to full opacity on release and still delivers its
 * click. The other test lays a bar and a notification TextView in a FrameLayout and checks the
 * NotificationSlider's shown and hidden positions. Both tests idle the main looper before reading
 * results, because layout passes and posted work run only then.
 */
package app.allvideos.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentanix.videomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopBarViewHolderTest {

    /**
     * Dispatches one MotionEvent at (5, 5) in the view's own coordinates, with down time and event
     * time both set to now. The event is recycled after dispatch because obtain takes it from a
     * shared pool. Callers send ACTION_DOWN and then ACTION_UP to make a tap.
     */
    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 5, 5, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void topBarStartsWithBackImageAndNextTextAndButtonsStillClickWhilePressedFeedbackShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup bar = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.top_bar, null);
        activity.setContentView(bar);
        // Runs the posted layout pass so the holder wraps views that are already laid out.
        shadowOf(Looper.getMainLooper()).idle();
        TopBarViewHolder holder = new TopBarViewHolder(bar);

        assertEquals(View.VISIBLE, holder.backButtonImage.getVisibility());
        assertEquals(View.GONE, holder.backButtonText.getVisibility());
        assertEquals(View.GONE, holder.nextButtonImage.getVisibility());
        assertEquals(View.VISIBLE, holder.nextButtonText.getVisibility());

        final boolean[] clicked = {false};
        holder.nextButton.setOnClickListener(v -> clicked[0] = true);
        touch(holder.nextButton, MotionEvent.ACTION_DOWN);
        // Between down and up the button must be partly transparent, which is the pressed
        // feedback.
        assertTrue(holder.nextButton.getAlpha() < 1f);
        touch(holder.nextButton, MotionEvent.ACTION_UP);
        // On ACTION_UP the view posts its click to the main looper instead of running it inside
        // dispatch, so the looper must idle before the click flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, holder.nextButton.getAlpha(), 0f);
        assertTrue("the press feedback must not swallow the click", clicked[0]);
    }

    @Test
    public void notificationSitsJustAboveTheTopBarsBottomEdgeOnceLaidOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View topBar = LayoutInflater.from(activity).inflate(R.layout.top_bar, root, false);
        // The bar height of 100 and the message height of 30 are the numbers the expected Y values
        // below are built from.
        root.addView(topBar, new FrameLayout.LayoutParams(200, 100));
        TextView message = new TextView(activity);
        message.setId(R.id.down_up_sliding_notification);
        root.addView(message, new FrameLayout.LayoutParams(200, 30));
        activity.setContentView(root);

        NotificationSlider slider = new NotificationSlider(root);
        // Idling after the slider is built lets its positions come from the laid-out heights and
        // not from zero.
        shadowOf(Looper.getMainLooper()).idle();

        // 3 px above the bar's bottom edge when shown, and 15 px below that edge when hidden
        assertEquals(100 - 30 - 3, slider.shownY, 0f);
        // Worked: shown is 100 - 30 - 3 = 67, and hidden is 67 + 30 + 15 = 112, so a hidden
        // message's top sits 15 px past the bar's bottom edge.
        assertEquals(100 - 30 - 3 + 30 + 15, slider.hiddenY, 0f);
        // Once layout is done, the message rests at the shown position.
        assertEquals(slider.shownY, message.getY(), 0f);
    }
}
