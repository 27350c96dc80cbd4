// Stand-in for the Facebook Audience Network SDK's com.facebook.ads.AdOptionsView: the small
// "ad choices" mark, here a text view saying "Ad".
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
        setText("Ad");
    }
}
