/*
 * Static state of the downloader. runningTasks and waitingQueue limit how many downloads run at
 * once, pausedTasks keeps stopped ones by url, and executor runs both the download runnables and
 * their range parts. finished() is the hand-off that DownloadRunnable calls on every exit.
 */
package app.albetia.ui.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's multi-thread downloader: at most 10 downloads run, the rest wait in order. */
public class FileDownloader {
    public static FileDownloader instance;
    public static final ConcurrentHashMap<String, DownloadTask> pausedTasks = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, DownloadTask> runningTasks = new ConcurrentHashMap<>();
    public static final List<DownloadTask> waitingQueue = Collections.synchronizedList(new ArrayList<DownloadTask>());
    /**
     * A cached pool creates threads as needed, so parts never wait for a free thread.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public final Context context;

    public FileDownloader(Context context) {
        // Keeps the application Context rather than the caller's.
        this.context = context.getApplicationContext();
    }

    /** Called when a download ends: frees its place and starts the next waiting one. */
    static void finished(Context context, DownloadTask task) {
        // Removed first so the freed place counts in the size check below.
        runningTasks.remove(task.url);
        // Locks the queue so two downloads finishing together cannot both take the same head.
        synchronized (waitingQueue) {
            // Starts at most one waiting task per finish, and only while fewer than 10 are
            // running.
            if (!waitingQueue.isEmpty() && runningTasks.size() < 10) {
                DownloadTask next = waitingQueue.remove(0);
                // Registered before it runs, so it counts against the limit at once.
                runningTasks.put(next.url, next);
                executor.execute(new DownloadRunnable(context, next));
            }
        }
    }
}
