/*
 * Shows a loaded Google unified native ad in the given container. It destroys any ad the activity
 * already held and stores the new one. It then inflates google_small and binds the headline, body,
 * icon and call to action, hiding slots the ad has no data for. The bound view then replaces
 * whatever the container held.
 */
package app.videoeditor.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Main.BrinoMexActivity;
import app.util.NativeAdBinding;

public class UnifiedAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final BrinoMexActivity activity;
    public final FrameLayout adContainer;

    public UnifiedAdLoadedListener(BrinoMexActivity activity, FrameLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        UnifiedNativeAd previousAd = this.activity.unifiedNativeAd;
        // Destroying the earlier ad before the reference is overwritten keeps the activity holding
        // at most one unified ad through this path.
        if (previousAd != null) {
            previousAd.destroy();
        }
        this.activity.unifiedNativeAd = unifiedNativeAd;
        // The placeholder is hidden and the ad container is shown.
        this.activity.tempLayout.setVisibility(View.GONE);
        this.adContainer.setVisibility(View.VISIBLE);
        // With a null parent, the container's layout params apply only once the view is added at
        // the end.
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.google_small, null);
        // Asset views are registered on the ad view before setNativeAd, so the SDK can match them
        // to the ad's assets.
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        // The body follows the headline result. A null return from bindHeadline leaves the body
        // invisible rather than filled.
        if (NativeAdBinding.bindHeadline(unifiedNativeAd, (TextView) unifiedNativeAdView.getHeadlineView()) == null) {
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) NativeAdBinding.setBodyVisibility(unifiedNativeAdView, View.VISIBLE)).setText(unifiedNativeAd.getBody());
        }
        // A missing icon collapses its slot with GONE, while a missing body or call to action uses
        // INVISIBLE and keeps its space.
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            NativeAdBinding.bindIcon(unifiedNativeAd, (ImageView) unifiedNativeAdView.getIconView(), unifiedNativeAdView, View.VISIBLE);
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) NativeAdBinding.setCallToActionVisibility(unifiedNativeAdView, View.VISIBLE)).setText(unifiedNativeAd.getCallToAction());
        }
        // setNativeAd runs after all assets are bound; the container is then cleared, so this ad
        // view is its only child.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
        this.adContainer.removeAllViews();
        this.adContainer.addView(unifiedNativeAdView);
    }
}
