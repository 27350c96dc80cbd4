package com.coolerfall.download;

/**
 * Stand-in for the HTTP download-manager library's download callback (library not served).
 * The manager calls these on the main thread.
 */
public interface DownloadCallback {
    /** The download failed after its retries. */
    void onFailure(int downloadId, int statusCode, String errorMsg);

    /** Bytes written so far, called at most once per progress interval. */
    void onProgress(int downloadId, long bytesWritten, long totalBytes);

    /** A failed attempt is tried again. */
    void onRetry(int downloadId);

    /** The server answered; totalBytes is -1 when it sent no length. */
    void onStart(int downloadId, long totalBytes);

    /** The file is complete at filePath. */
    void onSuccess(int downloadId, String filePath);
}
