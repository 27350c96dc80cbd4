/*
 * RecyclerView adapter for the all-videos list, which is held in the public videos field that the
 * listener classes in this package read and modify. Binding fills each row from an ItemData and
 * attaches a tap listener and a popup-menu listener. The popup listener stores selectedPosition,
 * and the holder's menu handler then uses it to start editing, playback, deletion or sharing.
 * Deletion removes the entry from videos and calls notifyDataSetChanged, so the list and the
 * displayed rows stay in step.
 */
package app.allvideos.ui.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Main.BrinoMexActivity;
import com.rentanix.videomaker.movie.maker.BrinoMex.ShowAllVideosActivity;
import com.rentanix.videomaker.movie.maker.VideoPlayer.VideoPlayActivity;

import app.allvideos.model.ItemData;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class VideosAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the listeners, which use it as the Context and to call refreshVideos.
     */
    public ShowAllVideosActivity activity;
    /**
     * Index of the row whose popup menu was opened most recently; PopupMenuClickListener sets it.
     */
    public int selectedPosition;
    public ArrayList<ItemData> videos;

    public VideosAdapter(ShowAllVideosActivity showAllVideosActivity, ArrayList<ItemData> videosList) {
        this.videos = videosList;
        this.activity = showAllVideosActivity;
    }

    /**
     * Formats milliseconds as mm:ss or h:mm:ss: 3,725,000 ms is 3725 s, so 1 h, 2 min and 5 s,
     * giving "1:02:05"; 65,000 ms gives "01:05" with no hour field.
     */
    public static String formatDuration(long millis) {

        // Zero, negative values and values of one day (86,400,000 ms) or more all give "00:00".
        if (millis <= 0 || millis >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }

        long totalSeconds = millis / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) (totalSeconds / 60 % 60);
        int hours = (int) (totalSeconds / 3600);
        StringBuilder formatBuilder = new StringBuilder();
        // A fresh builder for each call keeps earlier output out of the result; digits follow the
        // default locale.
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoViewHolder holder = (VideoViewHolder) viewHolder;
        // With a null list, nothing is bound and no listeners are set.
        if (this.videos != null) {
            // If loading or parsing throws, the steps already done stay and the duration shows
            // "00:00"; for example, a non-numeric description leaves sizeText as it was.
            try {

                // Fields are used by role: type is a file path Glide loads as the thumbnail, extra
                // is the title, description is a duration in milliseconds and thumbnail is a size
                // in bytes.
                Glide.with(this.activity)
                        .load(Uri.fromFile(new File(this.videos.get(position).type)))
                        .placeholder(R.drawable.movie_maker_logo)
                        .into(holder.thumbnail);

                holder.titleText.setText(this.videos.get(position).extra);
                holder.durationText.setText(formatDuration(Long.parseLong(this.videos.get(position).description)));
                holder.sizeText.setText(formatSize(Long.parseLong(this.videos.get(position).thumbnail)));

            } catch (Exception unused) {
                holder.durationText.setText(formatDuration(0));
            }

            // Listeners are attached even when the try block failed, and each one captures this
            // bind's position.
            holder.itemLayout.setOnClickListener(new VideoItemClickListener(this, position));
            holder.moreButton.setOnClickListener(new PopupMenuClickListener(this, holder, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with the parent for its layout params but not attached, because RecyclerView
        // attaches it.
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_show_all_videos_item, viewGroup, false));
    }

    /**
     * Picks the largest unit whose value is strictly above 1 and prints one decimal: 1,572,864
     * bytes is 1536 KB, which is 1.5 MB; exactly 1024 bytes gives kb = 1.0, which is not above 1,
     * so the result is "1024.0 B".
     */
    public final String formatSize(long size) {

        double kb = size / 1024.0;
        double mb = kb / 1024;
        double gb = mb / 1024;
        double tb = gb / 1024;

        DecimalFormat dec = new DecimalFormat("0.0");

        if (tb > 1) {
            return dec.format(tb).concat(" TB");
        } else if (gb > 1) {
            return dec.format(gb).concat(" GB");
        } else if (mb > 1) {
            return dec.format(mb).concat(" MB");
        } else if (kb > 1) {
            return dec.format(kb).concat(" KB");
        } else {
            return dec.format(size).concat(" B");
        }
    }

    /**
     * Holds the row views and also acts as the popup menu's item listener, reading the outer
     * adapter's videos and selectedPosition.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {

        public View anchorView;
        public TextView durationText;
        public RelativeLayout itemLayout;
        public ImageView moreButton;
        public ImageView thumbnail;
        public TextView titleText;
        public TextView sizeText;

        public VideoViewHolder(View view) {
            super(view);

            this.thumbnail = view.findViewById(R.id.thumb_all_videos_item);
            this.titleText = view.findViewById(R.id.txtTitle_all_videos_item);
            this.durationText = view.findViewById(R.id.txtDuration_all_videos_item);
            this.sizeText = view.findViewById(R.id.txtSize_all_videos_item);
            this.itemLayout = view.findViewById(R.id.relative111);

            // anchorView positions the popup, and moreButton opens it.
            this.anchorView = view.findViewById(R.id.view_popup_anchor);
            this.moreButton = view.findViewById(R.id.item_more);
        }

        /**
         * Every branch acts on the item at selectedPosition, and the method always returns false.
         */
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            // Use sends the path and the duration text to BrinoMexActivity, as a row tap does.
            if (itemId == R.id.popup_all_videos_use) {
                Log.d("KKKKKKKK--->", "-0-Path--" + VideosAdapter.this.videos.get(VideosAdapter.this.selectedPosition).path);
                Log.d("KKKKKKKK--->", "-0-Duration--" + VideosAdapter.this.videos.get(VideosAdapter.this.selectedPosition).description);
                Intent intent = new Intent(VideosAdapter.this.activity, BrinoMexActivity.class);
                intent.putExtra("EXTRA_VIDEO_PATH", VideosAdapter.this.videos.get(VideosAdapter.this.selectedPosition).path);
                intent.putExtra("VIDEO_TOTAL_DURATION", VideosAdapter.this.videos.get(VideosAdapter.this.selectedPosition).description);
                VideosAdapter.this.activity.startActivity(intent);
            } else if (itemId == R.id.popup_all_videos_play) {

                Intent intent = new Intent(VideosAdapter.this.activity, VideoPlayActivity.class);
                // Play opens VideoPlayActivity with the path under source_dir_path and
                // as_like_activity set to false.
                intent.putExtra("as_like_activity", false);
                intent.putExtra("source_dir_path", VideosAdapter.this.videos.get(VideosAdapter.this.selectedPosition).path);
                VideosAdapter.this.activity.startActivity(intent);

            } else if (itemId == R.id.popup_all_videos_delete) {

                // The item and index are captured now and handed to DeleteVideoListener, which
                // acts only if Yes is pressed.
                ItemData video = VideosAdapter.this.videos.get(VideosAdapter.this.selectedPosition);
                int position = selectedPosition;
                AlertDialog.Builder builder = new AlertDialog.Builder(VideosAdapter.this.activity);
                AlertDialog dialog = builder.create();
                dialog.setTitle("Delete Video");
                dialog.setMessage("Are You Sure Want To Delete Video?");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DeleteVideoListener(VideosAdapter.this, video, position));
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new CancelDeleteListener(VideosAdapter.this));
                dialog.show();

            } else if (itemId == R.id.popup_all_videos_share) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");

                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(VideosAdapter.this.videos.get(VideosAdapter.this.selectedPosition).path)));
                VideosAdapter.this.activity.startActivity(Intent.createChooser(share, "Share Video !!!"));
            }
            return false;
        }
    }
}
