package app.allvideos.model;

import android.util.Log;
import android.view.View;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.VideoEditing.CreateVideoMakerActivity;

/**
 * Toggles playback of the activity the clicked view belongs to. That view's context must be a
 * CreateVideoMakerActivity, or the cast fails.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    public long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastClickTime >= 300) { // 0.3 second debounce
            // toggles playback of the video being edited
            CreateVideoMakerActivity activity = (CreateVideoMakerActivity) v.getContext();
            boolean paused = activity.isPaused;
            if (paused) {
                Log.d("HHHH===>", "===TRUE===");
                activity.findViewById(R.id.video_play_image).setVisibility(View.GONE);
                activity.player.play();
                activity.isPaused = false;
            } else if (!paused) {
                Log.d("HHHH===>", "===FALSE===");
                activity.findViewById(R.id.video_play_image).setVisibility(View.VISIBLE);
                activity.player.pause();
                activity.isPaused = true;
            }
        }

        // Updated on ignored clicks too, so taps that keep coming less than 300 ms apart stay
        // ignored.
        lastClickTime = currentTime;
    }
}
