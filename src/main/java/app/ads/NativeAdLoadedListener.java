/*
 * Renders an AdMob unified native ad into a given container of the video play activity. When an ad
 * arrives, it destroys the ad the activity held before and stores the new one. It then makes the
 * container visible and inflates the google_native layout. It binds the icon, headline, body,
 * media and call-to-action views, fills them from the ad, and replaces the container's content
 * with the new view.
 */
package app.ads;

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
import com.rentanix.videomaker.movie.maker.VideoPlayer.VideoPlayActivity;

public final class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final VideoPlayActivity activity;

    public final FrameLayout adContainer;

    public NativeAdLoadedListener(VideoPlayActivity activity,  FrameLayout adContainer) {

        this.activity = activity;
        this.adContainer = adContainer;
    }

    public final  void onUnifiedNativeAdLoaded( UnifiedNativeAd unifiedNativeAd) {
        // The activity keeps only one AdMob ad, so the old one is destroyed before the reference
        // is overwritten.
        UnifiedNativeAd previousAd = activity.admobNativeAd;
        if (previousAd != null) {
            previousAd.destroy();
        }
        activity.admobNativeAd = unifiedNativeAd;
        // The placeholder is switched off only when the container was GONE. If the container is
        // already visible, the placeholder is left as it is.
        if (adContainer.getVisibility() == View.GONE) {
            adContainer.setVisibility(View.VISIBLE);
            activity.adPlaceholderLayout.setVisibility(View.GONE);
        }
        // The layout is inflated with a null parent because the finished view is added to
        // adContainer at the end.
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.google_native, null);

        // Each asset view is registered on the ad view before setNativeAd, which binds the ad to
        // these registered views.
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();

        // Media height is a fifth of the screen height, e.g. 1920 gives 384 px.
        layoutParams.height = FirstScreenActivity.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(layoutParams);
        unifiedNativeAdView.setMediaView(mediaView);
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));

        // A missing icon hides its view with GONE. A missing body or call to action below uses
        // INVISIBLE, which keeps their space in the layout.
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        if (unifiedNativeAd.getBody() == null) {
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            Button callToActionButton = (Button) unifiedNativeAdView.getCallToActionView();
            callToActionButton.setText(unifiedNativeAd.getCallToAction());
        }
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
        // Clearing the container first leaves only the newest ad view in it when ads load more
        // than once.
        adContainer.removeAllViews();
        adContainer.addView(unifiedNativeAdView);
    }
}
