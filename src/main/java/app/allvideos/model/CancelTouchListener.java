/*
 * Stateless touch listener that only changes the touched view's alpha, so one instance can serve
 * many views.
 */
package app.allvideos.model;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback: the view dims while pressed. Returns false so the click still fires.
 */
public class CancelTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL also restores full alpha, so a press that ends without a click does not leave
            // the view dimmed.
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0f);
                break;
        }
        return false;
    }
}
