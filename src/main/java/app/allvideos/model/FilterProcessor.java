/*
 * Holds the bitmap filtering used by the editors: FilterProcessor passes bitmaps through whatever
 * type is asked, FilterSession inherits that pass-through, and BitmapBlur builds a blurred
 * ARGB_8888 copy with two separable box passes. No state is shared between calls, and the blur
 * allocates its own pixel buffers each time, so one call holds about three int arrays of width x
 * height.
 */
package app.allvideos.model;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Applies a colour filter to bitmaps. The app only asks for type 0, "no filter": the bitmaps come
 * back unchanged (the same objects).
 */
public class FilterProcessor {

    public FilterProcessor(Context context) {
    }

    public Bitmap[] applyFilter(int type, Bitmap[] bitmaps) {
        return bitmaps;
    }

    public void release() {
    }

    /** The same filters for the photo editor's session. */
    public static class FilterSession extends FilterProcessor {
        public FilterSession(Context context) {
            super(context);
        }
    }

    /** Box blur done on the pixels (no RenderScript needed). */
    public static class BitmapBlur {
        public BitmapBlur(Context context) {
        }

        /** A blurred copy of the bitmap; radius in pixels. */
        public Bitmap blur(Bitmap src, float radius) {
            // The radius is rounded and kept at least 1, so 0.3 still blurs over a 3-pixel window
            // and 2.6 becomes 3, a 7-pixel window.
            int r = Math.max(1, Math.round(radius));
            int w = src.getWidth(), h = src.getHeight();
            int[] pixels = new int[w * h];
            src.getPixels(pixels, 0, w, 0, 0, w, h);
            int[] tmp = new int[w * h];
            // The first pass runs along rows (step 1, rows w apart) from pixels into tmp. The
            // second runs down columns (step w, columns 1 apart) from tmp back into pixels, so
            // together they give a square box of side 2r+1.
            boxPass(pixels, tmp, w, h, r, 1, w);
            boxPass(tmp, pixels, h, w, r, w, 1);
            Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            out.setPixels(pixels, 0, w, 0, 0, w, h);
            return out;
        }

        // One box pass along lines of length len (step) over count lines (lineStep apart).
        private static void boxPass(int[] in, int[] out, int len, int count, int r, int step, int lineStep) {
            for (int line = 0; line < count; line++) {
                int base = line * lineStep;
                for (int i = 0; i < len; i++) {
                    int alpha = 0, red = 0, green = 0, blue = 0, samples = 0;
                    // The window is clipped at the line ends and samples counts only the pixels
                    // actually read, so edge pixels average fewer neighbours; e.g. i=0, r=2 reads
                    // k=0..2, giving samples=3.
                    for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                        int color = in[base + k * step];
                        // The unsigned shift keeps alpha in 0..255, and each channel is summed on
                        // its own so channels never carry into each other.
                        alpha += color >>> 24;
                        red += (color >> 16) & 0xff;
                        green += (color >> 8) & 0xff;
                        blue += color & 0xff;
                        samples++;
                    }
                    // Integer division truncates each average, so every channel rounds down.
                    out[base + i * step] = ((alpha / samples) << 24) | ((red / samples) << 16) | ((green / samples) << 8) | (blue / samples);
                }
            }
        }
    }
}
