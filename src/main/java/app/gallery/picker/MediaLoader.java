/*
 * Scans the device's MediaStore image table on a background executor and builds MediaItem objects,
 * optionally grouped into ImageFolder buckets. GalleryFragment manages the executor field: it
 * creates the executor, submits a LoadTask, and shuts it down. LoadTask queries id, display name,
 * file path and bucket name ordered by date added, and walks the rows newest first, skipping rows
 * without an existing file. It then posts the items and folders to the LoaderCallback's handler,
 * or posts a NullPointerException when no cursor comes back.
 */
package app.gallery.picker;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import app.support.PickerAdBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class MediaLoader {

    /**
     * LoadTask reads columns by these slot indexes, so the order must stay id, name, path, bucket.
     */
    public final String[] projection = new String[4];
    public Context context;
    /**
     * Created, shut down and cleared by GalleryFragment. A single-thread executor keeps scans one
     * after another.
     */
    public ExecutorService executor;
    /**
     * An instance field rebuilt by each run and passed along with the results, so one run's
     * folders replace the previous list.
     */
    public List<ImageFolder> folders;

    public MediaLoader(Context context) {
        this.context = context;

        projection[0] = MediaStore.Images.ImageColumns._ID;
        projection[1] = MediaStore.Images.ImageColumns.DISPLAY_NAME;
        projection[2] = MediaStore.Images.ImageColumns.DATA;
        projection[3] = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME;

    }

    /**
     * Inner class so the task can use the outer projection, context and folders.
     */
    public class LoadTask implements Runnable {
        public LoadCallback callback;
        public boolean includeFolders;

        public LoadTask(boolean includeFolders, LoadCallback loadCallback) {
            this.includeFolders = includeFolders;
            this.callback = loadCallback;
        }

        @Override
        public void run() {
            // No selection, so every image row is returned, sorted ascending by DATE_ADDED.
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED);
            // query returns null when the content provider cannot serve it.
            if (cursor == null) {
                NullPointerException error = new NullPointerException();
                LoaderCallback loaderCallback = (LoaderCallback) this.callback;
                // Posting through the handler runs the error delivery on the handler's thread
                // rather than the executor's.
                loaderCallback.loader.handler.post(new ErrorDeliveryTask(loaderCallback, error));
            } else {
                // Sized from the row count, which is an upper bound because rows can be skipped.
                List<MediaItem> mediaItems = new ArrayList(cursor.getCount());
                // Rebuilt on every run when includeFolders is true; otherwise null is delivered, so
                // the images alone decide whether any media was found.
                folders = this.includeFolders ? new ArrayList<>() : null;

                // Walk from the newest image to the oldest
                if (cursor.moveToLast()) {
                    do {
                        // All four columns are in the projection, so getColumnIndex finds each
                        // one.
                        long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                        String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                        String path = cursor.getString(cursor.getColumnIndex(projection[2]));
                        String bucketName = cursor.getString(cursor.getColumnIndex(projection[3]));
                        // Rows without a file path or whose file no longer exists are dropped,
                        // so fewer items than the cursor count may be delivered.
                        if (path != null && new File(path).exists()) {
                            MediaItem mediaItem = new MediaItem(id, name, path, false);
                            mediaItems.add(mediaItem);
                            if (this.includeFolders) {
                                ImageFolder imageFolder = null;
                                // Linear search by bucket name. With images in buckets A, B, A,
                                // the third image joins the existing A folder, and folders stay
                                // ordered by their newest image.
                                for (ImageFolder candidate : folders) {
                                    Log.d("lllll--->", PickerAdBinding.newBuilder("===000===").append(candidate.name).toString());
                                    Log.d("lllll--->", "===111===" + bucketName);

                                    // A null bucketName never matches, so each image with no
                                    // bucket gets its own new folder.
                                    if (candidate.name != null && candidate.name.equals(bucketName)) {
                                        imageFolder = candidate;
                                        break;
                                    }
                                }

                                if (imageFolder == null) {
                                    imageFolder = new ImageFolder(bucketName);
                                    folders.add(imageFolder);
                                }

                                // Every folder gets an image as soon as it is created, so no
                                // folder is delivered empty.
                                imageFolder.images.add(mediaItem);
                            }
                        }
                    } while (cursor.moveToPrevious());
                }
                // Closed before results are posted; no cursor exists on the null path.
                cursor.close();

                LoaderCallback loaderCallback = (LoaderCallback) this.callback;
                // folders is null here when includeFolders was false.
                loaderCallback.loader.handler.post(new ItemsDeliveryTask(loaderCallback, mediaItems, folders));
            }

        }
    }
}
