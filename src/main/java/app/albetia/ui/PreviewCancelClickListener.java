/*
 * Closes the song preview dialog; the dialog's dismiss listener then pauses playback and resets
 * the button.
 */
package app.albetia.ui;

import android.view.View;

public class PreviewCancelClickListener
        implements View.OnClickListener {
    private final SongListAdapter adapter;

    public PreviewCancelClickListener(SongListAdapter _adapter) {
        adapter = _adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
    }
}
