/*
 * Main-thread step that installs the extracted frame bitmaps on a TiminingView and requests a
 * redraw. FrameExtractTask posts it once its frames are ready.
 */
package app.brinomex.frame;

import android.graphics.Bitmap;
import android.util.LongSparseArray;

import com.rentanix.videomaker.movie.maker.BrinoMex.view.TiminingView;

public class InvalidateTask implements Runnable {
    public final TiminingView view;
    public final LongSparseArray<Bitmap> frames;

    public InvalidateTask(TiminingView view, LongSparseArray<Bitmap> frames) {

        this.view=view;
        this.frames=frames;
    }

    @Override
    public void run() {
        view.frames=frames;
        view.invalidate();
    }
}
