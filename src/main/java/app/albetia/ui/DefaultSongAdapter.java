/*
 * Lists device songs and, on a row tap, opens a dialog where a range bar picks a start and end
 * that can be previewed and saved as a new file. A tap goes through DefaultSongClickListener to
 * showCutDialog, which puts a new MediaPlayer, the dialog's views and the start and end times in
 * adapter fields that DefaultPlayPauseListener and DefaultPlaybackWatcher read, so these fields
 * always describe the most recent dialog. Saving copies the byte span proportional to the chosen
 * times into a CutAudio_ file under the app folder and hands its path to CreateVideoMakerActivity,
 * either by starting it or as a result.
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

import app.allvideos.model.ItemData;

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

public class DefaultSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SeekBar.OnSeekBarChangeListener {

    /**
     * Row data: extra is shown as the name, description is parsed as a duration in milliseconds,
     * and path is the file the cut dialog opens.
     */
    public  ArrayList<ItemData> songs;
    /**
     * Fragment whose activity hosts the dialog and the toasts, and receives the navigation after
     * saving.
     */
    private  DeviceSongFragment host;


    /**
     * sourceFile is the song open in the dialog; cutFile is set on save, and its path is sent as
     * the musicuri extra.
     */
    File sourceFile, cutFile;

    /**
     * Holds the last dialog shown; the cancel and save handlers dismiss whatever it refers to at
     * click time.
     */
    AlertDialog dialog = null;
    Button cancel;
    Button save;

    TextView startTime;
    TextView endTime;
    TextView title;
    ImageView playbackButton;
    /**
     * Selected span in milliseconds. Only the range bar listener assigns them, so they begin at 0
     * and are not reset when another dialog opens.
     */
    long start;
    long end;
    Handler handler = new Handler();
    /**
     * Replaced by each showCutDialog call, and released either when loading fails or when the
     * dialog is dismissed.
     */
    MediaPlayer mediaPlayer;

    CrystalRangeSeekbar rangeSeekbar;
    Runnable stopRunnable = new Runnable() {
        public void run() {
            // Always fails with a NullPointerException.
            throw null;
        }
    };




    @Override
    public int getItemCount() {
        return this.songs.size();
    }

    public DefaultSongAdapter(DeviceSongFragment host, ArrayList<ItemData> songs) {
        this.host = host;
        this.songs = songs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DefaultSongViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_song_default, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DefaultSongViewHolder defaultSongViewHolder = (DefaultSongViewHolder) holder;

       defaultSongViewHolder.nameText.setText(songs.get(position).extra);
        try {
            // description must hold milliseconds: "245000" gives 245 s and shows "04:05". A
            // non-numeric value throws, is printed and leaves the text as it was, so a recycled
            // row can keep an earlier song's time.
            defaultSongViewHolder.durationText.setText(formatTime(Long.parseLong(songs.get(position).description)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new listener on each bind captures the position as it is at bind time.
        defaultSongViewHolder.rowLayout.setOnClickListener(new DefaultSongClickListener(this, position));
    }


    /**
     * Builds and shows the cut dialog for one song; as it creates views and shows a dialog it runs
     * on the UI thread. Each call overwrites the adapter's view, player and range fields.
     */
    public void showCutDialog(final ItemData itemData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getActivity());
        View view = ((LayoutInflater) host.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.audio_player1, null);
        builder.setCancelable(false);
        this.title = view.findViewById(R.id.video_title);
        this.cancel = view.findViewById(R.id.buttonCancel);
        this.save = view.findViewById(R.id.buttonSave);
        this.startTime = view.findViewById(R.id.textViewStart);
        this.endTime = view.findViewById(R.id.textViewEnd);
        this.rangeSeekbar = view.findViewById(R.id.rangeSeekbar);
        this.playbackButton = view.findViewById(R.id.play_pause);
        this.sourceFile = new File(itemData.path);
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // When the player reaches the end of the file, the icon returns to play and the
                // player rewinds to the selected start for the next press.
                DefaultSongAdapter.this.playbackButton.setImageResource(R.drawable.play_but1);
                DefaultSongAdapter.this.mediaPlayer.seekTo((int) DefaultSongAdapter.this.start);
            }
        });
        // A failure to load or prepare is logged and shown, and the dialog does not open.
        try {
            this.mediaPlayer.setDataSource(this.host.getActivity(), Uri.parse(itemData.path));
            this.mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.host.getActivity(), "Music can not be loaded", Toast.LENGTH_SHORT).show();
            this.mediaPlayer.release();
            return;
        }
        // duration is in milliseconds and length in bytes; the save handler maps times to bytes by
        // their ratio.
        final long duration = this.mediaPlayer.getDuration();
        final long length = this.sourceFile.length();
        this.rangeSeekbar.selectedMinValue = 0.0f;
        this.rangeSeekbar.absoluteMinValue = 0.0f;
        // The bar covers the whole song and starts with all of it selected.
        this.rangeSeekbar.selectedMaxValue = this.rangeSeekbar.absoluteMaxValue = duration;
        // The listener gets duration so its watcher can seek near the end once the selection end
        // is reached.
        this.playbackButton.setOnClickListener(new DefaultPlayPauseListener(this, duration));
        this.rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {

            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // The casts expect the bar to report Long values. Each change also seeks to the
                // new start, so a running preview jumps there.
                DefaultSongAdapter.this.startTime.setText(DefaultSongAdapter.formatTime(((Long) minValue).longValue()));
                DefaultSongAdapter.this.endTime.setText(DefaultSongAdapter.formatTime(((Long) maxValue).longValue()));
                DefaultSongAdapter.this.start = ((Long) minValue).longValue();
                DefaultSongAdapter.this.end = ((Long) maxValue).longValue();
                DefaultSongAdapter.this.mediaPlayer.seekTo((int) DefaultSongAdapter.this.start);
            }
        });

        this.title.setText(itemData.extra);
        this.cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DefaultSongAdapter.this.dialog.dismiss();
            }
        });
        this.save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                File file = new File(itemData.path);
                long start = DefaultSongAdapter.this.start;
                // Times map to bytes by proportion, with each term truncated: for length 4,000,000
                // bytes, duration 200,000 ms, start 50,000 and end 150,000, startByte is 1,000,000
                // and byteCount is 3,000,000 - 1,000,000 = 2,000,000. If end is not above start,
                // byteCount is zero or negative and the loop copies nothing.
                long startByte = (length * start) / duration;
                long byteCount = ((DefaultSongAdapter.this.end * length) / duration) - ((start * length) / duration);
                try {
                    // The target file is created empty first. If it already exists it is kept, and
                    // the FileOutputStream below truncates and rewrites it.
                    String cutPath = DefaultSongAdapter.this.createCutFile(file.getName());
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(DefaultSongAdapter.this.sourceFile));
                    bufferedInputStream.skip(startByte);
                    DefaultSongAdapter.this.cutFile = new File(cutPath);
                    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(DefaultSongAdapter.this.cutFile));
                    while (byteCount > 0) {
                        bufferedOutputStream.write(bufferedInputStream.read());
                        byteCount--;
                    }
                    bufferedInputStream.close();
                    bufferedOutputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(DefaultSongAdapter.this.host.getActivity(), "Music can not be saved", Toast.LENGTH_SHORT).show();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(DefaultSongAdapter.this.host.getActivity(), "Music can not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissing runs the dismiss listener, which releases the player before the
                // activity finishes.
                DefaultSongAdapter.this.dialog.dismiss();
                // openedForResult picks the hand-off. When false, the editor is started and this
                // activity finishes; when true, the same extras are returned with result code 234.
                // Both send the cut path as musicuri and musicitem 3.
                if (!SongAddActivity.openedForResult) {
                    Intent intent = new Intent(DefaultSongAdapter.this.host.getActivity(), CreateVideoMakerActivity.class);
                    intent.putExtra("video_creation_folder_name", SelectImageSwapActivity.folderName);
                    intent.putExtra("musicuri", DefaultSongAdapter.this.cutFile.getPath());
                    intent.putExtra("musicitem", 3);
                    DefaultSongAdapter.this.host.getActivity().startActivity(intent);
                    DefaultSongAdapter.this.host.getActivity().finish();
                } else if (SongAddActivity.openedForResult) {
                    Intent intent = new Intent(DefaultSongAdapter.this.host.getActivity(), CreateVideoMakerActivity.class);
                    intent.putExtra("video_creation_folder_name", SelectImageSwapActivity.folderName);
                    intent.putExtra("musicuri", DefaultSongAdapter.this.cutFile.getPath());
                    intent.putExtra("musicitem", 3);
                    DefaultSongAdapter.this.host.getActivity().setResult(234, intent);
                    DefaultSongAdapter.this.host.getActivity().finish();
                }
            }
        });
        builder.setView(view);
        builder.setCancelable(true);
        this.dialog = builder.create();
        // Setting this on the created dialog overrides the builder's true, so back does not close
        // it; only the cancel and save buttons dismiss it.
        this.dialog.setCancelable(false);
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs after both cancel and save. From here until the next dialog the mediaPlayer
                // field refers to a released player, and a watcher still polling it hits an
                // exception, which its catch prints.
                DefaultSongAdapter.this.mediaPlayer.stop();
                DefaultSongAdapter.this.mediaPlayer.reset();
                DefaultSongAdapter.this.mediaPlayer.release();
            }
        });
        this.dialog.show();
    }

    /**
     * Returns <external storage>/<app folder>/CutAudio_<fileName>. CutAudio_ is a file-name
     * prefix, not a folder, so only the app folder is created. For song.mp3 the path ends in
     * CutAudio_song.mp3, and cutting the same song again reuses that path.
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

    public class DefaultSongViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView durationText;
        private RelativeLayout rowLayout;

        public DefaultSongViewHolder(View view) {
            super(view);
            this.rowLayout = view.findViewById(R.id.mainlayout_default_song);
            this.nameText = view.findViewById(R.id.audio_name_default_song);
            this.durationText = view.findViewById(R.id.audio_duration_default_song);
        }

    }

   /**
    * Returns 00:00 for zero, negative values and anything of a day or more. Otherwise it gives
    * mm:ss, or h:mm:ss from one hour up, with seconds truncated and digits in the default locale:
    * 65,000 gives 01:05 and 3,725,000 gives 1:02:05.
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




}
