/*
 * Handles the Facebook native ad requested for the image editor. On load it shows
 * nativeAdContainer and hides tempLayout. Only when the loaded ad is the activity's fbNativeAd
 * does it inflate fb_small into the container, fill title, body, sponsored label and
 * call-to-action, and register title and button for clicks. On error it hides the container and
 * falls back to a Google native ad request, whose success goes to EditorNativeAdLoader and whose
 * failure goes to EditorAdFailListener, both working on the fl_adplaceholder frame.
 */
package app.editor.ui;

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
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MobileAds;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.PhotoEditing.ImageEditingActivity;

import app.util.NativeAdBinding;

import java.util.ArrayList;
import java.util.List;

public class EditorFbAdListener implements NativeAdListener {

    public final ImageEditingActivity activity;

    public EditorFbAdListener(ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The visibility switch happens before the identity check, so it also applies to callbacks
        // that go on to build no views.
        activity.nativeAdContainer.setVisibility(View.VISIBLE);
        activity.tempLayout.setVisibility(View.GONE);

        // Only the ad instance stored in fbNativeAd is rendered; a null field or a callback for
        // another Ad object returns here.
        if (activity.fbNativeAd == null || activity.fbNativeAd != ad) {
            return;
        }

        // Inflated with attachToRoot false and then added explicitly, so every accepted load
        // appends one more view to the container, which is not cleared here.
        activity.adContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_small, activity.nativeAdContainer, false);
        activity.nativeAdContainer.addView(activity.adContainer);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = activity.adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, activity.fbNativeAd, activity.nativeAdContainer);
        // Clearing the slot first leaves exactly one AdChoices view in it, even if the layout
        // already held children.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = activity.adContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = activity.adContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = activity.adContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = activity.adContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = activity.adContainer.findViewById(R.id.native_ad_call_to_action);
        MediaView nativeAdMedia = activity.adContainer.findViewById(R.id.native_ad_media);
        // The media view stays hidden in this compact layout, but it is still passed to
        // registerViewForInteraction below, which takes it as an argument.
        nativeAdMedia.setVisibility(View.GONE);

        // Set the Text.
        nativeAdTitle.setText(activity.fbNativeAd.getAdvertiserName());
        nativeAdBody.setText(activity.fbNativeAd.getAdBodyText());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(activity.fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(activity.fbNativeAd.getAdCallToAction());
        sponsoredLabel.setText(activity.fbNativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button go into this list; the body, icon and
        // sponsored label are not registered as clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        activity.fbNativeAd.registerViewForInteraction(activity.adContainer, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        activity.nativeAdContainer.setVisibility(View.GONE);
        // Fallback path: initializes Google Mobile Ads with a listener that does nothing, then
        // builds a loader for the google_native_banner unit. NativeAdBinding.loadAd issues the
        // request.
        MobileAds.initialize(activity, new EditorAdsInitListener(activity));
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.google_native_banner));
        FrameLayout frLayout = activity.findViewById(R.id.fl_adplaceholder);
        builder.forUnifiedNativeAd(new EditorNativeAdLoader(activity, frLayout));
        NativeAdBinding.loadAd(builder.withAdListener(new EditorAdFailListener(activity, frLayout)).build());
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
