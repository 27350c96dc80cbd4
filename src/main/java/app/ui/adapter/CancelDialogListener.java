/*
 * Dismisses the delete-confirmation dialog when its "No" button is pressed, leaving the file and
 * the list as they are.
 */
package app.ui.adapter;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener(VideoListAdapter adapter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
