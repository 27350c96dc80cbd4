/*
 * Hides the activity's tempBigLayout and the given frame when a Google native ad request fails, so
 * neither keeps empty space on screen.
 */
package ads.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.rentanix.videomaker.movie.maker.Activity.MyCreateVidoesActivity;

public class CreateVideosAdListener extends AdListener {

    public final MyCreateVidoesActivity activity;
    /**
     * The frame the failed ad was meant to fill.
     */
    public final FrameLayout layout;

    public CreateVideosAdListener(MyCreateVidoesActivity activity, FrameLayout layout){
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.tempBigLayout.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
    }

}
