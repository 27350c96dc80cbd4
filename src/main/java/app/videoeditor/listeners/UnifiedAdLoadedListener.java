package app.videoeditor.listeners;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Main.BrinoMexActivity;
import app.util.NativeAdBinding;

/**
 * Shows a loaded AdMob unified native ad in the given container, replacing any earlier one.
 */
public class UnifiedAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final BrinoMexActivity activity;
    public final FrameLayout adContainer;

    public UnifiedAdLoadedListener(BrinoMexActivity activity2, FrameLayout frameLayout) {
        this.activity = activity2;
        this.adContainer = frameLayout;
    }

    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        BrinoMexActivity activity2 = this.activity;
        UnifiedNativeAd unifiedNativeAd2 = activity2.unifiedNativeAd;
        // The previously held ad is destroyed before its reference is replaced, so the activity
        // keeps at most one unified ad.
        if (unifiedNativeAd2 != null) {
            unifiedNativeAd2.destroy();
        }
        activity2.unifiedNativeAd = unifiedNativeAd;
        // 8 is GONE and 0 is VISIBLE: the placeholder is hidden and the ad container is shown.
        activity2.tempLayout.setVisibility(8);
        this.adContainer.setVisibility(0);
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) activity2.getLayoutInflater().inflate(R.layout.google_small, null);
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        // The body follows the headline result. A null return from bindHeadline leaves the body
        // invisible (4) rather than filled.
        if (NativeAdBinding.bindHeadline(unifiedNativeAd, (TextView) unifiedNativeAdView.getHeadlineView()) == null) {
            unifiedNativeAdView.getBodyView().setVisibility(4);
        } else {
            ((TextView) NativeAdBinding.setBodyVisibility(unifiedNativeAdView, 0)).setText(unifiedNativeAd.getBody());
        }
        // A missing icon removes its view (GONE). A missing body or call to action keeps its space
        // (INVISIBLE).
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(8);
        } else {
            NativeAdBinding.bindIcon(unifiedNativeAd, (ImageView) unifiedNativeAdView.getIconView(), unifiedNativeAdView, 0);
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(4);
        } else {
            ((Button) NativeAdBinding.setCallToActionVisibility(unifiedNativeAdView, 0)).setText(unifiedNativeAd.getCallToAction());
        }
        // All asset views are set and filled above before the ad is attached here.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
        // Clearing first means repeated loads never stack views in the container.
        this.adContainer.removeAllViews();
        this.adContainer.addView(unifiedNativeAdView);
    }
}
