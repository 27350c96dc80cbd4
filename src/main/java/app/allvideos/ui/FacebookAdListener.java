/*
 * Renders a Facebook native ad into the activity's nativeAdLayout using the fb_small layout, and
 * on error hides that layout and requests a Google native ad as a fallback. The activity holds all
 * shared state: nativeAd must already hold the requested ad, and nativeAdLayout, nativeAdView and
 * adContainer are read and written here. The fallback passes its result to
 * UnifiedNativeAdLoadListener on success or AdFailedListener on failure, and both use the
 * fl_adplaceholder frame.
 */
package app.allvideos.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.BrinoMex.ShowAllVideosActivity;

import java.util.ArrayList;

public class FacebookAdListener implements NativeAdListener {

    private final ShowAllVideosActivity activity;

    public FacebookAdListener(ShowAllVideosActivity showAllVideosActivity) {
        this.activity = showAllVideosActivity;
    }

    /**
     * Click, impression and media-download events need no handling here.
     */
    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Visibility is switched before the identity check, so any ad reaching this callback shows
        // nativeAdLayout and hides adContainer.
        this.activity.nativeAdLayout.setVisibility(View.VISIBLE);
        this.activity.adContainer.setVisibility(View.GONE);

        NativeAd nativeAd = this.activity.nativeAd;
        // Only the ad object stored on the activity is rendered; a callback for another ad, or one
        // arriving after nativeAd was cleared, stops here.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        // Inflated with attachToRoot false and added explicitly on the next line; nativeAdView
        // keeps the reference on the activity.
        this.activity.nativeAdView = (LinearLayout) LayoutInflater.from(this.activity)
                .inflate(R.layout.fb_small, this.activity.nativeAdLayout, false);
        this.activity.nativeAdLayout.addView(this.activity.nativeAdView);
        LinearLayout adChoicesContainer = this.activity.nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this.activity, nativeAd, this.activity.nativeAdLayout);
        // Clearing first leaves the container with only this ad's options view.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView iconView = this.activity.nativeAdView.findViewById(R.id.native_ad_icon);
        TextView titleView = this.activity.nativeAdView.findViewById(R.id.native_ad_title);
        TextView bodyView = this.activity.nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = this.activity.nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button callToAction = this.activity.nativeAdView.findViewById(R.id.native_ad_call_to_action);
        MediaView mediaView = this.activity.nativeAdView.findViewById(R.id.native_ad_media);
        // The media view stays hidden but is still passed to registerViewForInteraction below.
        mediaView.setVisibility(View.GONE);
        titleView.setText(nativeAd.getAdvertiserName());
        bodyView.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        callToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        callToAction.setText(nativeAd.getAdCallToAction());
        // Only the title and call-to-action button are registered as clickable; the body and
        // sponsored label are not.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleView);
        clickableViews.add(callToAction);
        nativeAd.registerViewForInteraction(this.activity.nativeAdView, mediaView, iconView, clickableViews);
    }

    @Override
    public void onError(Ad ad, AdError adError) {

        this.activity.nativeAdLayout.setVisibility(View.GONE);
        // Fall back to a Google native ad
        MobileAds.initialize(this.activity, new AdInitListener(this.activity));
        // The ad unit id comes from the google_native_banner string resource; both listeners get
        // the same fl_adplaceholder frame, so success fills it and failure hides it.
        AdLoader.Builder builder = new AdLoader.Builder(this.activity, this.activity.getString(R.string.google_native_banner));
        FrameLayout placeholder = this.activity.findViewById(R.id.fl_adplaceholder);
        builder.forUnifiedNativeAd(new UnifiedNativeAdLoadListener(this.activity, placeholder));
        builder.withAdListener(new AdFailedListener(this.activity, placeholder)).build()
                .loadAd(new AdRequest.Builder().build());
    }
}
