/*
 * When the Google native ad load fails, it hides both the dialog's placeholder layout and the ad
 * frame. This leaves neither an empty frame nor the placeholder on screen.
 */
package ads.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

public class GoogleAdFailureListener extends AdListener {

    public final ExitDialog dialog;
    public final FrameLayout container;

    public GoogleAdFailureListener(ExitDialog dialog, FrameLayout container) {
        this.dialog = dialog;
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        dialog.bigTempLayout.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
    }
}
