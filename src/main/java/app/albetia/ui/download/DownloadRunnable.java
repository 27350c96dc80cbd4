/*
 * Drives one download from the first request to cleanup. run() plans ranges only for a task that
 * has none, submits one fetch per range to FileDownloader.executor and waits for all of them. When
 * the task was stopped it saves the ranges and parks the task in pausedTasks; otherwise it deletes
 * the task's rows and hands the file to the listener. On any failure the ranges are saved as they
 * stand. Every exit calls FileDownloader.finished so a waiting task can start.
 */
package app.albetia.ui.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Runs one download of the app's downloader: asks the server for the length, splits the file into
 * up to HttpConfig.MAX_THREADS byte ranges when the server serves ranges, fetches them in parallel
 * into saveDir/fileName and keeps the ranges in DownloadDatabase until the file is complete.
 */
public class DownloadRunnable implements Runnable {
    /** The task most recently handed to a runnable. */
    public static volatile DownloadTask currentTask;

    private final Context context;
    private final DownloadTask task;

    public DownloadRunnable(Context context, DownloadTask task) {
        this.context = context;
        this.task = task;
        // Set in the constructor, so it names the task whose runnable was created last, which need
        // not be the one running.
        currentTask = task;
    }

    @Override
    public void run() {
        DownloadDatabase db = DownloadDatabase.getInstance(context);
        File file = null;
        try {
            // Stored or paused tasks already carry ranges, so only new tasks contact the server to
            // plan.
            if (task.threads.isEmpty()) {
                plan(db);
            }
            // All ranges write into this one file at their own offsets.
            file = new File(task.saveDir, task.fileName);
            List<Future<?>> parts = new ArrayList<>();
            for (final DownloadThreadInfo info : task.threads) {
                final File target = file;
                // Parts run on the same cached pool as the runnables, so each part gets its own
                // thread.
                parts.add(FileDownloader.executor.submit(new java.util.concurrent.Callable<Void>() {
                    @Override
                    public Void call() throws IOException {
                        fetch(info, target);
                        return null;
                    }
                }));
            }
            // Waits for each part in turn. A part's IOException surfaces here as
            // ExecutionException and jumps to the catch.
            for (Future<?> part : parts) {
                part.get();
            }
            // Parts end early once stopped is set, and their advanced starts are saved so the next
            // run resumes from them.
            if (task.stopped) {
                synchronized (db) {
                    db.threadDao.saveThreads(task.url, task.threads);
                }
                FileDownloader.pausedTasks.put(task.url, task);
                FileDownloader.finished(context, task);
                return;
            }
            // Complete, so both the ranges and the task row are removed.
            synchronized (db) {
                db.threadDao.deleteThreads(task.url);
                db.taskDao.deleteTask(task.url);
            }
            FileDownloader.finished(context, task);
            if (task.listener != null) {
                task.listener.onFinish(file);
            }
        } catch (IOException | ExecutionException | InterruptedException | RuntimeException e) {
            // Ranges are saved on failure too, so bytes already written are not fetched again.
            synchronized (db) {
                db.threadDao.saveThreads(task.url, task.threads);
            }
            FileDownloader.finished(context, task);
            if (task.listener != null) {
                task.listener.onError(String.valueOf(e.getMessage()));
            }
        }
    }

