/*
 * Opens the row's popup menu anchored to the holder's anchorView and styled by MyPopupMenu. The
 * holder handles item clicks, and the row index is recorded in the adapter's selectedPosition.
 */
package app.allvideos.ui.menu;

import android.util.Log;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import com.rentanix.videomaker.R;

public class PopupMenuClickListener implements View.OnClickListener {

    private final VideosAdapter adapter;
    private final VideosAdapter.VideoViewHolder holder;
    private final int position;

    public PopupMenuClickListener(VideosAdapter videosAdapter, VideosAdapter.VideoViewHolder viewHolder, int position) {
        this.adapter = videosAdapter;
        this.holder = viewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Log.d("jjjjjkkkkk--->", "---111---");
        PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(view.getContext(), R.style.MyPopupMenu), this.holder.anchorView);
        popupMenu.getMenuInflater().inflate(R.menu.menu_all_videos, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(this.holder);
        popupMenu.show();
        // VideoViewHolder.onMenuItemClick reads selectedPosition. It is set right after show(),
        // before any item can be tapped, and the most recently opened menu wins.
        this.adapter.selectedPosition = this.position;
        Log.d("jjjjjkkkkk--->", "---000---");
    }
}
