/*
 * Handles the Cancel button of LocalSongFragment's go-to-settings permission dialog: it closes the
 * dialog, finishes the host activity and clears the fragment's permissionPending flag.
 */
package app.albetia.ui;

import android.content.DialogInterface;

public class LocalPermissionExitListener implements DialogInterface.OnClickListener {
    public final LocalSongFragment fragment;

    public LocalPermissionExitListener(LocalSongFragment frag) {
        this.fragment = frag;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.fragment.getActivity().finish();
        this.fragment.permissionPending = false;
    }
}
