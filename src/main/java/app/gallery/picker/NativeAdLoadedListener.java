/*
 * When a native ad loads, destroys the activity's previous ad and keeps the new one. It then swaps
 * the placeholder for the ad container and inflates the small ad layout. The headline, body, icon
 * and call-to-action views are registered, then each is filled or hidden depending on what the ad
 * provides. Finally the ad is attached to the view, which replaces anything in the container.
 */
package app.gallery.picker;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.PhotoSelection.SelectImageActivity;

import app.support.PickerAdBinding;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final SelectImageActivity activity;
    public final FrameLayout adLayout;

    public NativeAdLoadedListener(SelectImageActivity activity, FrameLayout adLayout) {
        this.activity = activity;
        this.adLayout = adLayout;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // activity.nativeAd holds the ad on screen. The old one is destroyed before the reference
        // is overwritten, while it can still be reached.
        UnifiedNativeAd previousAd = this.activity.nativeAd;
        if (previousAd != null) {
            previousAd.destroy();
        }
        this.activity.nativeAd = unifiedNativeAd;
        // Hide the placeholder and show the ad container.
        this.activity.tempLayout.setVisibility(View.GONE);
        this.adLayout.setVisibility(View.VISIBLE);
        // Inflated without a parent; the container supplies layout params when the view is added
        // at the end.
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.google_small, null);
        // Asset views are registered before setNativeAd, so the ad view knows which child shows
        // each asset.
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        // When bindHeadline returns null, the body view is hidden (INVISIBLE) instead of being
        // filled.
        if (PickerAdBinding.bindHeadline(unifiedNativeAd, (TextView) unifiedNativeAdView.getHeadlineView()) == null) {
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) PickerAdBinding.showBodyView(unifiedNativeAdView, View.VISIBLE)).setText(unifiedNativeAd.getBody());
        }
        // A missing icon uses GONE, so the icon takes no space. A missing body or call to action
        // uses INVISIBLE, which keeps its space in the layout.
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            PickerAdBinding.bindIconView(unifiedNativeAd, (ImageView) unifiedNativeAdView.getIconView(), unifiedNativeAdView, View.VISIBLE);
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) PickerAdBinding.showCallToActionView(unifiedNativeAdView, View.VISIBLE)).setText(unifiedNativeAd.getCallToAction());
        }
        // Called after every asset view is filled or hidden.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
        // Clears earlier ad views, so the container holds only the newest one.
        this.adLayout.removeAllViews();
        this.adLayout.addView(unifiedNativeAdView);
    }
}
