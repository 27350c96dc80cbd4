/*
 * Shows the per-video popup menu (play, rename, delete, details, share) when a row's menu button
 * is tapped. The menu is anchored to the row's divider and themed with the MyPopupMenu style. Item
 * clicks go to the row's VideoViewHolder, which reads the adapter's selectedPosition set here to
 * find the video.
 */
package app.ui.adapter;

import android.util.Log;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import com.rentanix.videomaker.R;

public class PopupMenuClickListener implements View.OnClickListener {
    private final VideoListAdapter adapter;
    public final VideoListAdapter.VideoViewHolder holder;
    public final int position;

    public PopupMenuClickListener(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Log.d("jjjjjkkkkk--->", "---111---");
        // The ContextThemeWrapper applies the popup style without changing the activity's theme.
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(view.getContext(), R.style.MyPopupMenu), holder.divider);
        popup.getMenuInflater().inflate(R.menu.menu_play_video, popup.getMenu());
        // The holder handles item clicks, but it looks up the video by adapter.selectedPosition
        // rather than by its own position.
        popup.setOnMenuItemClickListener(holder);
        popup.show();
        // Remember which video the menu was opened for
        adapter.selectedPosition = position;
        Log.d("jjjjjkkkkk--->", "---000---");
    }
}
