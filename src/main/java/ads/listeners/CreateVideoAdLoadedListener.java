/*
 * Renders a loaded Google native ad into the frame on the created-videos screen. The ad loader
 * calls onUnifiedNativeAdLoaded once for each ad that arrives. The method replaces the ad held in
 * the activity's unifiedAd field and inflates the google_native layout. It then registers and
 * fills that layout's asset views and swaps the new view into the frame. The activity fields are
 * shared state that every later load reads and overwrites.
 */
package ads.listeners;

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
import com.rentanix.videomaker.movie.maker.Activity.MyCreateVidoesActivity;

public final class CreateVideoAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final MyCreateVidoesActivity activity;
    public final FrameLayout container;

    public CreateVideoAdLoadedListener(MyCreateVidoesActivity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;

    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Destroys the ad that was shown before, so only one ad object stays alive. The field then
        // points at the new ad, which the next load will destroy in turn.
        if (activity.unifiedAd != null) activity.unifiedAd.destroy();
        activity.unifiedAd = unifiedNativeAd;
        // A frame left GONE is shown again and the placeholder layout is hidden, so the two never
        // show at the same time.
        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
            activity.tempBigLayout.setVisibility(View.GONE);
        }
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.google_native,
                null);

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // The media height is a fifth of the stored screen height: 1920 px gives 384 px. The width
        // fills the parent.
        layoutParams.height = FirstScreenActivity.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(layoutParams);

        adView.setMediaView(mediaView);

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // A missing icon is set to GONE and takes no space. A missing body or button below is set
        // to INVISIBLE and keeps its space, so the layout does not shift.
        if (unifiedNativeAd.getIcon() == null)
            adView.getIconView().setVisibility(View.GONE);
        else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

        if (unifiedNativeAd.getBody() == null) adView.getBodyView().setVisibility(View.INVISIBLE);
        else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }

        if (unifiedNativeAd.getCallToAction() == null)
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }

        // The ad is attached only after every asset view is registered and filled. Clearing the
        // frame's old children first leaves just the new ad view inside it.
        adView.setNativeAd(unifiedNativeAd);
        container.removeAllViews();
        container.addView(adView);

    }
}
