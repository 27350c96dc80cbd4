/*
 * Handles the Facebook native ad requested on the rearrange screen. On load it hides tempBigLayout
 * and shows nativeAdContainer. Only for the ad stored in facebookNativeAd does it inflate
 * fb_native into the container and size the media view to a fifth of the screen height. It then
 * fills the text fields and registers title and button for clicks. On error it hides both layouts
 * and requests a Google native ad instead, which RearrangeNativeAdLoader renders or
 * RearrangeAdFailListener hides in fl_adplaceholder.
 */
package app.photo.rearrange.ads;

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
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Activity.FirstScreenActivity;
import com.rentanix.videomaker.movie.maker.PhotoRearrange.SelectImageSwapActivity;

import app.util.NativeAdBinding;

import java.util.ArrayList;
import java.util.List;

public class RearrangeFbAdListener implements NativeAdListener {

    public final SelectImageSwapActivity activity;

    public RearrangeFbAdListener(SelectImageSwapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("eeeeeeeeeeeeeeeee", "onAdLoaded.................    " + ad);
        activity.tempBigLayout.setVisibility(View.GONE);
        activity.nativeAdContainer.setVisibility(View.VISIBLE);

        // A callback for any other Ad object, or one arriving while facebookNativeAd is null,
        // stops after the visibility changes.
        if (activity.facebookNativeAd == null || activity.facebookNativeAd != ad) {
            return;
        }

        // Detaches views registered by an earlier load before the new ones are registered at the
        // end of this method.
        activity.facebookNativeAd.unregisterView();

        // Inflated with attachToRoot false and then added, so every accepted load appends another
        // view to the container, which is not cleared here.
        activity.fbAdView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_native, activity.nativeAdContainer, false);
        activity.nativeAdContainer.addView(activity.fbAdView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
        // The AdChoices container is looked up in the whole activity, not in fbAdView, so
        // the first matching view in the window receives it.
        AdOptionsView adOptionsView = new AdOptionsView(activity, activity.facebookNativeAd, activity.nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = activity.fbAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = activity.fbAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = activity.fbAdView.findViewById(R.id.native_ad_media);

        ViewGroup.LayoutParams layoutParams = nativeAdMedia.getLayoutParams();
        // Integer division: screenHeight 1920 gives a 384 px media height, and 1000 gives 200.
        layoutParams.height = FirstScreenActivity.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // The params object is changed in place, and setting it again makes the view apply the new
        // size.
        nativeAdMedia.setLayoutParams(layoutParams);

        TextView nativeAdSocialContext = activity.fbAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = activity.fbAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = activity.fbAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = activity.fbAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(activity.facebookNativeAd.getAdvertiserName());
        nativeAdBody.setText(activity.facebookNativeAd.getAdBodyText());
        nativeAdSocialContext.setText(activity.facebookNativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space when the ad has no call to action, so the layout does
        // not shift.
        nativeAdCallToAction.setVisibility(activity.facebookNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(activity.facebookNativeAd.getAdCallToAction());
        sponsoredLabel.setText(activity.facebookNativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are registered as clickable; icon, media,
        // body and labels are left out of the list.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        activity.facebookNativeAd.registerViewForInteraction(activity.fbAdView, nativeAdMedia,
                nativeAdIcon, clickableViews);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("eeeeeeeeeeeeeeeee", "onError....ad.....    " + ad);
        Log.e("eeeeeeeeeeeeeeeee", "onError.....adError.................    " + adError.getErrorMessage());
        activity.nativeAdContainer.setVisibility(View.GONE);
        activity.tempBigLayout.setVisibility(View.GONE);

        // The fallback uses the google_native unit and targets the fl_adplaceholder frame.
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getResources().getString(R.string.google_native));
        FrameLayout frLayout = activity.findViewById(R.id.fl_adplaceholder);
        builder.forUnifiedNativeAd(new RearrangeNativeAdLoader(activity, frLayout));
        AdLoader adLoader = builder.withAdListener(new RearrangeAdFailListener(activity, frLayout)).build();
        // NativeAdBinding.loadAd issues the request; results go to the loader and fail listener
        // built above.
        NativeAdBinding.loadAd(adLoader);
    }

    /**
     * Click, impression and media-download events are received but not acted on.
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
}
