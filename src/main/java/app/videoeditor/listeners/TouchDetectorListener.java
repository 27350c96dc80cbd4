/*
 * Routes every touch on the view to a GestureDetector and always returns true. The view therefore
 * consumes the whole gesture, and the detector sees the full event sequence it needs to confirm
 * taps. The timing argument is not stored.
 */
package app.videoeditor.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.rentanix.videomaker.movie.maker.Main.BrinoMexTiming;

public class TouchDetectorListener implements View.OnTouchListener {
    public final GestureDetector detector;

    public TouchDetectorListener(BrinoMexTiming timing, GestureDetector gestureDetector) {
        this.detector = gestureDetector;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.detector.onTouchEvent(motionEvent);
        return true;
    }
}
