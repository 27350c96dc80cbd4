/*
 * Runnable that redraws the whole rearrange list by calling notifyDataSetChanged on the activity's
 * imageAdapter, which it reaches through the ItemTouchCallback it holds.
 */
package app.photo.rearrange.ads;

import com.rentanix.videomaker.movie.maker.PhotoRearrange.SelectImageSwapActivity;

public class SwapRefreshRunnable implements Runnable {

    public final SelectImageSwapActivity.ItemTouchCallback callback;

    public SwapRefreshRunnable(SelectImageSwapActivity.ItemTouchCallback callback) {
        this.callback = callback;
    }

    public void run() {
        callback.activity.imageAdapter.notifyDataSetChanged();
    }

}
