/*
 * Runs after each border fade ends, advancing the phase and starting another fade until six have
 * played, then hiding the border.
 */
package app.frame.edit;

import android.view.View;

public class BlinkStepper implements Runnable {
    public final FrameItemView target;

    public BlinkStepper(FrameItemView frameItemView) {
        this.target = frameItemView;
    }




    @Override
    public void run() {

        // The phase is 0 for the first fade, so fades run at phases 0 to 5 and the sixth end
        // action hides the border.
        if (++this.target.phase < 6) {
            FrameItemView.pulse(this.target);
        } else {
            this.target.borderView.setVisibility(View.GONE);
        }
    }
}
