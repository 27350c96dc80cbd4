/*
 * Listens for the native ad loaded for the image selection screen. When the activity's own ad
 * loads, it inflates the small ad layout into nativeAdLayout, fills in the advertiser name, body,
 * sponsored label and call to action, and registers the view for clicks. On error it hides that
 * container and falls back to a Google Mobile Ads native loader that targets the fl_adplaceholder
 * frame.
 */
package app.gallery.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.Utils;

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
import com.rentanix.videomaker.movie.maker.PhotoSelection.SelectImageActivity;

import java.util.ArrayList;
import java.util.Objects;

public class SelectAdListener implements NativeAdListener {

    public final SelectImageActivity activity;

    public SelectAdListener(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(final Ad ad) {
        // The container is shown and the placeholder hidden before the identity check, so this
        // happens even for an ad that is not the activity's fbNativeAd.
        this.activity.nativeAdLayout.setVisibility(View.VISIBLE);
        this.activity.tempLayout.setVisibility(View.GONE);
        NativeAd nativeAd = this.activity.fbNativeAd;
        // Only the ad object this activity holds is rendered; if the field is null or the Ad is a
        // different one, all view setup is skipped.
        if (nativeAd != null && nativeAd == ad) {
            SelectImageActivity activity = this.activity;
            Objects.requireNonNull(activity);
            // The view is inflated without attaching it to the parent and is added on the next
            // line; the parent still supplies the layout params.
            activity.fbAdView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_small, this.activity.nativeAdLayout, false);
            this.activity.nativeAdLayout.addView(this.activity.fbAdView);
            LinearLayout adChoicesContainer = this.activity.fbAdView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(this.activity, nativeAd, this.activity.nativeAdLayout);
            // Any earlier children of the choices container are removed, so the options view ends
            // up as its only child, at index 0.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);
            AdIconView nativeAdIcon = this.activity.fbAdView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = this.activity.fbAdView.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = this.activity.fbAdView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = this.activity.fbAdView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = this.activity.fbAdView.findViewById(R.id.native_ad_call_to_action);
            MediaView nativeAdMedia = this.activity.fbAdView.findViewById(R.id.native_ad_media);
            // The media view is hidden but is still passed to registerViewForInteraction below.
            nativeAdMedia.setVisibility(View.GONE);
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
            // INVISIBLE keeps the button's space when the ad has no call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            // Only the title and the call-to-action button are registered as click targets.
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            nativeAd.registerViewForInteraction(this.activity.fbAdView, nativeAdMedia, nativeAdIcon, clickableViews);
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        this.activity.nativeAdLayout.setVisibility(View.GONE);

        SelectImageActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // The Mobile Ads SDK is initialized before the fallback loader is built and started.
        MobileAds.initialize(activity, new AdInitListener(activity));

        AdLoader.Builder builder = new AdLoader.Builder(
                activity,
                activity.getString(R.string.google_native_banner)
        );

        // The same placeholder frame is given to both the unified native listener and the ad
        // listener.
        FrameLayout layout = activity.findViewById(R.id.fl_adplaceholder);

        builder.forUnifiedNativeAd(
                new NativeAdLoadedListener(
                        activity,
                        layout
                )
        );
        builder.withAdListener(
                new BannerAdListener(
                        activity,
                        layout
                )
        );
        Utils.loadAd(
                builder.build()
        );
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
