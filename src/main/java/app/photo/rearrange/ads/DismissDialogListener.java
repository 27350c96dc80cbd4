/*
 * Positive-button handler for the delete warning dialog; it only dismisses the dialog and keeps
 * nothing from its constructor argument.
 */
package app.photo.rearrange.ads;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(SwapPhotoAdapter adapter) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
