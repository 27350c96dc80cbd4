/*
 * Dialog button handler that dismisses the dialog, finishes SelectImageSwapActivity and then sets
 * its permissionRequested flag to false.
 */
package app.photo.rearrange.ads;

import android.content.DialogInterface;

import com.rentanix.videomaker.movie.maker.PhotoRearrange.SelectImageSwapActivity;

public class RearrangeExitListener implements DialogInterface.OnClickListener {

    public final SelectImageSwapActivity activity;

    public RearrangeExitListener(SelectImageSwapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // finish() only schedules teardown, so the field can still be written after it.
        activity.finish();
        activity.permissionRequested = false;
    }
}
