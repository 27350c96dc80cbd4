/*
 * Static helpers that read the current Resources' DisplayMetrics or the WindowManager. They also
 * format durations, build colours and check location permission. Only the screenSize field holds
 * state, taken once in the constructor.
 */
package app.allvideos.model;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Screen size, density and small formatting helpers.
 */
public class DensityUtils {

    public Point screenSize;

    public DensityUtils(Context context) {
        // A snapshot at construction; a later size or orientation change is not reflected.
        screenSize = getScreenSize(context);
    }

    public static int dpToPx(int dp, Context context) {
        // applyDimension multiplies by density, and the result is rounded: 16 dp at density 2.0
        // gives 32 px, and 15 dp at 1.5 gives 22.5, which rounds to 23.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int toPx(int dp, Context context) {
        return dpToPx(dp, context);
    }

    /** Size of the window's display area, in pixels. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** Full size of the display, system bars included. */
    public static Point getRealScreenSize(Context context) {
        Point size = new Point();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealSize fills the point in place.
        manager.getDefaultDisplay().getRealSize(size);
        return size;
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context).y;
    }

    public static Point initScreenSize(Context context) {
        return getScreenSize(context);
    }

    public static float initDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static boolean hasLocationPermission(Context context) {
        // Either permission is enough, fine or coarse.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Milliseconds as mm:ss. */
    public static String formatTime(int millis) {
        // Integer division drops the leftover milliseconds: 125900 ms becomes 125 s, shown as
        // "02:05". Minutes are not capped, so 3,600,000 ms gives "60:00".
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A colour from alpha, red, green and blue fractions (0..1). */
    public static int makeColor(float alpha, float red, float green, float blue) {
        // Each fraction is scaled to 0..255 and rounded, so 0.5 becomes 128 (127.5 rounds up).
        return Color.argb(Math.round(alpha * 255), Math.round(red * 255), Math.round(green * 255),
                Math.round(blue * 255));
    }
}
