/*
 * Handles a failed Google native ad load on the rearrange screen by hiding both tempBigLayout and
 * the placeholder frame, so neither of them stays on screen.
 */
package app.photo.rearrange.ads;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.rentanix.videomaker.movie.maker.PhotoRearrange.SelectImageSwapActivity;

public class RearrangeAdFailListener extends AdListener {

    public final SelectImageSwapActivity activity;
    public final FrameLayout placeholder;

    public RearrangeAdFailListener(SelectImageSwapActivity activity, FrameLayout placeholder) {
        this.activity = activity;
        this.placeholder = placeholder;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.tempBigLayout.setVisibility(View.GONE);
        placeholder.setVisibility(View.GONE);
    }

}
