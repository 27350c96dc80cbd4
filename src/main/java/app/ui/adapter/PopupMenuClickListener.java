package app.ui.adapter;

import android.util.Log;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import com.rentanix.videomaker.R;

/**
 * Opens the row's action menu anchored to the holder's divider view. The holder handles whichever
 * item is chosen.
 */
public class PopupMenuClickListener implements View.OnClickListener {
    private final VideoListAdapter adapter;
    public final VideoListAdapter.VideoViewHolder holder;
    public final int position;

    public PopupMenuClickListener(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder holder, int i) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        VideoListAdapter.VideoViewHolder videoViewHolder = holder;
        int i = position;
        Log.d("jjjjjkkkkk--->", "---111---");
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(view.getContext(), R.style.MyPopupMenu), videoViewHolder.divider);
        popup.getMenuInflater().inflate(R.menu.menu_play_video, popup.getMenu());
        popup.setOnMenuItemClickListener(videoViewHolder);
        popup.show();
        // Remember which video the menu was opened for
        adapter.selectedPosition = i;
        Log.d("jjjjjkkkkk--->", "---000---");
    }
}
