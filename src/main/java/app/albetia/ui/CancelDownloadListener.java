package app.albetia.ui;

import android.view.View;

import java.util.Set;

public class CancelDownloadListener implements View.OnClickListener {
    public final AlbeTiaFragment fragment;

    public CancelDownloadListener(AlbeTiaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only the matching d.d.a request is flagged; the FileDownloader task started for the same
        // URL is not touched. The dialog closes even without a downloader.
        if (fragment.downloader != null) {
            int downloadId = fragment.downloadId;
            d.d.a.l queue = fragment.downloader.e;
            // Mark the queued request with this id as cancelled
            synchronized (queue.a) {
                Set<d.d.a.k> requests = queue.a;
                for (d.d.a.k request : requests) {
                    if (request.a_4 == downloadId) {
                        request.o = true;
                        break;
                    }
                }
            }
        }
        if (fragment.downloadDialog != null && fragment.downloadDialog.isShowing()) {
            fragment.downloadDialog.dismiss();
        }
    }
}
