/*
 * Handles a banner ad that fails to load by showing the activity's tempLayout placeholder and
 * hiding the ad container. Every other ad event keeps the AdListener defaults.
 */
package app.gallery.picker;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.rentanix.videomaker.movie.maker.PhotoSelection.SelectImageActivity;

public class BannerAdListener extends AdListener {
    public final SelectImageActivity activity;
    public final FrameLayout adLayout;

    public BannerAdListener(SelectImageActivity activity, FrameLayout adLayout) {
        this.activity = activity;
        this.adLayout = adLayout;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The placeholder and the container swap visibility, so only one of them takes up space on
        // the screen.
        this.activity.tempLayout.setVisibility(View.VISIBLE);
        this.adLayout.setVisibility(View.GONE);
    }
}
