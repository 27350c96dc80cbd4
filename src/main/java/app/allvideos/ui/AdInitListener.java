/*
 * Completion listener passed to MobileAds.initialize. It keeps neither the activity nor the
 * status, so initialization finishes with no follow-up work.
 */
package app.allvideos.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.rentanix.videomaker.movie.maker.BrinoMex.ShowAllVideosActivity;

public class AdInitListener implements OnInitializationCompleteListener {

    public AdInitListener(ShowAllVideosActivity showAllVideosActivity) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
