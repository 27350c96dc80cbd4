/*
 * When the Google ad request for the given container fails, hides that container and shows the
 * activity's tempLayout in its place; the errorCode is ignored. NativeAdHandler.onError attaches
 * this next to UnifiedAdLoadedListener, which swaps the two views back on success.
 */
package app.videoeditor.listeners;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.rentanix.videomaker.movie.maker.Main.BrinoMexActivity;

public class AdFailedListener extends AdListener {
    public final BrinoMexActivity activity;
    public final FrameLayout adContainer;

    public AdFailedListener(BrinoMexActivity activity, FrameLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    public void onAdFailedToLoad(int errorCode) {
        this.activity.tempLayout.setVisibility(View.VISIBLE);
        this.adContainer.setVisibility(View.GONE);
    }
}
