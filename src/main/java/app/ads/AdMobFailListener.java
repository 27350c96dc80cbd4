/*
 * AdMob ad listener that, when an ad load fails, hides both the activity's ad placeholder and the
 * given container, so no empty ad space stays on screen.
 */
package app.ads;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.rentanix.videomaker.movie.maker.VideoPlayer.VideoPlayActivity;

public class AdMobFailListener extends AdListener {

    public final VideoPlayActivity activity;
    public final FrameLayout layout;
    public AdMobFailListener(VideoPlayActivity activity,FrameLayout layout){
        this.activity=activity;
        this.layout=layout;
    }
    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.adPlaceholderLayout.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
    }
}
