/*
 * Same dialog action for ShowAllVideosActivity; it sets only waitingForPermission there and starts
 * the settings screen from that activity.
 */
package app.video.maker.movie.shared.cutter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.rentanix.videomaker.movie.maker.BrinoMex.ShowAllVideosActivity;

/**
 * "Settings" button of the storage-permission dialog: closes it, marks that the user went to the
 * settings screen (waitingForPermission, checked again on return) and opens this app's details page there.
 */
public class SettingsClickListener implements DialogInterface.OnClickListener {

    public final ShowAllVideosActivity activity;

    public SettingsClickListener(ShowAllVideosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed before leaving, so the dialog is already gone when the activity shows again.
        dialog.dismiss();
        activity.waitingForPermission = true;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
