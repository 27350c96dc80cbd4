package app.allvideos.model;

import android.view.View;


/**
 * Passes on a click only when the previous one was at least 300 ms earlier.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    public long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastClickTime >= 300) { // 0.3 second debounce
            onDebouncedClick(v);
        }

        // Updated on ignored clicks too, so taps that keep coming less than 300 ms apart stay
        // ignored.
        lastClickTime = currentTime;
    }

    protected abstract void onDebouncedClick(View v);
}
