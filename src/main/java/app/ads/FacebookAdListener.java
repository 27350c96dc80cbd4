/*
 * Handles the result of loading the activity's Facebook native ad. On success it inflates the
 * fb_native layout into the activity's native ad container, fills it from the ad and registers the
 * views for clicks. On error it hides the Facebook container and the placeholder, then starts an
 * AdMob native ad load into fl_adplaceholder. NativeAdLoadedListener fills that container when the
 * fallback ad arrives, and AdMobFailListener hides it if that load fails too.
 */
package app.ads;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Activity.FirstScreenActivity;
import com.rentanix.videomaker.movie.maker.VideoPlayer.VideoPlayActivity;

import java.util.ArrayList;

public class FacebookAdListener implements NativeAdListener {
    public final VideoPlayActivity activity;


    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("eeeeeeeeeeeeeeeee", "onError....ad.....    " + ad   );
        Log.e("eeeeeeeeeeeeeeeee", "onError.....adError.................    " + adError.getErrorMessage());

        // Both views are hidden before the fallback request is made, and NativeAdLoadedListener
        // shows its container again only if the AdMob ad arrives.
        activity.nativeAdLayout.setVisibility(View.GONE);
        activity.adPlaceholderLayout.setVisibility(View.GONE);

        // Fall back to an AdMob native ad
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.google_native));
        FrameLayout adPlaceholder = activity.findViewById(R.id.fl_adplaceholder);
        // The loaded listener and the failure listener get the same container, so a successful
        // load fills it and a failed load hides it.
        builder.forUnifiedNativeAd(new NativeAdLoadedListener(activity, adPlaceholder));
        AdLoader adLoader = builder.withAdListener(new AdMobFailListener(activity, adPlaceholder)).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdLoaded(Ad ad) {

        Log.e("eeeeeeeeeeeeeeeee", "onAdLoaded.................    " + ad);
        activity.adPlaceholderLayout.setVisibility(View.GONE);
        activity.nativeAdLayout.setVisibility(View.VISIBLE);

        NativeAd nativeAd = activity.fbNativeAd;
        // Only the ad object held in the activity's fbNativeAd is rendered. A callback for any
        // other ad still switches the visibility above but adds no view.
        if (nativeAd != null && nativeAd == ad) {
            // Drops any earlier view binding of this ad before it is registered again with the new
            // layout below.
            nativeAd.unregisterView();

            // The view is inflated with attachToRoot false, added by hand, and kept in
            // adLinearLayout because registerViewForInteraction uses that field.
            LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_native, activity.nativeAdLayout, false);
            activity.adLinearLayout=adView;
            activity.nativeAdLayout.addView(adView);

            // The AdChoices container is looked up in the whole activity, not in adView. It is
            // emptied first so that repeated loads do not stack AdChoices views.
            LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
            AdOptionsView adChoicesView = new AdOptionsView(activity, nativeAd, activity.nativeAdLayout);
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adChoicesView, 0);

            AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            ViewGroup.LayoutParams mediaLayoutParams = nativeAdMedia.getLayoutParams();
            // Uses the same rule as the AdMob layout: the media height is a fifth of the screen
            // height and the width fills the parent.
            mediaLayoutParams.height = FirstScreenActivity.screenHeight / 5;
            mediaLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            nativeAdMedia.setLayoutParams(mediaLayoutParams);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
            // call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
            // Only the title and the call-to-action button are registered as clickable. The media
            // and icon views are passed as separate arguments.
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            nativeAd.registerViewForInteraction(activity.adLinearLayout, nativeAdMedia, nativeAdIcon, clickableViews);
        }
    }
/**
 * Holds the activity that supplies the views and the fbNativeAd reference read by every callback.
 */
public FacebookAdListener(VideoPlayActivity activity){
    this.activity=activity;
}

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
