/*
 * Dialog button handler that dismisses the dialog, finishes FirstScreenActivity and clears its
 * permissionRequested flag.
 */
package ads.listeners;

import android.content.DialogInterface;

import com.rentanix.videomaker.movie.maker.Activity.FirstScreenActivity;

public class FirstScreenExitListener implements DialogInterface.OnClickListener {

    public final FirstScreenActivity activity;

    public FirstScreenExitListener(FirstScreenActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        activity.finish();
        // finish() only schedules the close, so the flag is still reset here.
        activity.permissionRequested = false;
    }

}
