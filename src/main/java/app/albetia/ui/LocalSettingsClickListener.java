/*
 * Button listener for LocalSongFragment. It writes the fragment's permissionPending flag and
 * starts the app-details screen through the fragment's host activity.
 */
package app.albetia.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * "Settings" button of the storage-permission dialog: closes it, marks that the user went to the
 * settings screen (permissionPending, checked again on return) and opens this app's details page there.
 */
public class LocalSettingsClickListener implements DialogInterface.OnClickListener {

    /**
     * Reached on click for the flag and, through getActivity(), for the package name and
     * startActivity.
     */
    public final LocalSongFragment fragment;

    public LocalSettingsClickListener(LocalSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.permissionPending = true;
        // The fragment must still be attached when clicked, since getActivity() supplies both the
        // package name and the activity that starts the screen.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", fragment.getActivity().getPackageName(), null));
        fragment.getActivity().startActivity(intent);
    }
}
