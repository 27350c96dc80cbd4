/*
 * Dialog button handler that dismisses the dialog, finishes MainActivity and clears its
 * permissionRequested flag.
 */
package ads.listeners;

import android.content.DialogInterface;

import com.rentanix.videomaker.movie.maker.Activity.MainActivity;

public class MainExitListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public MainExitListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        activity.finish();
        // finish() does not stop this method, so the flag is still reset.
        activity.permissionRequested = false;
    }

}
