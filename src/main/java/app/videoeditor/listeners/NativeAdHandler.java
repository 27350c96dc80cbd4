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

/**
 * Audience Network listener for the cutter screen's native ad. If the ad fails, it falls back to
 * an AdMob native ad.
 */
public class NativeAdHandler implements NativeAdListener {
    public final BrinoMexActivity activity;

    public NativeAdHandler(BrinoMexActivity activity) {
        this.activity = activity;
    }

    /**
     * Visibility is switched for any loaded ad, before the identity check below.
     */
    public void onAdLoaded(Ad ad) {
        this.activity.nativeAdContainer.setVisibility(View.VISIBLE);
        this.activity.tempLayout.setVisibility(View.GONE);
        BrinoMexActivity activity = this.activity;
        NativeAd nativeAd = activity.nativeAd;
        // Binds only the ad the activity currently holds. Any other ad passed to this callback is
        // not bound.
        if (nativeAd != null && nativeAd == ad) {
            BrinoMexActivity activity2 = this.activity;
            // Inflated with attachToRoot false and added explicitly on the next line, so its
            // layout params come from the container.
            activity.extraLayout = (LinearLayout) LayoutInflater.from(activity2).inflate(R.layout.fb_small, activity2.nativeAdContainer, false);
            this.activity.nativeAdContainer.addView(activity.extraLayout);
            LinearLayout linearLayout = activity.extraLayout.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity2, nativeAd, activity.nativeAdContainer);
            // Clears the slot so the AdOptionsView is its only child, at index 0.
            linearLayout.removeAllViews();
            linearLayout.addView(adOptionsView, 0);
            AdIconView adIconView = (AdIconView) activity.extraLayout.findViewById(R.id.native_ad_icon);
            TextView textView = (TextView) activity.extraLayout.findViewById(R.id.native_ad_title);
            TextView textView2 = (TextView) activity.extraLayout.findViewById(R.id.native_ad_body);
            TextView textView3 = (TextView) activity.extraLayout.findViewById(R.id.native_ad_sponsored_label);
            Button button = (Button) activity.extraLayout.findViewById(R.id.native_ad_call_to_action);
            MediaView mediaView = (MediaView) activity.extraLayout.findViewById(R.id.native_ad_media);
            // 8 is View.GONE, so this small layout shows text and a button only. The media view is
            // still passed to registerViewForInteraction.
            mediaView.setVisibility(8);
            textView.setText(nativeAd.getAdvertiserName());
            textView2.setText(nativeAd.getAdBodyText());
            textView3.setText(nativeAd.getSponsoredTranslation());
            // 0 is VISIBLE and 4 is INVISIBLE, so an ad without a call to action still keeps the
            // button's space.
            button.setVisibility(nativeAd.hasCallToAction() ? 0 : 4);
            button.setText(nativeAd.getAdCallToAction());
            // Only the title and the button are registered as clickable. The body and sponsored
            // label are not.
            ArrayList<View> arrayList = new ArrayList<>();
            arrayList.add(textView);
            arrayList.add(button);
            nativeAd.registerViewForInteraction(activity.extraLayout, mediaView, adIconView, arrayList);
        }
    }

    /**
     * Hides this container and requests an AdMob native ad into fl_adplaceholder. The listeners
     * passed to that request switch the placeholder's visibility on success and failure.
     */
    public void onError(Ad ad, AdError adError) {
        this.activity.nativeAdContainer.setVisibility(View.GONE);
        BrinoMexActivity activity2 = this.activity;
        MobileAds.initialize(activity2, new MobileAdsInitListener(activity2));
        AdLoader.Builder builder = new AdLoader.Builder(activity2, activity2.getString(R.string.google_native_banner));
        FrameLayout frameLayout = (FrameLayout) activity2.findViewById(R.id.fl_adplaceholder);
        builder.forUnifiedNativeAd(new UnifiedAdLoadedListener(activity2, frameLayout));
        NativeAdBinding.loadAd(builder.withAdListener(new AdFailedListener(activity2, frameLayout)).build());
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onMediaDownloaded(Ad ad) {
    }
}
