/*
 * Dialog button handler that dismisses the dialog, finishes the activity, then clears the
 * activity's returnFromSettings flag.
 */
package app.gallery.picker;

import android.content.DialogInterface;

import com.rentanix.videomaker.movie.maker.PhotoSelection.SelectImageActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    public final SelectImageActivity activity;

    public ExitDialogListener(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.finish();
        // finish only asks the activity to close, so the activity object is still there to write
        // this flag after the call.
        this.activity.returnFromSettings = false;
    }
}
