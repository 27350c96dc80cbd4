package d.d.a;

/**
 * Stand-in for the HTTP download-manager library's download callback (library not served).
 * The manager calls these on the main thread.
 */
public interface a {
    /** The download failed after its retries. */
    void a(int downloadId, int statusCode, String errorMsg);

    /** Bytes written so far, called at most once per progress interval. */
    void b(int downloadId, long bytesWritten, long totalBytes);

    /** A failed attempt is tried again. */
    void c(int downloadId);

    /** The server answered; totalBytes is -1 when it sent no length. */
    void d(int downloadId, long totalBytes);

    /** The file is complete at filePath. */
    void e(int downloadId, String filePath);
}
