/*
 * Starts a border blink on a frame item by resetting its phase to 0, showing the dashed border and
 * running the first fade.
 */
package app.frame.edit;

import android.view.View;

public class BlinkStarter implements Runnable {
    public final FrameItemView target;

    public BlinkStarter(FrameItemView frameItemView) {
        this.target = frameItemView;
    }


    @Override
    public void run() {

        this.target.phase = 0;
        this.target.borderView.setVisibility(View.VISIBLE);
        FrameItemView.pulse(this.target);
    }
}
