/*
 * Row tap handler that logs the row's path and description, then starts BrinoMexActivity with the
 * same two extras the popup menu's Use action sends.
 */
package app.allvideos.ui.menu;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.rentanix.videomaker.movie.maker.Main.BrinoMexActivity;

/**
 * Opens BrinoMexActivity for the tapped row, passing its path and its description field as
 * VIDEO_TOTAL_DURATION.
 */
public class VideoItemClickListener implements View.OnClickListener {

    private final int position;
    private final VideosAdapter adapter;

    /**
     * position is fixed at bind time, but the list is read at click time, so the intent carries
     * whatever item is at that index then.
     */
    public VideoItemClickListener(VideosAdapter videosAdapter, int position) {
        this.adapter = videosAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Log.d("KKKKKKKK--->", "-1-Path--" + this.adapter.videos.get(this.position).path);
        Log.d("KKKKKKKK--->", "-1-Duration--" + this.adapter.videos.get(this.position).description);
        Intent intent = new Intent(this.adapter.activity, BrinoMexActivity.class);
        intent.putExtra("EXTRA_VIDEO_PATH", adapter.videos.get(position).path);
        intent.putExtra("VIDEO_TOTAL_DURATION", adapter.videos.get(position).description);
        this.adapter.activity.startActivity(intent);
    }
}
