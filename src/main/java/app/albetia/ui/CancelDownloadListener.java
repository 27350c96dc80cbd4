package app.albetia.ui;

import android.view.View;

public class CancelDownloadListener implements View.OnClickListener {
    public final AlbeTiaFragment fragment;

    public CancelDownloadListener(AlbeTiaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only the matching DownloadManager request is flagged; the FileDownloader task started for the same
        // URL is not touched. The dialog closes even without a downloader.
        if (fragment.downloader != null) {
            // Mark the queued request with this id as cancelled
            fragment.downloader.cancel(fragment.downloadId);
        }
        if (fragment.downloadDialog != null && fragment.downloadDialog.isShowing()) {
            fragment.downloadDialog.dismiss();
        }
    }
}
