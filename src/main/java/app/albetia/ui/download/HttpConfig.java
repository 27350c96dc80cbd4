/*
 * Constants read by DownloadRunnable. The millisecond timeouts apply to every connection, and
 * MIN_PART with MAX_THREADS decide how many ranges a file is cut into.
 */
package app.albetia.ui.download;

/** Connection settings of the app's downloader. */
public class HttpConfig {
    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 (KHTML, like Gecko) Mobile";
    public static final int CONNECT_TIMEOUT = 20000;
    public static final int READ_TIMEOUT = 20000;
    /** Files smaller than this are fetched by one thread. */
    public static final long MIN_PART = 512 * 1024;
    /**
     * The cap on parts: any file of 1.5 MB or more gets 3.
     */
    public static final int MAX_THREADS = 3;
}
