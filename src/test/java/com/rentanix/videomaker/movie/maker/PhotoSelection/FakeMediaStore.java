/*
 * Writes tiny one-colour JPEGs and inserts MediaStore image rows for them into the store
 * VideoFixtures installs, so the picker's queries find them. install has to run first. register
 * alone adds a row for a file that may be empty or absent, which the picker tests use for
 * unavailable images.
 */
package com.rentanix.videomaker.movie.maker.PhotoSelection;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import app.allvideos.VideoFixtures;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Images for the picker tests, registered in the test MediaStore of VideoFixtures. */
public final class FakeMediaStore {

    public static void install() {
        VideoFixtures.installMediaStore();
    }

    /** Writes a small JPEG of one colour into dir/bucket/name and registers it. */
    public static File addImage(File dir, String bucket, String name, int color, long dateAdded) throws IOException {
        File folder = new File(dir, bucket);
        folder.mkdirs();
        File file = new File(folder, name);
        // A 16x16 size keeps the files small; the mkdirs result is not checked because the bucket
        // folder may already exist.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        register(file, bucket, dateAdded);
        return file;
    }

    /**
     * Only name, path, bucket and date are set, and the file itself is never checked.
     */
    public static void register(File file, String bucket, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
