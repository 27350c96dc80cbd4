package app.allvideos.model;

import android.util.Log;
import android.view.View;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.VideoEditing.CreateVideoMakerActivity;

/**
 * Runs onDebouncedClick for taps at least 300 ms apart, then shows the play icon of the activity the
 * clicked view belongs to while its video is paused. That view's context must be a
 * CreateVideoMakerActivity, or the cast fails.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    public long lastClickTime = 0;

    /** The click itself (the screen toggles its playback here). */
    protected abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastClickTime >= 300) { // 0.3 second debounce
            onDebouncedClick(v);
            // the play icon shows while the video being edited is paused
            CreateVideoMakerActivity activity = (CreateVideoMakerActivity) v.getContext();
            boolean paused = activity.isPaused;
            if (paused) {
                Log.d("HHHH===>", "===TRUE===");
                activity.findViewById(R.id.video_play_image).setVisibility(View.VISIBLE);
            } else if (!paused) {
                Log.d("HHHH===>", "===FALSE===");
                activity.findViewById(R.id.video_play_image).setVisibility(View.GONE);
            }
        }

        // Updated on ignored clicks too, so taps that keep coming less than 300 ms apart stay
        // ignored.
        lastClickTime = currentTime;
    }
}
