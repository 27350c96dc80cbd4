/*
 * Negative-button handler for the delete prompt; it only dismisses the dialog and ignores the
 * adapter it is given.
 */
package app.allvideos.ui.menu;

import android.content.DialogInterface;

public class CancelDeleteListener implements DialogInterface.OnClickListener {

    public CancelDeleteListener(VideosAdapter videosAdapter) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
