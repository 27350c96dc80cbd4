// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdListener (the SDK is not
// on Maven Central).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
