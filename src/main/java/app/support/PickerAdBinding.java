/*
 * Thin static forwarders to NativeAdBinding, so a change to a step there changes it here too; only
 * logWithNumber does its own work, logging prefix and value joined at debug level under the given
 * tag. The private constructor prevents instances.
 */
package app.support;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.util.NativeAdBinding;

/**
 * The same string and native-ad binding steps, under the names the picker calls.
 */
public final class PickerAdBinding {

    private PickerAdBinding() {
    }

    public static StringBuilder newBuilder(String start) {
        return NativeAdBinding.newBuilder(start);
    }

    public static void logWithNumber(String prefix, int value, String tag) {
        Log.d(tag, prefix + value);
    }

    /**
     * Returns the body text for the caller to place, since only the headline is set here.
     */
    public static String bindHeadline(UnifiedNativeAd ad, TextView headlineView) {
        return NativeAdBinding.bindHeadline(ad, headlineView);
    }

    /**
     * Returns the body view after changing its visibility, so the caller can go on to fill it.
     */
    public static View showBodyView(UnifiedNativeAdView adView, int visibility) {
        return NativeAdBinding.showBodyView(adView, visibility);
    }

    public static View showCallToActionView(UnifiedNativeAdView adView, int visibility) {
        return NativeAdBinding.showCallToActionView(adView, visibility);
    }

    public static void bindIconView(UnifiedNativeAd ad, ImageView iconView, UnifiedNativeAdView adView, int visibility) {
        NativeAdBinding.bindIcon(ad, iconView, adView, visibility);
    }
}
