/*
 * Lists online songs and lets a downloaded one be trimmed. Each row shows its title, plus a
 * download icon when no file named after the URL's last segment is in the app folder. A row tap
 * goes through OnlineSongClickListener, which opens showCutDialog for a present file or else asks
 * listener to download. The icon goes through DownloadClickListener, which only asks for the
 * download. The dialog keeps its player, views and start and end in adapter fields read by
 * PlaybackWatcher, and saving writes the chosen byte span to a CutAudio_ file whose path goes to
 * CreateVideoMakerActivity.
 */
package app.albetia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Default.MyApplication;
import com.rentanix.videomaker.movie.maker.PhotoRearrange.SelectImageSwapActivity;
import com.rentanix.videomaker.movie.maker.VideoAddSong.SongAddActivity;
import com.rentanix.videomaker.movie.maker.VideoEditing.CreateVideoMakerActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import androidx.fragment.app.FragmentActivity;

public class OnlineSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SeekBar.OnSeekBarChangeListener {

    /**
     * Each item's title is shown, and its audioUrl is both the download address and the source of
     * the local file name.
     */
    public  ArrayList<AudioItem> songs;
    /**
     * Activity that hosts the dialog and the toasts, and that sets the result or starts the editor
     * after saving.
     */
    public  FragmentActivity hostActivity;
    /**
     * Not set by the constructor; while it is null, download requests from rows and icons are
     * dropped.
     */
    public OnlineSongListener listener;

    File sourceFile, cutFile;
    AlertDialog dialog = null;
    Button cancel;
    Button save;
    TextView startTime;
    TextView endTime;
    TextView title;
    ImageView playbackButton;
    long start;
    long end;
    Handler handler = new Handler();
    MediaPlayer mediaPlayer;
    File file;
    CrystalRangeSeekbar rangeSeekbar;
    Runnable stopRunnable = new Runnable() {
        public void run() {
            // Always fails with a NullPointerException.
            throw null;
        }
    };

     /**
      * Receives the full audioUrl to download. A later row tap finds the file only if it is saved
      * in musicDirectory() under the URL's last segment.
      */
     public interface OnlineSongListener {
        void startDownload(String url);
    }




    @Override
    public int getItemCount() {
        return this.songs.size();
    }

    public OnlineSongAdapter(ArrayList<AudioItem> listSong, FragmentActivity fragmentActivity) {
        this.songs = listSong;
        this.hostActivity = fragmentActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new OnlineSongViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_song_online, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnlineSongViewHolder onlineSongViewHolder = (OnlineSongViewHolder) holder;
        AudioItem audioModel = this.songs.get(position);
        onlineSongViewHolder.nameText.setText(audioModel.title);
        // The local file name is the text after the last '/' of audioUrl: "a/b/song.mp3" gives
        // "song.mp3". A value with no '/' gives lastIndexOf -1, so the whole string is used.
        String audioUrl = audioModel.audioUrl;
        String fileName = audioUrl.substring(audioUrl.lastIndexOf('/') + 1, audioModel.audioUrl.length());
        // musicDirectory() ends with a separator, so the name is appended directly; it also
        // creates the folder when it is absent, on every bind.
        File songFile = new File(musicDirectory() + fileName);
        this.file = songFile;
        // The download icon is shown only when the file is absent. The else branch is reached only
        // when it exists, and because audioModel is songs.get(position), its check compares the
        // item's value with itself.
        if (!songFile.exists()) {
            onlineSongViewHolder.downloadIcon.setVisibility(View.VISIBLE);
        } else if (audioModel.audioUrl.equals(this.songs.get(position).audioUrl)) {
            onlineSongViewHolder.downloadIcon.setVisibility(View.GONE);
        }
        // Both listeners capture the item itself, not the position.
        onlineSongViewHolder.rowLayout.setOnClickListener(new OnlineSongClickListener(this, audioModel));
        onlineSongViewHolder.downloadIcon.setOnClickListener(new DownloadClickListener(this, audioModel));
    }


