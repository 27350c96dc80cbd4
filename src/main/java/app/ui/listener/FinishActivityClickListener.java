/*
 * Dialog button handler that dismisses the dialog and then finishes the CreateVideoMakerActivity
 * given to its constructor, closing that screen.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.rentanix.videomaker.movie.maker.VideoEditing.CreateVideoMakerActivity;

public class FinishActivityClickListener implements DialogInterface.OnClickListener {
   public final CreateVideoMakerActivity activity;

    public FinishActivityClickListener(CreateVideoMakerActivity createVideoMakerActivity) {

        activity = createVideoMakerActivity;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
