/*
 * Opens the adapter's cut dialog for the song at the position captured at bind time. The list
 * lookup happens at tap time, and any exception, such as an out-of-range position, is printed.
 */
package app.albetia.ui;

import android.view.View;

public class DefaultSongClickListener implements View.OnClickListener {

    private final DefaultSongAdapter adapter;
    private final int position;

    public DefaultSongClickListener(DefaultSongAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            adapter.showCutDialog(adapter.songs.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
