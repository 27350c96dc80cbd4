/*
 * Dialog button handler that dismisses the dialog, finishes MyCreateVidoesActivity and clears its
 * awaitingSettings flag.
 */
package ads.listeners;

import android.content.DialogInterface;

import com.rentanix.videomaker.movie.maker.Activity.MyCreateVidoesActivity;

public class CreateVideosExitListener implements DialogInterface.OnClickListener{

    public final MyCreateVidoesActivity activity;

    public CreateVideosExitListener(MyCreateVidoesActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        activity.finish();
        // finish() only schedules the close, so this assignment still runs.
        activity.awaitingSettings = false;
    }

}
