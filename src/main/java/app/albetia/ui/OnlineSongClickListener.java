/*
 * Handles a tap on an online song row. It looks in musicDirectory() for a file named after the
 * text following the last '/' of audioUrl, opens the adapter's trim dialog if the file exists, and
 * otherwise passes the URL to the adapter's listener when one is set.
 */
package app.albetia.ui;

import android.view.View;

import java.io.File;

public class OnlineSongClickListener implements View.OnClickListener {
    private final OnlineSongAdapter adapter;
    private final AudioItem item;

    public OnlineSongClickListener(OnlineSongAdapter adapter, AudioItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        String audioUrl = item.audioUrl;
        File file = new File(OnlineSongAdapter.musicDirectory() + audioUrl.substring(audioUrl.lastIndexOf('/') + 1));
        if (file.exists()) {
            try {
                adapter.showCutDialog(file);
            } catch (Exception e) {
                // Exceptions from building the dialog are printed and the tap has no further
                // effect.
                e.printStackTrace();
            }
        } else {
            OnlineSongAdapter.OnlineSongListener listener = adapter.listener;
            if (listener != null) {
                listener.startDownload(item.audioUrl);
            }
        }
    }

}
