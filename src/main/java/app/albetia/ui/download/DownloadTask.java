/*
 * Mutable state for one download, shared by FileDownloader, DownloadRunnable and DownloadDatabase.
 * It is filled from the task row or by the first server contact. Each part's thread advances its
 * entry in threads.
 */
package app.albetia.ui.download;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** One download of the app's downloader: where from, where to, its headers and its byte ranges. */
public class DownloadTask {
    /** Told when the file is complete or the download failed; may be null. */
    public interface Listener {
        void onFinish(File file);

        void onError(String message);
    }

    /**
     * Identity of the download: the key of FileDownloader's maps and of both database tables.
     */
    public String url;
    /** The address actually fetched (the url after redirects). */
    public String key;
    public String saveDir;
    /** Empty until the server's answer or the url gives a name. */
    public String fileName;
    /** True when the task was found paused or stored and continues. */
    public boolean resumed;
    public String eTag;
    /**
     * Sent with every request, except that a Range entry gives way to the part's own.
     */
    public List<HttpHeader> headers = new ArrayList<>();
    public Listener listener;
    /** Set to stop the download; it is kept as paused and resumes when started again. */
    public volatile boolean stopped;
    /**
     * An empty list means the ranges are not planned yet; plan() clears and refills it in place.
     */
    public final List<DownloadThreadInfo> threads = new ArrayList<>();
    public long totalLength;
}
