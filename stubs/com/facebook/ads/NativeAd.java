// Stand-in for the Facebook Audience Network SDK's com.facebook.ads.NativeAd. No ad service is
// reached: loadAd() answers "no fill" through the listener's onError (posted to the main thread,
// as the SDK calls back later), so the app's fallback runs. Only a test may call fillNextLoad to
// make the next load deliver an ad with the given texts instead.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private static String[] nextFill;

    private final Context context;
    private final String placementId;
    private NativeAdListener listener;
    private String[] texts;
    private View registeredView;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** Test hook: the next loadAd() delivers an ad with these texts instead of "no fill". */
    public static void fillNextLoad(String advertiserName, String body, String socialContext,
                                    String callToAction, String sponsored) {
        nextFill = new String[]{advertiserName, body, socialContext, callToAction, sponsored};
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String[] fill = nextFill;
        nextFill = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (fill == null) {
                    listener.onError(NativeAd.this, AdError.NO_FILL);
                } else {
                    texts = fill;
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    private String text(int i) {
        return texts == null ? null : texts[i];
    }

    public String getAdvertiserName() {
        return text(0);
    }

    public String getAdBodyText() {
        return text(1);
    }

    public String getAdSocialContext() {
        return text(2);
    }

    public String getAdCallToAction() {
        return text(3);
    }

    public boolean hasCallToAction() {
        return text(3) != null;
    }

    public String getSponsoredTranslation() {
        return text(4);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView,
                                           List<View> clickableViews) {
        registeredView = view;
    }

    public void unregisterView() {
        registeredView = null;
    }

    public void destroy() {
        unregisterView();
        texts = null;
        listener = null;
    }
}
