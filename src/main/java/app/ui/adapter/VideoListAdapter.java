/*
 * Backs the list of the user's created videos in a RecyclerView. Each row shows a thumbnail, a
 * name and a formatted duration; tapping the row plays the video, and its menu button opens a
 * popup whose items are handled by VideoViewHolder. The popup listener stores the chosen row in
 * selectedPosition, and each menu action reads the video from that index. Rename and delete open
 * dialogs whose button listeners in this package call back into this adapter's list, activity and
 * dialog field.
 */
package app.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Activity.MyCreateVidoesActivity;
import com.rentanix.videomaker.movie.maker.VideoPlayer.VideoPlayActivity;

import app.allvideos.model.ItemData;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class VideoListAdapter extends RecyclerView.Adapter {
    /**
     * Built once and reused for every "Video Location" dialog; each use overwrites its message and
     * button.
     */
    public AlertDialog.Builder detailDialogBuilder;
    /**
     * Holds the rename dialog that is currently open, so DismissDialogListener and
     * RenameClickListener can close it.
     */
    public AlertDialog dialog = null;
    public MyCreateVidoesActivity activity;
    public ArrayList<ItemData> videos;
    /**
     * Row index set by PopupMenuClickListener when a menu opens, and read by every menu action.
     */
    public int selectedPosition;

    public VideoListAdapter(ArrayList<ItemData> videos, MyCreateVidoesActivity activity) {
        this.videos = videos;
        this.activity = activity;
        detailDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, R.style.MyPopupMenu));
    }

    /**
     * Turns milliseconds into clock text. Values of zero or less, or of a day or more, give
     * "00:00". Example: 3725000 ms is 3725 s, which is 1 hour, 2 minutes and 5 seconds, giving
     * "1:02:05"; 65000 ms gives "01:05".
     */
    public static String formatDuration(long duration) {
        if (duration <= 0 || duration >= 86400000) {
            return "00:00";
        }
        long totalSeconds = duration / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int hours = (int) (totalSeconds / 3600);

        // A fresh Formatter on each call, so its buffer holds only this result.
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());

        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        if (videos != null) {
            try {

                // The item's type field is treated as a file path and shown as the thumbnail, with
                // the logo used as a placeholder while it loads.
                if (videos.get(position).type != null) {
                    Glide.with((Activity) activity).load(Uri.fromFile(new File(videos.get(position).type))).placeholder(R.drawable.movie_maker_logo).into(videoViewHolder.thumbnail);
                }
                videoViewHolder.nameText.setText(videos.get(position).extra);
                // description holds the duration in milliseconds as text; if it does not parse,
                // the exception is caught and the duration text is left unchanged.
                videoViewHolder.durationText.setText(formatDuration(Long.parseLong(videos.get(position).description)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listeners are attached outside the try, so a row still gets play and menu
            // handling even when filling it failed.
            videoViewHolder.itemLayout.setOnClickListener(new VideoPlayClickListener(this, position));

            videoViewHolder.menuButton.setOnClickListener(new PopupMenuClickListener(this, videoViewHolder, position));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_my_create_video, viewGroup, false));
    }

    /**
     * Holds one row's views and also handles the popup menu's item clicks for whichever row opened
     * the menu.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
        public ImageView menuButton;
        public TextView nameText;
        public TextView durationText;
        public ImageView thumbnail;
        public RelativeLayout itemLayout;
        public View divider;
        public VideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.img_my_studio_video);
            nameText = view.findViewById(R.id.name_my_studio_video);
            durationText = view.findViewById(R.id.duration_my_studio_video);
            itemLayout = view.findViewById(R.id.mainlayout_my_studio_video);
            divider = view.findViewById(R.id.view_my_studio_video);

            menuButton = view.findViewById(R.id.menu_more_my_studio_video);
        }

        /**
         * Every branch reads the video at the adapter's selectedPosition. The method returns false
         * in every case.
         */
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            int itemId = menuItem.getItemId();
            if (itemId == R.id.popup_video_play) {
                Intent intent = new Intent(activity, VideoPlayActivity.class);
                intent.putExtra("as_like_activity", false);
                intent.putExtra("source_dir_path", videos.get(selectedPosition).path);
                activity.startActivity(intent);
            } else if (itemId == R.id.popup_video_rename) {
                Log.d("rrrkkk:::--->", "000---Ranme---");
                ItemData video = videos.get(selectedPosition);
                Log.d("rrrkkk:::--->", "111---Ranme---" + video.extra);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.change_rename_dialog, null);

                EditText editText = view.findViewById(R.id.rename_edit);
                TextView cancelButton = view.findViewById(R.id.rename_cancel);
                TextView okButton = view.findViewById(R.id.rename_ok);

                Log.d("rrrkkk:::--->", "000---Rename---" + video.extra);
                // The name without its extension is put in the input field, and it is passed to
                // RenameClickListener, which uses its length to keep the original extension.
                String fileName = video.extra;
                int lastDotIndex = fileName.lastIndexOf('.');
                String nameWithoutExtension = fileName.substring(0, lastDotIndex);
                Log.d("rrrkkk:::--->", "111---Rename---" + nameWithoutExtension);
                editText.setText(nameWithoutExtension);
                // Puts the cursor at the end of the prefilled name.
                editText.setSelection(editText.getText().length());
                cancelButton.setOnClickListener(new DismissDialogListener(VideoListAdapter.this));
                okButton.setOnClickListener(new RenameClickListener(VideoListAdapter.this,editText,video,nameWithoutExtension));
                builder.setView(view);
                builder.setCancelable(true);

                AlertDialog dialog = builder.create();
                // Stored in the adapter field so the Cancel and OK listeners can dismiss this
                // exact dialog.
                VideoListAdapter.this.dialog=dialog;
                VideoListAdapter.this.dialog.show();
            } else if (itemId == R.id.popup_video_delete) {
                // The item and index are captured now, so a later menu on another row cannot
                // change which video this dialog deletes.
                ItemData videoToDelete = videos.get(selectedPosition);
                int positionToDelete = selectedPosition;
                AlertDialog.Builder builder =  new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.MyPopupMenu));
                AlertDialog deleteDialog = builder.create();
                deleteDialog.setTitle("Delete Video");
                deleteDialog.setMessage("Are You Sure Want To Delete Video?");
                deleteDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DeleteConfirmListener(VideoListAdapter.this,videoToDelete,positionToDelete));
                deleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new CancelDialogListener(VideoListAdapter.this));
                deleteDialog.show();
            } else if (itemId == R.id.popup_video_detail) {
                // Because the builder is shared, each detail request replaces the previous message
                // and OK listener before a new dialog is created.
                detailDialogBuilder.setMessage(videos.get(selectedPosition).path).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = detailDialogBuilder.create();
                alert.setTitle("Video Location");
                alert.show();
            } else if (itemId == R.id.popup_video_share) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                // The video is shared as a file URI with a generic video MIME type through the
                // system chooser.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videos.get(selectedPosition).path)));
                activity.startActivity(Intent.createChooser(intent, "Share Video !!!"));
            }
            return false;
        }
    }
}
