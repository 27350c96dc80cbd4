package app.brinomex.frame;

import android.graphics.Bitmap;

/**
 * Holds one bitmap with its index, scale, size and start offsets, which default to 0.
 */
public class FrameInfo {

    public Bitmap bitmap;

    public int index;
    public float scale;
    public int height;
    public int width;

    public float startX = 0, startY = 0;
}
