package app.support;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.util.PlayStoreUrls;

/**
 * The same string and native-ad binding steps, under the names the picker calls.
 */
public final class OutlineHelpers {

    private OutlineHelpers() {
    }

    public static StringBuilder newBuilder(String start) {
        return PlayStoreUrls.newBuilder(start);
    }

    public static void logWithNumber(String prefix, int value, String tag) {
        Log.d(tag, prefix + value);
    }

    public static String bindHeadline(UnifiedNativeAd ad, TextView headlineView) {
        return PlayStoreUrls.bindHeadline(ad, headlineView);
    }

    public static View showBodyView(UnifiedNativeAdView adView, int visibility) {
        return PlayStoreUrls.showBodyView(adView, visibility);
    }

    public static View showCallToActionView(UnifiedNativeAdView adView, int visibility) {
        return PlayStoreUrls.showCallToActionView(adView, visibility);
    }

    public static void bindIconView(UnifiedNativeAd ad, ImageView iconView, UnifiedNativeAdView adView, int visibility) {
        PlayStoreUrls.bindIcon(ad, iconView, adView, visibility);
    }
}
