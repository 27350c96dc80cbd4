/*
 * Forwards ad loading to NativeAdBinding.loadAd, which sends a fresh AdRequest built with no
 * options.
 */
package app.util;

import com.google.android.gms.ads.AdLoader;

public final class Utils {

    private Utils() {
    }

    /** Loads with a default request. */
    public static void loadAd(AdLoader adLoader) {
        NativeAdBinding.loadAd(adLoader);
    }
}
