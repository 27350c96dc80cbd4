package app.photo.rearrange.ads;

import com.rentanix.videomaker.movie.maker.PhotoRearrange.SelectImageSwapActivity;

/**
 * Redraws the whole image list after a drag changes the order.
 */
public class SwapRefreshRunnable implements Runnable {

    public final SelectImageSwapActivity.ItemTouchCallback task;

    public SwapRefreshRunnable(SelectImageSwapActivity.ItemTouchCallback act) {
        task = act;
    }

    public void run() {
        task.activity.imageAdapter.notifyDataSetChanged();
    }

}
