/*
 * Dismisses the dialog, raises FirstScreenActivity's permissionRequested flag and starts the
 * system app-details screen for that activity's package. The flag is set first, so it is already
 * true when the user comes back from settings and the activity resumes.
 */
package ads.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.rentanix.videomaker.movie.maker.Activity.FirstScreenActivity;

/**
 * "Settings" button of the storage-permission dialog: closes it, marks that the user went to the
 * settings screen (permissionRequested, checked again on return) and opens this app's details page there.
 */
public class FirstScreenOpenSettingsListener implements DialogInterface.OnClickListener {

    /**
     * Held so the click can reach the flag, the package name and startActivity.
     */
    public final FirstScreenActivity activity;

    public FirstScreenOpenSettingsListener(FirstScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.permissionRequested = true;
        // A "package" scheme URI with the activity's package name tells the details screen which
        // app to open.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
