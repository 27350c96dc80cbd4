// Stand-in for the Unity Ads SDK's com.unity3d.ads.UnityAds. No ad service is reached, so no
// placement is ever ready: isReady is false, and show reports a show error to the listener given
// to initialize, as the SDK does for a placement that is not ready.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    private static IUnityAdsListener listener;
    private static boolean debugMode;

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    private UnityAds() {
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener,
                                  boolean testMode) {
        listener = adsListener;
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
        if (listener != null) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
        }
    }
}
