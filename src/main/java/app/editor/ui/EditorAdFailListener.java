/*
 * Reacts to a failed Google Mobile Ads native load in the image editor. It shows the activity's
 * tempLayout again and hides the placeholder frame that would have held the ad.
 */
package app.editor.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.rentanix.videomaker.movie.maker.PhotoEditing.ImageEditingActivity;

public class EditorAdFailListener extends AdListener {

    public final ImageEditingActivity activity;
    public final FrameLayout placeholder;

    public EditorAdFailListener(ImageEditingActivity activity, FrameLayout placeholder) {
        this.activity = activity;
        this.placeholder = placeholder;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.tempLayout.setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.GONE);
    }
}
