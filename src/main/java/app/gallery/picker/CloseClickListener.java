/*
 * Click handler that finishes the given SelectImageActivity, whichever view was tapped.
 */
package app.gallery.picker;

import android.view.View;

import com.rentanix.videomaker.movie.maker.PhotoSelection.SelectImageActivity;

public class CloseClickListener implements View.OnClickListener {

    public final SelectImageActivity activity;

    public CloseClickListener(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
