/*
 * Starts the video player for the tapped row, sending the video's path under "source_dir_path" and
 * false under "as_like_activity".
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.rentanix.videomaker.movie.maker.VideoPlayer.VideoPlayActivity;

public class VideoPlayClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;

    public VideoPlayClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, VideoPlayActivity.class);
        intent.putExtra("as_like_activity", false);
        // Uses the position captured when the row was bound, and reads the path from the adapter's
        // current list when tapped.
        intent.putExtra("source_dir_path", adapter.videos.get(position).path);
        adapter.activity.startActivity(intent);
    }
}
