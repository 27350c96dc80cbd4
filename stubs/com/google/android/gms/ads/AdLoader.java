// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdLoader. No ad service is
// reached: loadAd answers "no fill" (ERROR_CODE_NO_FILL) through the app's AdListener, posted to
// the main thread as the SDK calls back later. Only a test may call fillNextLoad to make the next
// load deliver a native ad with the given texts to the app's OnUnifiedNativeAdLoadedListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private static UnifiedNativeAd nextFill;

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.loadedListener = builder.loadedListener;
        this.adListener = builder.adListener;
    }

    /** Test hook: the next loadAd delivers an ad with these texts (null = asset missing). */
    public static void fillNextLoad(String headline, String body, String callToAction) {
        nextFill = new UnifiedNativeAd(headline, body, callToAction);
    }

    public void loadAd(AdRequest request) {
        final UnifiedNativeAd fill = nextFill;
        nextFill = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill != null && loadedListener != null) {
                    loadedListener.onUnifiedNativeAdLoaded(fill);
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