    /** First contact: length, ETag, name and whether ranges are served; then the byte ranges. */
    private void plan(DownloadDatabase db) throws IOException {
        // Asks for bytes=0-. A 206 answer shows the server serves ranges; a 200 shows it does not.
        HttpURLConnection conn = open(0, -1);
        try {
            int code = conn.getResponseCode();
            // Any 4xx or 5xx status fails planning before anything is stored.
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            // getURL() gives the address after redirects, and open() uses it for all later
            // requests.
            task.key = conn.getURL().toString();
            long length = conn.getContentLengthLong();
            String range = conn.getHeaderField("Content-Range");
            // A 206 reports only the part's length, so the total is read after '/' in
            // Content-Range: "bytes 0-1048575/5242880" gives 5242880. An unparsable total such as
            // "*" gives -1.
            if (code == HttpURLConnection.HTTP_PARTIAL && range != null && range.lastIndexOf('/') >= 0) {
                try {
                    length = Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
                } catch (NumberFormatException e) {
                    length = -1;
                }
            }
            // An unknown length (-1) is stored as 0, which also turns off splitting below.
            task.totalLength = Math.max(0, length);
            task.eTag = conn.getHeaderField("ETag");
            if (TextUtils.isEmpty(task.fileName)) {
                String name = Uri.parse(task.key).getLastPathSegment();
                // With no last path segment, e.g. a bare host address, the url's hash code becomes
                // the name.
                task.fileName = TextUtils.isEmpty(name) ? String.valueOf(task.url.hashCode()) : name;
            }
            boolean ranges = code == HttpURLConnection.HTTP_PARTIAL && task.totalLength > 0;
            // Parts are totalLength / MIN_PART, kept between 1 and MAX_THREADS: 1 MB gives 2, 5 MB
            // gives 3 and 300 KB gives 1.
            int count = ranges ? (int) Math.max(1, Math.min(HttpConfig.MAX_THREADS, task.totalLength / HttpConfig.MIN_PART)) : 1;
            // Each part is size bytes and the last part takes the remainder. For example,
            // 1,048,577 bytes in 2 parts gives 0-524287 and 524288-1048576.
            long size = task.totalLength / count;
            task.threads.clear();
            for (int i = 0; i < count; i++) {
                long start = i * size;
                // Without range support the single part starts at 0 and is open-ended (end -1).
                long end = !ranges ? -1 : (i == count - 1 ? task.totalLength - 1 : start + size - 1);
                task.threads.add(new DownloadThreadInfo(task.url, start, end));
            }
        } finally {
            conn.disconnect();
        }
        // The folder is created before any part opens the file.
        new File(task.saveDir).mkdirs();
        // Task and ranges are stored right away, so a crash mid-download still leaves a resume
        // point.
        synchronized (db) {
            db.taskDao.insertTask(task);
            db.threadDao.saveThreads(task.url, task.threads);
        }
    }

    private void fetch(DownloadThreadInfo info, File file) throws IOException {
        // A bounded range whose start is past its end is finished, e.g. 0-524287 with start at
        // 524288. No request is made, which skips completed parts of a resumed task.
        if (info.end >= 0 && info.start > info.end) {
            return;
        }
        HttpURLConnection conn = open(info.start, info.end);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // The whole file came back: write it from the start.
                info.start = 0;
            }
            // Each part opens its own RandomAccessFile, so parts write different regions of the
            // same file without sharing a file pointer.
            try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.seek(info.start);
                byte[] buffer = new byte[8192];
                int n;
                // stopped is checked before each read, so a stop ends the part within one buffer.
                // start then marks the first byte not yet written.
                while (!task.stopped && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    info.start += n;
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    private HttpURLConnection open(long start, long end) throws IOException {
        // Uses the resolved address once plan has set key, and the original url before that.
        HttpURLConnection conn = (HttpURLConnection) new URL(TextUtils.isEmpty(task.key) ? task.url : task.key).openConnection();
        conn.setConnectTimeout(HttpConfig.CONNECT_TIMEOUT);
        conn.setReadTimeout(HttpConfig.READ_TIMEOUT);
        for (HttpHeader header : task.headers) {
            // A Range header supplied by the caller is skipped so that only the part's own Range
            // header is sent.
            if (!header.name.equalsIgnoreCase("Range")) {
                conn.setRequestProperty(header.name, header.value);
            }
        }
        // An open end gives "bytes=N-", meaning everything from N; a bounded range gives e.g.
        // "bytes=0-524287".
        conn.setRequestProperty("Range", "bytes=" + start + "-" + (end >= 0 ? String.valueOf(end) : ""));
        return conn;
    }
}
