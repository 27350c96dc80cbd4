/*
 * Hides MainActivity's tempBigAdFrame and the given frame when a Google native ad request fails,
 * so no empty ad space remains.
 */
package ads.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.rentanix.videomaker.movie.maker.Activity.MainActivity;

public class MainAdListener extends AdListener {

    public final MainActivity activity;
    /**
     * Frame the failed ad was meant to fill.
     */
    public final FrameLayout layout;

    public MainAdListener(MainActivity activity, FrameLayout layout){
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.tempBigAdFrame.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
    }

}
