/*
 * Dismisses the dialog, sets MainActivity's permissionRequested flag and starts the app-details
 * settings screen for that activity's package. Because the flag is set before the screen opens, it
 * is true when MainActivity returns to the foreground.
 */
package ads.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.rentanix.videomaker.movie.maker.Activity.MainActivity;

/**
 * "Settings" button of the storage-permission dialog: closes it, marks that the user went to the
 * settings screen (permissionRequested, checked again on return) and opens this app's details page there.
 */
public class MainOpenSettingsListener implements DialogInterface.OnClickListener {

    /**
     * Held so the click can reach the flag, the package name and startActivity.
     */
    public final MainActivity activity;

    public MainOpenSettingsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.permissionRequested = true;
        // The details screen picks the app by the package name in this "package" scheme URI.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
