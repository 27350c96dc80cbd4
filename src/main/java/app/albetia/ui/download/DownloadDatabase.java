/*
 * SQLite store behind the downloader. The task table holds one row per url with the resolved
 * address, folder, name, ETag and length. The thread table holds each url's remaining byte ranges,
 * linked by the url text. DownloadRunnable reaches both through getInstance and the two inner DAO
 * objects, and wraps its calls in synchronized(db) blocks.
 */
package app.albetia.ui.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** Stores unfinished downloads (tasks and their byte ranges) so they resume. All values go in as parameters. */
public class DownloadDatabase extends SQLiteOpenHelper {
    /**
     * Shared helper, replaced only when a different application Context is passed in.
     */
    private static DownloadDatabase instance;

    public final TaskDao taskDao = new TaskDao();
    public final ThreadDao threadDao = new ThreadDao();
    /**
     * The application Context, compared in getInstance to decide whether to reuse the helper.
     */
    private final Context appContext;

    private DownloadDatabase(Context context) {
        super(context, "downloads.db", null, 1);
        this.appContext = context;
    }

    /**
     * Synchronized so two threads cannot both create a helper at the same moment.
     */
    public static synchronized DownloadDatabase getInstance(Context context) {
        // Any Context of the same app maps to one application Context, and so to the same
        // instance.
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new DownloadDatabase(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // url is the primary key, so there is at most one task row per url. realUrl holds
        // DownloadTask.key.
        db.execSQL("CREATE TABLE task (url TEXT PRIMARY KEY, realUrl TEXT, dirPath TEXT, fileName TEXT, eTag TEXT, totalBytes INTEGER)");
        // Range rows have no unique key. saveThreads deletes a url's rows before inserting, so
        // after each save the rows match that list.
        db.execSQL("CREATE TABLE thread (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, start INTEGER, endByte INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public class TaskDao {
        /**
         * Returns null when the url has no row. Otherwise it rebuilds the task from the row and
         * leaves headers, listener and ranges at their defaults.
         */
        public DownloadTask queryTask(String url) {
            // try-with-resources closes the cursor on every exit, the early null return included.
            try (Cursor c = getReadableDatabase().rawQuery("SELECT realUrl, dirPath, fileName, eTag, totalBytes FROM task WHERE url = ?", new String[]{url})) {
                if (!c.moveToFirst()) {
                    return null;
                }
                DownloadTask task = new DownloadTask();
                task.url = url;
                task.key = c.getString(0);
                task.saveDir = c.getString(1);
                task.fileName = c.getString(2);
                task.eTag = c.getString(3);
                task.totalLength = c.getLong(4);
                return task;
            }
        }

        public void insertTask(DownloadTask task) {
            ContentValues v = new ContentValues();
            v.put("url", task.url);
            v.put("realUrl", task.key);
            v.put("dirPath", task.saveDir);
            v.put("fileName", task.fileName);
            v.put("eTag", task.eTag);
            v.put("totalBytes", task.totalLength);
            // CONFLICT_REPLACE swaps in the new row when the url already exists, so inserting
            // twice keeps a single row.
            getWritableDatabase().insertWithOnConflict("task", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }

        public void deleteTask(String url) {
            getWritableDatabase().delete("task", "url = ?", new String[]{url});
        }
    }

    public class ThreadDao {
        /**
         * Ranges come back ordered by start offset; an unknown url gives an empty list.
         */
        public List<DownloadThreadInfo> queryThreads(String url) {
            List<DownloadThreadInfo> list = new ArrayList<>();
            try (Cursor c = getReadableDatabase().rawQuery("SELECT start, endByte FROM thread WHERE url = ? ORDER BY start", new String[]{url})) {
                while (c.moveToNext()) {
                    list.add(new DownloadThreadInfo(url, c.getLong(0), c.getLong(1)));
                }
            }
            return list;
        }

        /** Replaces the stored ranges of the url with the given ones. */
        public void saveThreads(String url, List<DownloadThreadInfo> threads) {
            SQLiteDatabase db = getWritableDatabase();
            // One transaction: if an insert fails, the delete is rolled back too and the old
            // ranges stay.
            db.beginTransaction();
            try {
                db.delete("thread", "url = ?", new String[]{url});
                for (DownloadThreadInfo info : threads) {
                    ContentValues v = new ContentValues();
                    v.put("url", url);
                    v.put("start", info.start);
                    v.put("endByte", info.end);
                    db.insert("thread", null, v);
                }
                // Without this mark, endTransaction rolls back the delete and the inserts.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /**
         * Removes only the ranges; the task row needs deleteTask.
         */
        public void deleteThreads(String url) {
            getWritableDatabase().delete("thread", "url = ?", new String[]{url});
        }
    }
}
