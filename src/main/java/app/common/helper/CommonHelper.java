/*
 * Static helpers in a class that cannot be instantiated: float interpolation and range mapping,
 * view sizing through layout params, bitmap blending on a Canvas, stream-based file copy and read,
 * directory creation, connectivity checks and ad entry points. Only the shared Random is kept
 * between calls. Several methods are thin aliases of others (setViewSize, getFolder, isOnline and
 * the ad hooks), so changing a core method changes every caller of its aliases too.
 */
package app.common.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Small shared helpers the screens call: interpolation, view sizing, files, connectivity and the
 * per-screen ad hooks (which hand on to the ad SDK).
 */
public final class CommonHelper {

    private static final Random random = new Random();

    private CommonHelper() {
    }

    public static float lerp(float from, float to, float fraction) {
        // fraction is not clamped: 0 gives from, 1 gives to, and values outside 0..1 extrapolate,
        // e.g. lerp(10, 20, 1.5) = 25.
        return from + (to - from) * fraction;
    }

    public static float mapRange(float value, float inMin, float inMax, float outMin, float outMax) {
        // No clamping: mapRange(5, 0, 10, 100, 200) = 150. Equal inMin and inMax divides a float
        // by zero, giving Infinity or NaN rather than an exception.
        return outMin + (value - inMin) * (outMax - outMin) / (inMax - inMin);
    }

    /** A random int from lo to hi, both included. */
    public static int randomInt(int lo, int hi) {
        // hi - lo + 1 must be positive or nextInt throws; lo == hi always returns lo.
        return lo + random.nextInt(hi - lo + 1);
    }

    public static void setSize(View view, float width, float height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has no layout params yet gets new ones; otherwise the existing params,
        // possibly a subclass with margins, are kept and only width and height change.
        if (params == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams((int) width, (int) height));
            return;
        }
        // The casts truncate toward zero, so 99.9 becomes 99 pixels.
        params.width = (int) width;
        params.height = (int) height;
        view.setLayoutParams(params);
    }

    public static void setViewSize(View view, int width, int height) {
        setSize(view, width, height);
    }

    /** Gives the view the largest square that fits in width x height, in pixels. */
    public static void resizeToFit(View view, int width, int height) {
        // e.g. 1080 x 720 gives a 720 x 720 view.
        int side = Math.min(width, height);
        setSize(view, side, side);
    }

    /** base with overlay drawn over it at the given opacity (0..1), as a new bitmap. */
    public static Bitmap blendBitmaps(Bitmap base, Bitmap overlay, Bitmap out, float alpha) {
        // out lets a caller reuse a bitmap; when it is null, a new ARGB_8888 bitmap the size of
        // base is made.
        if (out == null) {
            out = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(base, 0, 0, null);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Opacity is clamped to 0..1 and then scaled to 0..255, so 0.5 gives 128.
        paint.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        // The overlay is stretched over the whole output whatever its own size; FILTER_BITMAP_FLAG
        // smooths that scaling.
        canvas.drawBitmap(overlay, null, new android.graphics.Rect(0, 0, out.getWidth(), out.getHeight()), paint);
        return out;
    }

    public static void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            // The loop stops when read returns -1 at end of stream; try-with-resources closes both
            // streams even when a read or write throws, and an existing dst is overwritten.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** parent/name, created with its parents if missing. */
    public static File createDirectory(String parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the returned File may not exist.
            dir.mkdirs();
        }
        return dir;
    }

    public static File getFolder(String parent, String name) {
        return createDirectory(parent, name);
    }

    /** Path of the folder name under the app's cache folder, created if missing. */
    public static String getCacheFolderPath(Context context, String name) {
        return createDirectory(context.getCacheDir().getAbsolutePath(), name).getAbsolutePath();
    }

    public static String readFileText(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            // The whole file is buffered in memory before being decoded as UTF-8.
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No service or no active network both end up as false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    // Per-screen ad hooks: each starts the ad SDK for the screen; the screens load their own ads.

    public static void setup(Activity activity) {
        MobileAds.initialize(activity);
    }

    public static void init(Activity activity) {
        MobileAds.initialize(activity);
    }

    public static void initialize(Activity activity) {
        MobileAds.initialize(activity);
    }

    public static void loadNativeAd(Activity activity) {
        MobileAds.initialize(activity);
    }

    public static void showAd(Activity activity) {
        MobileAds.initialize(activity);
    }
}
