/*
 * Handles the Facebook Audience Network native ad for the activity. On load, an ad that is the
 * activity's nativeAd is inflated into nativeAdContainer from fb_small. Its text and call to
 * action are filled in and the views are registered for clicks. On any error it hides that
 * container and falls back to a Google native ad: it initializes MobileAds and builds an AdLoader
 * for the google_native_banner unit. UnifiedAdLoadedListener and AdFailedListener then handle
 * success and failure on the fl_adplaceholder view.
 */
package app.videoeditor.listeners;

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
import com.google.android.gms.ads.MobileAds;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Main.BrinoMexActivity;
import app.util.NativeAdBinding;

import java.util.ArrayList;

public class NativeAdHandler implements NativeAdListener {
    public final BrinoMexActivity activity;

    public NativeAdHandler(BrinoMexActivity activity) {
        this.activity = activity;
    }

    public void onAdLoaded(Ad ad) {
        // The swap happens before the identity check, so an ad that is not the activity's nativeAd
        // still shows the container and hides tempLayout, but no view is added.
        this.activity.nativeAdContainer.setVisibility(View.VISIBLE);
        this.activity.tempLayout.setVisibility(View.GONE);
        BrinoMexActivity activity = this.activity;
        NativeAd nativeAd = activity.nativeAd;
        // The reference comparison ignores callbacks for any ad object other than the one stored
        // on the activity; a null nativeAd skips binding entirely.
        if (nativeAd != null && nativeAd == ad) {
            // attachToRoot is false, so the view is added to the container explicitly on the next
            // line.
            activity.nativeAdView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_small, activity.nativeAdContainer, false);
            this.activity.nativeAdContainer.addView(activity.nativeAdView);
            LinearLayout adChoicesContainer = activity.nativeAdView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, activity.nativeAdContainer);
            // Whatever the layout placed in the AdChoices slot is cleared, so the options view is
            // its only child.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
            AdIconView adIconView = activity.nativeAdView.findViewById(R.id.native_ad_icon);
            TextView titleView = activity.nativeAdView.findViewById(R.id.native_ad_title);
            TextView bodyView = activity.nativeAdView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = activity.nativeAdView.findViewById(R.id.native_ad_sponsored_label);
            Button button = activity.nativeAdView.findViewById(R.id.native_ad_call_to_action);
            MediaView mediaView = activity.nativeAdView.findViewById(R.id.native_ad_media);
            // This small layout shows text and a button only. The media view is still passed to
            // registerViewForInteraction.
            mediaView.setVisibility(View.GONE);
            // The title slot shows the advertiser name, not a headline.
            titleView.setText(nativeAd.getAdvertiserName());
            bodyView.setText(nativeAd.getAdBodyText());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
            // An ad without a call to action still keeps the button's space.
            button.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            button.setText(nativeAd.getAdCallToAction());
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(titleView);
            clickableViews.add(button);
            // Only the title and the button are listed as clickable; the rest of nativeAdView is
            // registered for tracking without triggering the ad click.
            nativeAd.registerViewForInteraction(activity.nativeAdView, mediaView, adIconView, clickableViews);
        }
    }

    /**
     * adError is not inspected; every error takes the Google fallback path.
     */
    public void onError(Ad ad, AdError adError) {
        this.activity.nativeAdContainer.setVisibility(View.GONE);
        MobileAds.initialize(this.activity, new MobileAdsInitListener(this.activity));
        AdLoader.Builder builder = new AdLoader.Builder(this.activity, this.activity.getString(R.string.google_native_banner));
        FrameLayout adPlaceholder = this.activity.findViewById(R.id.fl_adplaceholder);
        builder.forUnifiedNativeAd(new UnifiedAdLoadedListener(this.activity, adPlaceholder));
        // Both listeners get the same fl_adplaceholder, so a load shows it and a failure hides it
        // again in favour of tempLayout.
        NativeAdBinding.loadAd(builder.withAdListener(new AdFailedListener(this.activity, adPlaceholder)).build());
    }

    /**
     * Clicks, impressions and media downloads need no handling here.
     */
    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onMediaDownloaded(Ad ad) {
    }
}
