/*
 * Receives the ads SDK's initialization-complete callback. The constructor keeps no reference to
 * the activity and the callback body is empty, so completion changes nothing here.
 */
package app.gallery.picker;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.rentanix.videomaker.movie.maker.PhotoSelection.SelectImageActivity;

public class AdInitListener implements OnInitializationCompleteListener {
    public AdInitListener(SelectImageActivity selectImageActivity) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
