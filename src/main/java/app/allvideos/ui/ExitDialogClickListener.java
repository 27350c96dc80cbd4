/*
 * Dialog button handler that closes the dialog, finishes the activity and clears its
 * waitingForPermission flag.
 */
package app.allvideos.ui;

import android.content.DialogInterface;

import com.rentanix.videomaker.movie.maker.BrinoMex.ShowAllVideosActivity;

public class ExitDialogClickListener implements DialogInterface.OnClickListener {

    private final ShowAllVideosActivity activity;

    public ExitDialogClickListener(ShowAllVideosActivity showAllVideosActivity) {
        this.activity = showAllVideosActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
        // finish() only asks the activity to close, so this write still reaches the live instance.
        this.activity.waitingForPermission = false;
    }
}
