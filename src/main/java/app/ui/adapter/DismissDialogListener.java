/*
 * Closes the adapter's current dialog, which is the rename dialog, when a view such as its Cancel
 * button is clicked.
 */
package app.ui.adapter;

import android.view.View;

public class DismissDialogListener implements View.OnClickListener {
    public final VideoListAdapter adapter;

    public DismissDialogListener(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
    }
}
