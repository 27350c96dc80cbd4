/*
 * Dialog button handler that only dismisses the dialog. The fragment passed to the constructor is
 * not stored.
 */
package app.gallery.picker;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
    public DismissListener(GalleryFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
