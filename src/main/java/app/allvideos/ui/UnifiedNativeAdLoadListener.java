/*
 * Renders a loaded Google unified native ad into the given placeholder frame using the
 * google_small layout. The ad is kept on the activity in unifiedNativeAd, so the previous ad can
 * be destroyed when a new one arrives. adContainer is hidden while the frame is shown.
 */
package app.allvideos.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.BrinoMex.ShowAllVideosActivity;

public class UnifiedNativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    private final ShowAllVideosActivity activity;
    private final FrameLayout container;

    public UnifiedNativeAdLoadListener(ShowAllVideosActivity showAllVideosActivity, FrameLayout frameLayout) {
        this.activity = showAllVideosActivity;
        this.container = frameLayout;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Destroying the old ad before the field is overwritten releases it, so only one ad is
        // held at a time.
        if (this.activity.unifiedNativeAd != null) {
            this.activity.unifiedNativeAd.destroy();
        }
        this.activity.unifiedNativeAd = unifiedNativeAd;
        this.activity.adContainer.setVisibility(View.GONE);
        this.container.setVisibility(View.VISIBLE);
        // Inflated with a null parent because it is attached to the container only at the end,
        // after all assets are bound.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.google_small, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        // A missing body or call to action keeps its space (INVISIBLE), while a missing icon
        // collapses (GONE).
        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }
        // Called after every asset view is set and filled, binding the ad to this view.
        adView.setNativeAd(unifiedNativeAd);
        // Clearing first leaves exactly one ad view in the frame across repeated loads.
        this.container.removeAllViews();
        this.container.addView(adView);
    }
}
