/*
 * Places a sliding message just above the bottom edge of the top bar once both views are laid out,
 * and records shownY and hiddenY for later movement. Both stay 0 until the deferred layout code
 * runs.
 */
package app.allvideos.model;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.rentanix.videomaker.R;

public class NotificationSlider {

    public ObjectAnimator showAnimator, hideAnimator;
    public TextView messageView;
    public View topBar;
    public float hiddenY, shownY;

    public NotificationSlider(View parentView) {
        topBar = parentView.findViewById(R.id.top_bar);
        messageView = parentView.findViewById(R.id.down_up_sliding_notification);

        // Nested posts run after layout, when getY and getHeight give real values. A bar at y 0
        // and 150 tall with a 60-pixel message gives shownY 87 and hiddenY 162.
        topBar.post(new Runnable() {
            @Override
            public void run() {

                messageView.post(new Runnable() {
                    @Override
                    public void run() {

                        shownY = topBar.getY() + topBar.getHeight() - messageView.getHeight() - 3; // 3 pixel padding from bottom
                        hiddenY = shownY + messageView.getHeight() + 15; // text height plus 15 pixels past the visible position

                        messageView.setY(shownY);
                    }
                });
            }
        });
    }
}
