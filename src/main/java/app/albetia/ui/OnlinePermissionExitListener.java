/*
 * Handles the Cancel button of OnlineSongFragment's go-to-settings permission dialog: it closes
 * the dialog, finishes the host activity and clears the fragment's permissionPending flag.
 */
package app.albetia.ui;

import android.content.DialogInterface;

public class OnlinePermissionExitListener implements DialogInterface.OnClickListener {
    public final OnlineSongFragment fragment;

    public OnlinePermissionExitListener(OnlineSongFragment frag) {
        this.fragment = frag;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.fragment.getActivity().finish();
        this.fragment.permissionPending = false;
    }
}
