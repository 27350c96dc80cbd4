/*
 * Handles a failed Google native ad load by showing the activity's adContainer again and hiding
 * the placeholder frame that UnifiedNativeAdLoadListener fills on success.
 */
package app.allvideos.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.rentanix.videomaker.movie.maker.BrinoMex.ShowAllVideosActivity;

public class AdFailedListener extends AdListener {

    private final ShowAllVideosActivity activity;
    private final FrameLayout container;

    public AdFailedListener(ShowAllVideosActivity showAllVideosActivity, FrameLayout frameLayout) {
        this.activity = showAllVideosActivity;
        this.container = frameLayout;
    }

    /**
     * Only the failure event is handled, and its visibility swap is the mirror image of the one
     * done on success.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.activity.adContainer.setVisibility(View.VISIBLE);
        this.container.setVisibility(View.GONE);
    }
}
