/*
 * Dialog button handler that closes the dialog, finishes the DeviceSongFragment's activity and
 * then clears the fragment's dialogOpen flag.
 */
package app.albetia.ui;

import android.content.DialogInterface;

public class CloseDialogListener implements DialogInterface.OnClickListener {
    public final DeviceSongFragment host;

    public CloseDialogListener(DeviceSongFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        host.getActivity().finish();
        host.dialogOpen = false;
    }
}
