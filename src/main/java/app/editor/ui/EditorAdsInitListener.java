/*
 * Completion callback given to MobileAds.initialize by the editor's fallback ad path. It keeps
 * neither the activity nor the status, so finishing initialization starts nothing further.
 */
package app.editor.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.rentanix.videomaker.movie.maker.PhotoEditing.ImageEditingActivity;

public class EditorAdsInitListener implements OnInitializationCompleteListener {

    public EditorAdsInitListener(ImageEditingActivity activity) {}

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {

    }
}