    /**
     * Builds and shows the trim dialog for a local file. Each call replaces the adapter's player,
     * view and range fields.
     */
    public void showCutDialog(File file) {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        View dialogView = ((LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.audio_player1, null);
        this.title = dialogView.findViewById(R.id.video_title);
        this.cancel = dialogView.findViewById(R.id.buttonCancel);
        this.save = dialogView.findViewById(R.id.buttonSave);
        this.startTime = dialogView.findViewById(R.id.textViewStart);
        this.endTime = dialogView.findViewById(R.id.textViewEnd);
        this.rangeSeekbar = dialogView.findViewById(R.id.rangeSeekbar);
        this.playbackButton = dialogView.findViewById(R.id.play_pause);
        this.sourceFile = new File(file.getPath());
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // At the end of the file, the icon returns to play and the player rewinds to the
                // selected start.
                OnlineSongAdapter.this.playbackButton.setImageResource(R.drawable.play_but1);
                OnlineSongAdapter.this.mediaPlayer.seekTo((int) OnlineSongAdapter.this.start);
            }
        });
        // A failed setDataSource or prepare is logged and shown, and the dialog does not open.
        try {
            this.mediaPlayer.setDataSource(this.hostActivity, Uri.parse(file.getPath()));
            this.mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.hostActivity, "Music can not be loaded", Toast.LENGTH_SHORT).show();
            this.mediaPlayer.release();
            return;
        }
        // duration in milliseconds and length in bytes; their ratio maps the selection to bytes.
        final long duration = this.mediaPlayer.getDuration();
        final long length = this.sourceFile.length();
        this.rangeSeekbar.selectedMinValue = 0.0f;
        this.rangeSeekbar.absoluteMinValue = 0.0f;
        // The bar spans the whole song and starts fully selected.
        this.rangeSeekbar.selectedMaxValue = this.rangeSeekbar.absoluteMaxValue = duration;
        // duration is passed on so playback can jump near the end once the selection end is
        // passed.
        this.playbackButton.setOnClickListener(new PlayPauseClickListener(this, duration));
        this.rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {

            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // The casts expect Long values from the bar; every change also seeks the player to
                // the new start.
                OnlineSongAdapter.this.startTime.setText(OnlineSongAdapter.formatTime(((Long) minValue).longValue()));
                OnlineSongAdapter.this.endTime.setText(OnlineSongAdapter.formatTime(((Long) maxValue).longValue()));
                OnlineSongAdapter.this.start = ((Long) minValue).longValue();
                OnlineSongAdapter.this.end = ((Long) maxValue).longValue();
                OnlineSongAdapter.this.mediaPlayer.seekTo((int) OnlineSongAdapter.this.start);
            }
        });

        // The title is the local file name, not the item's title.
        this.title.setText(file.getName());
        this.cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                OnlineSongAdapter.this.dialog.dismiss();
            }
        });
        this.save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                File originFile = new File(file.getPath());
                long start = OnlineSongAdapter.this.start;
                // Each term is truncated separately: with length 3,000,000 bytes, duration 180,000
                // ms, start 30,000 and end 90,000, startByte is 500,000 and byteCount is 1,500,000
                // - 500,000 = 1,000,000. A zero or negative byteCount copies nothing.
                long startByte = (length * start) / duration;
                long byteCount = ((OnlineSongAdapter.this.end * length) / duration) - ((start * length) / duration);
                try {
                    // Creates the empty target first; an existing file with that name is truncated
                    // by the output stream.
                    String cutPath = OnlineSongAdapter.this.createCutFile(originFile.getName());
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(OnlineSongAdapter.this.sourceFile));
                    bufferedInputStream.skip(startByte);
                    OnlineSongAdapter.this.cutFile = new File(cutPath);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(OnlineSongAdapter.this.cutFile));
                    // Copies byteCount bytes, one at a time.
                    while (byteCount > 0) {
                        bufferedOutputStream.write(bufferedInputStream.read());
                        byteCount--;
                    }
                    bufferedInputStream.close();
                    bufferedOutputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(OnlineSongAdapter.this.hostActivity, "Music can not be saved", Toast.LENGTH_SHORT).show();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(OnlineSongAdapter.this.hostActivity, "Music can not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissing releases the player through the dismiss listener before the activity
                // finishes.
                OnlineSongAdapter.this.dialog.dismiss();
                // When opened for a result, the extras go back with code 234; otherwise the editor
                // is started. Both pass the cut path as musicuri and musicitem 3, then finish.
                if (SongAddActivity.openedForResult) {

                    Intent intent = new Intent(OnlineSongAdapter.this.hostActivity, CreateVideoMakerActivity.class);
                    intent.putExtra("video_creation_folder_name", SelectImageSwapActivity.folderName);
                    intent.putExtra("musicuri", OnlineSongAdapter.this.cutFile.getPath());
                    intent.putExtra("musicitem", 3);
                    OnlineSongAdapter.this.hostActivity.setResult(234, intent);
                    OnlineSongAdapter.this.hostActivity.finish();
                } else {
                    Intent intent = new Intent(OnlineSongAdapter.this.hostActivity, CreateVideoMakerActivity.class);
                    intent.putExtra("video_creation_folder_name", SelectImageSwapActivity.folderName);
                    intent.putExtra("musicuri", OnlineSongAdapter.this.cutFile.getPath());
                    intent.putExtra("musicitem", 3);
                    OnlineSongAdapter.this.hostActivity.startActivity(intent);
                    OnlineSongAdapter.this.hostActivity.finish();
                }
            }
        });
        builder.setView(dialogView);
        builder.setCancelable(true);
        // The dialog stays cancelable here, so back also dismisses it and runs the release below.
        this.dialog = builder.create();
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs on every dismissal; the mediaPlayer field then refers to a released player
                // until the next dialog is built.
                OnlineSongAdapter.this.mediaPlayer.stop();
                OnlineSongAdapter.this.mediaPlayer.reset();
                OnlineSongAdapter.this.mediaPlayer.release();
            }
        });
        this.dialog.show();
    }

    /**
     * Produces <external storage>/<app folder>/CutAudio_<fileName>. The prefix belongs to the file
     * name, so cutting the same song twice reuses one path.
     */
    public String createCutFile(String fileName) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + MyApplication.appFolderName + File.separator + "CutAudio_");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        String cutPath = file.getPath() + fileName;
        new File(cutPath).createNewFile();
        return cutPath;
    }

    public static class OnlineSongViewHolder extends RecyclerView.ViewHolder {

        private ImageView downloadIcon;
        private TextView nameText;
        private RelativeLayout rowLayout;

        public OnlineSongViewHolder(View view) {
            super(view);
            this.downloadIcon = view.findViewById(R.id.item_download);
            this.nameText = view.findViewById(R.id.audio_name_online_song);
            this.rowLayout = view.findViewById(R.id.mainlayout_online_song);

        }

    }

    /**
     * Gives 00:00 for values of zero or less and for a day or more; otherwise mm:ss, or h:mm:ss
     * from one hour up. For example, 599,999 ms truncates to 599 s and shows 09:59.
     */
    public static String formatTime(long millis) {
        if (millis <= 0 || millis >= DateUtils.DAY_IN_MILLIS) {
            return "00:00";
        }
        long totalSeconds = millis / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int hours = (int) (totalSeconds / 3600);
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        this.handler.removeCallbacks(this.stopRunnable);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        this.handler.removeCallbacks(this.stopRunnable);
        seekBar.getProgress();
        // Always fails with a NullPointerException.
        throw null;
    }

    /**
     * Returns the app folder under external storage with a trailing separator, so callers append a
     * bare file name. When the folder is absent, mkdir creates that single level.
     */
    public static String musicDirectory() {
        File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + MyApplication.appFolderName);
        if (!file.exists()) {
            file.mkdir();
        }
        return file.getAbsolutePath() + File.separator;
    }


}
