package app.editor.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.rentanix.videomaker.movie.maker.PhotoEditing.ImageEditingActivity;

/**
 * When the Google ad fails to load, the tempLayout placeholder returns and the ad frame is hidden.
 */
public class EditorAdFailListener extends AdListener {

    public final ImageEditingActivity activity;
    public final FrameLayout placeholder;

    public EditorAdFailListener(ImageEditingActivity act, FrameLayout frame) {
        this.activity = act;
        this.placeholder = frame;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.tempLayout.setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.GONE);
    }
}
