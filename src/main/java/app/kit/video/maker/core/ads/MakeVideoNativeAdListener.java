/*
 * Fills the export screen's ad slots from two sources in turn. onAdLoaded inflates fb_native into
 * the activity's nativeAdLayout and binds the advertiser name, body and call to action of
 * activity.fbNativeAd. onError hides that layout and starts one AdMob request, whose result
 * replaces whatever tempBigLayout holds. All state lives on the activity: fbNativeAd must be set
 * before its load completes, and the fallback ad is kept in admobNativeAd.
 */
package app.kit.video.maker.core.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.VideoProcessing.MakeVideoProcessActivity;

import java.util.ArrayList;

/**
 * Audience Network native ad of the export screen, shown in native_ad_container; on error an
 * AdMob native ad is requested into lytTempBig.
 */
public class MakeVideoNativeAdListener implements NativeAdListener {
    public final MakeVideoProcessActivity activity;

    public MakeVideoNativeAdListener(MakeVideoProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        NativeAd nativeAd = activity.fbNativeAd;
        // Identity check: a callback for any ad other than the activity's current fbNativeAd, or
        // one arriving after it was cleared, leaves the screen unchanged.
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        activity.nativeAdLayout.setVisibility(View.VISIBLE);
        // Inflated with the parent for its layout parameters but not attached, then added
        // explicitly; the container is stored on the activity, and the lookups below read it from
        // there.
        activity.adContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_native, activity.nativeAdLayout, false);
        activity.nativeAdLayout.addView(activity.adContainer);
        TextView title = activity.adContainer.findViewById(R.id.native_ad_title);
        Button callToAction = activity.adContainer.findViewById(R.id.native_ad_call_to_action);
        title.setText(nativeAd.getAdvertiserName());
        ((TextView) activity.adContainer.findViewById(R.id.native_ad_body)).setText(nativeAd.getAdBodyText());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        callToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        callToAction.setText(nativeAd.getAdCallToAction());
        // Only the title and button are registered as clickable; the media and icon views are
        // passed separately to registerViewForInteraction.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(title);
        clickableViews.add(callToAction);
        nativeAd.registerViewForInteraction(activity.adContainer, (MediaView) activity.adContainer.findViewById(R.id.native_ad_media),
                (AdIconView) activity.adContainer.findViewById(R.id.native_ad_icon), clickableViews);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The failed slot is hidden before the fallback request, so at most the AdMob view is left
        // visible.
        activity.nativeAdLayout.setVisibility(View.GONE);
        new AdLoader.Builder(activity, activity.getString(R.string.google_native))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        activity.admobNativeAd = unifiedNativeAd;
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.google_native, null);
                        // The asset views are registered and filled before setNativeAd, so the ad
                        // object is attached to a fully bound view.
                        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                        adView.setBodyView(adView.findViewById(R.id.ad_body));
                        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
                        adView.setNativeAd(unifiedNativeAd);
                        // Clearing first keeps a single ad in tempBigLayout if this fallback runs
                        // more than once.
                        activity.tempBigLayout.removeAllViews();
                        activity.tempBigLayout.addView(adView);
                        activity.tempBigLayout.setVisibility(View.VISIBLE);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed fallback hides the second slot too, leaving no ad on the
                        // screen.
                        activity.tempBigLayout.setVisibility(View.GONE);
                    }
                })
                .build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * The remaining callbacks are required by NativeAdListener and do nothing.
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
