/*
 * Renders a Google unified native ad with media on the rearrange screen. Each load destroys the ad
 * previously held in activity.adMobNativeAd and stores the new one, and shows the placeholder if
 * it was GONE. It then inflates google_native, has NativeAdBinding register and fill the asset
 * views, and sizes the media view to a fifth of the screen height. Last, it makes the new ad view
 * the placeholder's only child.
 */
package app.photo.rearrange.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Activity.FirstScreenActivity;
import com.rentanix.videomaker.movie.maker.PhotoRearrange.SelectImageSwapActivity;

import app.util.NativeAdBinding;

public final class RearrangeNativeAdLoader implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final SelectImageSwapActivity activity;
    public final FrameLayout placeholder;

    public RearrangeNativeAdLoader(SelectImageSwapActivity activity, FrameLayout placeholder) {
        this.activity = activity;
        this.placeholder = placeholder;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // On the first load the field is null and nothing is destroyed; later loads release the
        // earlier ad before it is replaced.
        if (activity.adMobNativeAd != null) {
            activity.adMobNativeAd.destroy();
        }

        activity.adMobNativeAd = unifiedNativeAd;

        // tempBigLayout is hidden only when the placeholder was GONE; if it was VISIBLE or
        // INVISIBLE, neither view changes here.
        if (placeholder.getVisibility() == View.GONE) {
            placeholder.setVisibility(View.VISIBLE);
            activity.tempBigLayout.setVisibility(View.GONE);
        }

        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.google_native, null);

        // The returned view is cast to MediaView, so the call throws ClassCastException if the
        // helper returns any other type.
        MediaView mediaView = (MediaView) NativeAdBinding.bindAdViews(adView, R.id.ad_app_icon, R.id.ad_headline, R.id.ad_body, R.id.ad_media);

        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // Integer division: screenHeight 1280 gives a 256 px media height.
        layoutParams.height = FirstScreenActivity.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        NativeAdBinding.bindMediaView(mediaView, layoutParams, adView, mediaView, R.id.ad_call_to_action);

        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            NativeAdBinding.bindIcon(unifiedNativeAd, (ImageView) adView.getIconView(), adView, View.VISIBLE);
        }

        // The body depends on the headline helper: a null result leaves the body invisible;
        // otherwise it is shown and given the ad's body text.
        if (NativeAdBinding.bindHeadline(unifiedNativeAd, (TextView) adView.getHeadlineView()) == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) NativeAdBinding.showBodyView(adView, View.VISIBLE)).setText(unifiedNativeAd.getBody());
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) NativeAdBinding.showCallToActionView(adView, View.VISIBLE)).setText(unifiedNativeAd.getCallToAction());
        }

        adView.setNativeAd(unifiedNativeAd);
        // Clearing first keeps exactly one ad view in the placeholder across reloads.
        placeholder.removeAllViews();
        placeholder.addView(adView);
    }
}
