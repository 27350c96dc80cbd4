package app.allvideos.model;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.rentanix.videomaker.R;

public class NotificationSlider {

    public ObjectAnimator slideInAnimator, slideOutAnimator;
    public TextView notificationText;
    public View topBar;
    public float hiddenY, visibleY;

    public NotificationSlider(View parentView) {
        topBar = parentView.findViewById(R.id.top_bar);
        notificationText = parentView.findViewById(R.id.down_up_sliding_notification);

        // The nested posts run after layout, when getY and getHeight return measured values rather
        // than 0.
        topBar.post(new Runnable() {
            @Override
            public void run() {

                notificationText.post(new Runnable() {
                    @Override
                    public void run() {

                        visibleY = topBar.getY() + topBar.getHeight() - notificationText.getHeight() - 3; // 3 pixel padding from bottom
                        // hiddenY is only computed here; this class never moves the text there.
                        hiddenY = visibleY + notificationText.getHeight() + 15; // text height plus 15 pixels past the visible position

                        notificationText.setY(visibleY);
                    }
                });
            }
        });
    }
}
