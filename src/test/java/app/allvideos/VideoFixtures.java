/*
 * Builds media for UI tests: it writes short mp4 clips through JavaCV and installs a
 * ContentProvider for the "media" authority that stores every MediaStore row in one in-memory
 * SQLite table. register and the tests' own inserts add rows, rowsFor counts the rows for a path,
 * and every cursor handed out is kept in a static list that installMediaStore clears.
 * installMediaStore must be called before rows are added or queried, and it replaces any earlier
 * provider and its data.
 */
package app.allvideos;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.rentanix.videomaker.movie.maker.Default.MyApplication;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.AndroidFrameConverter;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Test media: small mp4 files made with JavaCV, and a MediaStore ("media") provider over SQLite for videos, images and audio. */
public final class VideoFixtures {

    /** Writes a 64x64 H.264 mp4 of {@code frames} frames at 10 fps (needs NATIVE graphics). */
    public static File makeMp4(File file, int frames) throws Exception {
        // The recorder does not create parent folders.
        file.getParentFile().mkdirs();
        FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(file, 64, 64);
        recorder.setFormat("mp4");
        recorder.setVideoCodec(avcodec.AV_CODEC_ID_H264);
        recorder.setPixelFormat(0);
        recorder.setFrameRate(10);
        recorder.start();
        AndroidFrameConverter converter = new AndroidFrameConverter();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < frames; i++) {
            // The red channel steps by 20 per frame and wraps at 256, so frames next to each other
            // differ.
            bitmap.eraseColor(Color.rgb(i * 20 % 256, 80, 160));
            recorder.record(converter.convert(bitmap));
        }
        // stop() finishes the file before release() frees the native recorder.
        recorder.stop();
        recorder.release();
        return file;
    }

    /** The app's output folder, as MyCreateVidoesActivity and the player use it. */
    public static File appFolder() {
        return new File(Environment.getExternalStorageDirectory(), MyApplication.folderName);
    }

    /** Every cursor the provider has handed out since it was installed. */
    public static final List<Cursor> cursors = new ArrayList<>();

    /** Installs the provider for the "media" authority. */
    public static void installMediaStore() {
        cursors.clear();
        // Registers a new provider instance, whose onCreate starts an empty database.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Adds a video row as the media scanner would. */
    public static void register(Context context, File file, long dateModified, Long durationMs) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("_size", file.length());
        values.put("date_modified", dateModified);
        // date_modified is in seconds and datetaken in milliseconds, so 1000 becomes 1000000.
        values.put("datetaken", dateModified * 1000);
        // A null duration is stored as SQL NULL.
        values.put("duration", durationMs);
        context.getContentResolver().insert(Uri.parse("content://media/external/video/media"), values);
    }

    public static int rowsFor(Context context, File file) {
        // Any MediaStore uri reaches the same table, so the files uri also counts rows that were
        // inserted as video or audio.
        try (Cursor c = context.getContentResolver().query(Uri.parse("content://media/external/file"),
                null, "_data=?", new String[]{file.getAbsolutePath()}, null)) {
            return c.getCount();
        }
    }

    /** Every MediaStore uri maps to one files table, as in the real provider. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Created per provider instance, so data lasts only until the next installMediaStore.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT,"
                    + " bucket_display_name TEXT, _size INTEGER, date_modified INTEGER, datetaken INTEGER, duration INTEGER,"
                    + " date_added INTEGER, is_music INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The uri is ignored: all queries read the one files table, and the sort string
            // becomes ORDER BY.
            Cursor cursor = db.query("files", projection, selection, args, null, null, sort);
            cursors.add(cursor);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the uri. A failed insert returns -1, which gives a uri
            // ending in -1.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("files", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Like delete, the uri plays no part in which rows change.
            return db.update("files", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
