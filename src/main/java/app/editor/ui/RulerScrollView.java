/*
 * Horizontal scroll view that turns its scroll position into a value for an EditView and snaps
 * that value back to zero after a drag. While syncEnabled is true, each scroll change runs
 * applyScroll, which maps scrollX into the range -range to range and stores the result in the
 * EditView. It also pushes the value to the RulerValueHandler listener. When the finger lifts,
 * settleRunnable polls every settleDelay ms until scrollX stops changing, then resets the ruler to
 * zero if the final value lies within ±0.3.
 */
package app.editor.ui;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.rentanix.videomaker.movie.maker.PhotoEditing.EditView;

public class RulerScrollView extends HorizontalScrollView {
    public EditView editView;
    public boolean syncEnabled;

    public Handler handler;
    public Runnable settleRunnable;
    /**
     * Polling interval in milliseconds used to detect that scrolling has stopped after the finger
     * lifts.
     */
    public int settleDelay;
    /**
     * Scroll position seen at the previous settle check; comparing it with the current position
     * tells whether scrolling has stopped.
     */
    public int lastScrollX;

    public RulerScrollView(EditView editView, Context context) {
        super(context);
        this.editView = editView;
        syncEnabled = true;
        settleDelay = 100;
        handler = new Handler();
        settleRunnable = new Runnable() {
            @Override
            public void run() {
                // Equal positions one interval apart mean scrolling has stopped; otherwise the new
                // position is remembered and checked again after settleDelay.
                if (lastScrollX - getScrollX() == 0) {
                    //View has stopped scrolling
                    EditView view = RulerScrollView.this.editView;
                    EditView.ValueListener listener = view.valueListener;
                    if (listener != null) {
                        float value = view.currentValue;
                        // Requires the listener to be a RulerValueHandler; any other ValueListener
                        // implementation throws ClassCastException here.
                        RulerValueHandler valueHandler = (RulerValueHandler) listener;
                        // Snap the ruler back to zero when released close to the center
                        if (value >= -0.3f && value <= 0.3f) {
                            valueHandler.ruler.setCurrentValue(0.0f);
                        }
                    }
                } else {
                    lastScrollX = getScrollX();
                    handler.postDelayed(settleRunnable, settleDelay);
                }
            }
        };
    }

    public void applyScroll() {
        float x = getScrollX();
        float offset = editView.scrollOffset;
        // scrollOffset serves as the center position: with offset 500, scrollX 750 gives
        // (750-500)/500 = 0.5, scrollX 0 gives -1 and scrollX 1000 gives 1; anything past that is
        // clamped below.
        float value = (x - offset) / offset;
        //To make sure value with range
        if (value < -1.0f)
            value = -1.0f;
        else if (value > 1.0f)
            value = 1.0f;
        //Set based multiplication with range
        float scaled = value * editView.range;
        // For example, a value of 0.5 with range 45 stores 22.5.
        editView.currentValue = scaled;
        EditView.ValueListener listener = editView.valueListener;
        if (listener != null) {
            RulerValueHandler valueHandler = (RulerValueHandler) listener;
            // Values close to zero are treated as zero
            if (scaled >= -0.3f && scaled <= 0.3f)
                scaled = 0.0f;
            float previous = valueHandler.lastValue;
            valueHandler.lastValue = scaled;
            // Only the change since the previous value is applied, for example moving from 10 to
            // 12.5 calls adjustBy(2.5). lastValue is updated either way, so a change skipped
            // because of ignoreChange is never replayed, and ignoreChange suppresses a single call
            // before being cleared.
            if (valueHandler.applyChanges && !valueHandler.ignoreChange) {
                valueHandler.adjustBy(scaled - previous);
                valueHandler.refresh();
            }
            // The formatted string is parsed back into a Float before it is shown.
            valueHandler.valueText.setText("" + Float.valueOf(valueHandler.valueFormat.format(scaled)));
            valueHandler.ignoreChange = false;
            // clampedValue holds the same value limited to -45..45, for example 60 becomes 45.
            valueHandler.clampedValue = scaled;
            if (valueHandler.clampedValue > 45.0f)
                valueHandler.clampedValue = 45.0f;
            if (valueHandler.clampedValue < -45.0f)
                valueHandler.clampedValue = -45.0f;
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (syncEnabled)
            applyScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Lifting the finger starts settle polling; a new touch-down cancels every pending
        // callback on this handler, so the ruler is not snapped in the middle of a drag.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollX = getScrollX();
            handler.postDelayed(settleRunnable, settleDelay);
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacksAndMessages(null);
        }
        return super.onTouchEvent(ev);
    }
}
