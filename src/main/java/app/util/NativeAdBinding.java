/*
 * Static helpers that each do one step of binding an AdMob native ad to a UnifiedNativeAdView,
 * plus string and log helpers. The expected order is bindAdViews, then bindMediaView, then filling
 * assets with bindHeadline, the visibility steps and bindIcon, since those read views that the
 * first two register on adView. Several methods are pairs with two names and the same effect.
 */
package app.util;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * String and native-ad binding steps shared by the screens.
 */
public final class NativeAdBinding {

    private NativeAdBinding() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static void logValue(String prefix, int value, String tag) {
        Log.d(tag, prefix + value);
    }

    public static void loadAd(AdLoader adLoader) {
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /** Shows the headline; returns the ad's body, null when it has none. */
    public static String bindHeadline(UnifiedNativeAd ad, TextView headlineView) {
        headlineView.setText(ad.getHeadline());
        return ad.getBody();
    }

    public static View showBodyView(UnifiedNativeAdView adView, int visibility) {
        // Reads the body view registered on adView, so it must follow setBodyView, which
        // bindAdViews performs.
        View view = adView.getBodyView();
        view.setVisibility(visibility);
        return view;
    }

    public static View setBodyVisibility(UnifiedNativeAdView adView, int visibility) {
        return showBodyView(adView, visibility);
    }

    public static View showCallToActionView(UnifiedNativeAdView adView, int visibility) {
        View view = adView.getCallToActionView();
        view.setVisibility(visibility);
        return view;
    }

    public static View setCallToActionVisibility(UnifiedNativeAdView adView, int visibility) {
        return showCallToActionView(adView, visibility);
    }

    public static void bindIcon(UnifiedNativeAd ad, ImageView iconView, UnifiedNativeAdView adView, int visibility) {
        // The visibility goes to adView's registered icon view, not to iconView, so the two are
        // expected to be the same view.
        iconView.setImageDrawable(ad.getIcon().getDrawable());
        adView.getIconView().setVisibility(visibility);
    }

    /** Registers the icon, headline and body views; returns the media view. */
    public static View bindAdViews(UnifiedNativeAdView adView, int iconId, int headlineId, int bodyId, int mediaId) {
        adView.setIconView(adView.findViewById(iconId));
        adView.setHeadlineView(adView.findViewById(headlineId));
        adView.setBodyView(adView.findViewById(bodyId));
        // The media view is returned, not registered; bindMediaView registers it.
        return adView.findViewById(mediaId);
    }

    public static void bindMediaView(MediaView view, ViewGroup.LayoutParams params, UnifiedNativeAdView adView,
                                     MediaView mediaView, int callToActionId) {
        // The params go to view and the registration to mediaView; when these differ, the
        // registered media view keeps its own size.
        view.setLayoutParams(params);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(callToActionId));
    }
}
