/*
 * A completion callback passed to MobileAds.initialize by NativeAdHandler.onError. Its constructor
 * ignores the activity and onInitializationComplete does nothing, so the status is discarded.
 */
package app.videoeditor.listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.rentanix.videomaker.movie.maker.Main.BrinoMexActivity;

public class MobileAdsInitListener implements OnInitializationCompleteListener {
    public MobileAdsInitListener(BrinoMexActivity activity) {
    }

    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
