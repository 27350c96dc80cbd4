package app.brinomex.frame;

import android.graphics.Bitmap;

/**
 * One handle of the range bar: its bitmap and that bitmap's size, the last touch x, its number
 * (0 left, 1 right), its position in pixels and its value in percent, which default to 0.
 */
public class FrameInfo {

    public Bitmap bitmap;

    public int bitmapWidth;
    public float lastTouchX;
    public int thumbIndex;
    public int bitmapHeight;

    public float position = 0, value = 0;
}
