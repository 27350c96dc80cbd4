package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the HTTP download-manager library's manager (library not served). add() queues a
 * request on a pool of builder.threadPoolSize threads, highest priority first; each download goes
 * through OkHttp into destination + ".tmp", is retried as the request says, and is moved into place
 * on the main thread just before the success callback, unless cancel() came first.
 */
public class DownloadManager {
    final Context context;
    final OkHttpDownloader downloader;
    final ThreadPoolExecutor pool;
    final Set<DownloadRequest> current = ConcurrentHashMap.newKeySet();
    final AtomicInteger ids = new AtomicInteger();
    final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Unlike the library, where a manager comes from chained Builder setters ending in build(),
     * this stub takes a Builder of bare public fields through a public constructor.
     */
    public DownloadManager(Builder builder) {
        this.context = builder.context;
        this.downloader = builder.downloader;
        int threads = Math.max(1, builder.threadPoolSize);
        this.pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
        this.pool.allowCoreThreadTimeOut(true);
    }

    /** Queues the request and returns its id, or -1 when the same uri is already downloading. */
    public int add(DownloadRequest request) {
        synchronized (current) {
            for (DownloadRequest queued : current) {
                if (queued.builder.uri.equals(request.builder.uri)) {
                    Log.w("DownloadRequestQueue", "the download requst is in downloading");
                    return -1;
                }
            }
            request.id = ids.incrementAndGet();
            current.add(request);
        }
        pool.execute(new Task(request));
        return request.id;
    }

    /** Marks the request with this id as cancelled; its download stops and leaves no file. */
    public boolean cancel(int downloadId) {
        for (Iterator<DownloadRequest> it = current.iterator(); it.hasNext(); ) {
            DownloadRequest request = it.next();
            if (request.id == downloadId) {
                request.canceled = true;
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** Builder: context, downloader, thread pool size. */
    public static class Builder {
        public Context context;
        public OkHttpDownloader downloader;
        public int threadPoolSize = 3;
    }

    final class Task implements Runnable, Comparable<Task> {
        final DownloadRequest request;

        Task(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public int compareTo(Task other) {
            return other.request.builder.priority.ordinal() - request.builder.priority.ordinal();
        }

        @Override
        public void run() {
            final DownloadRequest.Builder builder = request.builder;
            final File tmp = new File(builder.destinationFilePath + ".tmp");
            for (int attempt = 0; ; attempt++) {
                if (request.canceled) {
                    tmp.delete();
                    return;
                }
                try {
                    download(tmp);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            current.remove(request);
                            File target = new File(builder.destinationFilePath);
                            if (request.canceled || !tmp.renameTo(target)) {
                                tmp.delete();
                                return;
                            }
                            builder.downloadCallback.onSuccess(request.id, target.getPath());
                        }
                    });
                    return;
                } catch (final IOException e) {
                    tmp.delete();
                    final int code = e instanceof HttpError ? ((HttpError) e).code : 0;
                    if (attempt >= builder.retryTime || code == 404) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                current.remove(request);
                                if (!request.canceled) {
                                    builder.downloadCallback.onFailure(request.id, code, String.valueOf(e.getMessage()));
                                }
                            }
                        });
                        return;
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!request.canceled) {
                                builder.downloadCallback.onRetry(request.id);
                            }
                        }
                    });
                    try {
                        Thread.sleep(builder.retryInterval);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }

        void download(File tmp) throws IOException {
            final DownloadRequest.Builder builder = request.builder;
            try (Response response = downloader.open(builder.uri.toString())) {
                if (!response.isSuccessful()) {
                    throw new HttpError(response.code(), response.message());
                }
                ResponseBody body = response.body();
                final long total = body.contentLength();
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!request.canceled) {
                            builder.downloadCallback.onStart(request.id, total);
                        }
                    }
                });
                File parent = tmp.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                long written = 0;
                long lastReport = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (request.canceled) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        written += n;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= builder.progressInterval) {
                            lastReport = now;
                            progress(written, total);
                        }
                    }
                }
                progress(written, total);
            }
        }

        void progress(final long written, final long total) {
            final DownloadRequest.Builder builder = request.builder;
            post(new Runnable() {
                @Override
                public void run() {
                    if (!request.canceled) {
                        builder.downloadCallback.onProgress(request.id, written, total);
                    }
                }
            });
        }

        void post(Runnable r) {
            main.post(r);
        }
    }

    static final class HttpError extends IOException {
        final int code;

        HttpError(int code, String message) {
            super(code + " " + message);
            this.code = code;
        }
    }
}
