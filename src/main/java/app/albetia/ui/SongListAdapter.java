/*
 * Lists local songs, showing each one's extra text as its name and its description, read as
 * milliseconds, as its duration. Tapping a row hands off to SongPreviewClickListener, which fills
 * this adapter's public view fields for a preview dialog. The play/pause, completion, dismiss and
 * select listeners then read and write those fields, with isPlaying and pausedPosition as their
 * shared playback state. progressRunnable and the seek-bar callbacks use videoView and the time
 * labels, so a preview must have been opened first.
 */
package app.albetia.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.videomaker.R;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import app.allvideos.model.ItemData;

public class SongListAdapter
        extends RecyclerView.Adapter implements SeekBar.OnSeekBarChangeListener {
    public ArrayList<ItemData> songs;
    public LocalSongFragment fragment;
    public AlertDialog dialog = null;
    public VideoView videoView;
    public TextView timeView;
    public TextView lengthView;
    public ImageView playPauseButton;
    public Button cancelButton;
    public Button saveButton;
    public TextView titleView;
    /**
     * Millisecond position to resume from. It is set on pause and dismiss, and reset to 0 on
     * completion.
     */
    public int pausedPosition;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the adapter, so
     * progressRunnable runs on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Reposts itself after each run, so label updates continue every 100 ms until removeCallbacks
     * is called.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            long duration = videoView.getDuration();
            long position = videoView.getCurrentPosition();
            lengthView.setText(formatTime(duration));
            timeView.setText(formatTime(position));
            handler.postDelayed(this, 100L);
        }
    };
    /**
     * Starts true to match the preview, which begins playing as soon as it opens.
     */
    public boolean isPlaying = true;

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public SongListAdapter(LocalSongFragment fragment, ArrayList<ItemData> songs) {
        this.fragment = fragment;
        this.songs = songs;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SongViewHolder songItem = ((SongViewHolder) holder);
        String title = songs.get(position).extra;

        songItem.nameView.setText(title);

        // description must be a whole number of milliseconds; any other text makes Long.parseLong
        // throw NumberFormatException during binding.
        songItem.durationView.setText(
                getTimeString(Long.parseLong(songs.get(position).description)));
        songItem.layout.setOnClickListener(new SongPreviewClickListener(this, position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View layout = inflater.inflate(R.layout.adapter_song_default, parent, false);

        return new SongViewHolder(layout);
    }


    // Durations outside (0, 24h) are shown as "00:00".
    private static String getTimeString(long millis) {
        if (millis <= 0 || millis >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }

        // Example: 3,725,000 ms gives hours 1, minutes 2 and seconds 5, shown as "1:02:05".
        // 125,000 ms has no hours and gives "02:05".
        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        String timeStr;
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());

        if (hours > 0) {
            timeStr = formatter
                    .format("%d:%02d:%02d", hours, minutes, seconds)
                    .toString();
        } else {
            timeStr = formatter
                    .format("%02d:%02d", minutes, seconds)
                    .toString();
        }

        return timeStr;
    }


    /**
     * Unlike getTimeString, this has no range check and doesn't pad minutes: 65,000 ms gives
     * "1:05".
     */
    public String formatTime(long time) {
        int hours = (int) (time / (60 * 60 * 1000)),
                minutes = (int) (time % (60 * 60 * 1000)) / (60 * 1000),
                seconds = (int) ((time % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
        return (hours > 0 ? hours + ":" : "") +
                minutes + ":" +
                (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(progressRunnable);
        // Treats progress as a percentage, so the bar's maximum must be 100. The duration is cut
        // to whole seconds first: 200,500 ms with progress 50 gives 100 seconds, so the seek goes
        // to 100,000 ms.
        videoView.seekTo((int) ((double) seekBar.getProgress() / 100.0
                * (videoView.getDuration() / 1000)) * 1000);
        handler.postDelayed(progressRunnable, 100L);
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public TextView nameView;
        public TextView durationView;

        public SongViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.mainlayout_default_song);
            nameView = itemView.findViewById(R.id.audio_name_default_song);
            durationView = itemView.findViewById(R.id.audio_duration_default_song);
        }
    }
}
