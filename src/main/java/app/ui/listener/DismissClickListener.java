/*
 * Dialog button handler that only dismisses the dialog; the activity passed to its constructor is
 * not kept.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.rentanix.videomaker.movie.maker.VideoEditing.CreateVideoMakerActivity;

public class DismissClickListener implements DialogInterface.OnClickListener {

    public DismissClickListener(CreateVideoMakerActivity createVideoMakerActivity) {

    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
