package com.coolerfall.download;

import android.net.Uri;

/**
 * Stand-in for the HTTP download-manager library's download request (library not served).
 * The builder's fields are set by the caller; the manager gives the request its id.
 */
public class DownloadRequest {
    final Builder builder;
    int id = -1;
    volatile boolean canceled;

    public DownloadRequest(Builder builder, Object unused) {
        this.builder = builder;
    }

    /** Request builder: uri, retries, retry interval (ms), destination, priority, progress interval (ms), network types, callback. */
    public static class Builder {
        public Uri uri;
        public int retryTime = 1;
        public long retryInterval = 3000;
        public String destinationFilePath;
        public Priority priority = Priority.NORMAL;
        public long progressInterval = 100;
        /**
         * This stub never reads this field, so downloads run on any network, unlike in the
         * library.
         */
        public int allowedNetworkTypes;
        public DownloadCallback downloadCallback;
    }
}
