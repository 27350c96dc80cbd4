package app.albetia.ui;

import android.view.View;

/**
 * Download icon click. It passes the item's audio URL to the listener.
 */
public class DownloadClickListener implements View.OnClickListener {
    private final OnlineSongAdapter adapter;
    private final AudioItem item;

    public DownloadClickListener(OnlineSongAdapter adapter, AudioItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        OnlineSongAdapter.OnlineSongListener listener = adapter.listener;
        if (listener != null) {
            listener.startDownload(item.audioUrl);
        }

    }
}
