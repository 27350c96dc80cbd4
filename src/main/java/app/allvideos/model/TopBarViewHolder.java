/*
 * Looks up the title, back and next controls inside a top bar group, gives both buttons a touch
 * listener and sets their starting visibility. The ids must exist under viewGroup; findViewById
 * returns null otherwise, and the calls below would throw.
 */
package app.allvideos.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentanix.videomaker.R;

public class TopBarViewHolder {
    public TextView titleText;
    public FrameLayout backButton;
    public TextView backButtonText;
    public ImageView backButtonImage;
    public FrameLayout nextButton;
    public TextView nextButtonText;
    public ImageView nextButtonImage;

    public TopBarViewHolder(ViewGroup viewGroup) {
        titleText = viewGroup.findViewById(R.id.top_bar_title_text);
        backButton = viewGroup.findViewById(R.id.top_bar_back_button);
        backButtonText = viewGroup.findViewById(R.id.back_button_text);
        backButtonImage = viewGroup.findViewById(R.id.back_button_image);
        nextButton = viewGroup.findViewById(R.id.top_bar_next_button);
        nextButtonText = viewGroup.findViewById(R.id.next_button_text);
        nextButtonImage = viewGroup.findViewById(R.id.next_button_image);

        // Each button gets its own listener instance rather than a shared one.
        backButton.setOnTouchListener(new CancelTouchListener());
        nextButton.setOnTouchListener(new CancelTouchListener());

        // Default states
        backButtonImage.setVisibility(View.VISIBLE);
        // Starting state: the back button shows only its icon and the next button only its text.
        backButtonText.setVisibility(View.GONE);
        nextButtonImage.setVisibility(View.GONE);
        nextButtonText.setVisibility(View.VISIBLE);
    }
}
