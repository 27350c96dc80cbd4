/*
 * Lists the songs of one category taken from a list passed in the fragment arguments, downloads a
 * chosen song, and lets the user cut a time range of it into a new file that is handed to
 * CreateVideoMakerActivity. onCreate reads the arguments, onViewCreated filters the list, wires
 * the adapter and builds the download dialog, and onResume builds the DownloadManager, so all
 * three must have run before startDownload is called. The DownloadManager success callback opens
 * showCutDialog, whose range bar writes startPosition and endPosition. Those two fields are read
 * by the save button, PlayButtonListener and PlaybackMonitor through the fragment's public fields.
 */
package app.albetia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Default.MyApplication;
import com.rentanix.videomaker.movie.maker.PhotoRearrange.SelectImageSwapActivity;
import com.rentanix.videomaker.movie.maker.VideoAddSong.SongAddActivity;
import com.rentanix.videomaker.movie.maker.VideoEditing.CreateVideoMakerActivity;
import com.sasank.roundedhorizontalprogress.ProgressAnimation;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import app.albetia.ui.download.DownloadDatabase;
import app.albetia.ui.download.DownloadRunnable;
import app.albetia.ui.download.DownloadTask;
import app.albetia.ui.download.DownloadThreadInfo;
import app.albetia.ui.download.FileDownloader;
import app.albetia.ui.download.HttpConfig;
import app.albetia.ui.download.HttpHeader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class AlbeTiaFragment extends Fragment implements OnlineSongAdapter.OnlineSongListener, SeekBar.OnSeekBarChangeListener {
    public static final int INITIAL_PROGRESS = 0;
    public static final int NO_POSITION = -1;

    public TextView startTimeText;
    public TextView endTimeText;
    public Handler handler = new Handler();
    public Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            throw null;
        }
    };

    public ImageView playPauseButton;

    /**
     * Replaced by each showCutDialog call. PlayButtonListener and PlaybackMonitor read it through
     * this field, so they act on the player of the latest cut dialog.
     */
    public MediaPlayer mediaPlayer;

    public CrystalRangeSeekbar rangeSeekbar;
    public Button cancelButton, saveButton;
    /**
     * Milliseconds of the selected range, written only by the range bar listener and used to seek,
     * to stop playback and to pick the bytes to copy.
     */
    public long startPosition, endPosition;
    public TextView titleText;
    /**
     * Percent reached by the previous onProgress call, used as the start value of the next bar
     * animation.
     */
    public int lastProgress = 0;

    /**
     * Subset of allList whose categoryIndex equals categoryId, the list shown by the adapter.
     */
    public ArrayList<AudioItem> filteredList;
    public ArrayList<AudioItem> allList;
    public int categoryId;
    public OnlineSongAdapter adapter = null;
    public AlertDialog downloadDialog = null;
    public DownloadManager downloader;
    /**
     * Id returned by downloader.add, which CancelDownloadListener passes to cancel.
     */
    public int downloadId;
    public AlertDialog cutDialog = null;
    public RecyclerView recyclerView;
    public RoundedHorizontalProgressBar progressBar;
    /**
     * sourceFile is the downloaded song; outputFile is the cut copy whose path goes into the next
     * activity.
     */
    public File sourceFile, outputFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate runs, since a missing bundle throws here.
        // "allList" must hold an ArrayList of AudioItem or the cast below fails.
        getArguments().getInt("pos");
        categoryId = getArguments().getInt("num");
        getArguments().getString("cat");
        allList = (ArrayList<AudioItem>) getArguments().getSerializable("allList");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container must not be null, as its context is used. Inflating with a null parent ignores
        // the root's layout params.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_default_tab, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the fragment replaces downloader with a new
        // manager with three worker threads over a fresh OkHttp client. startDownload and
        // CancelDownloadListener use whichever manager is current.
        DownloadManager.Builder builder = new DownloadManager.Builder();
        builder.context = getActivity();
        builder.downloader = new OkHttpDownloader(new okhttp3.OkHttpClient.Builder().build());
        builder.threadPoolSize = 3;
        downloader = new DownloadManager(builder);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.main_recyclerView);
        filteredList = new ArrayList<>();
        // Keeps only songs whose categoryIndex equals categoryId, in their original order. No
        // match gives an empty list.
        for (int i = 0; i < allList.size(); i++) {
            if (allList.get(i).categoryIndex == categoryId) {
                filteredList.add(allList.get(i));
            }
        }
        // The adapter gets filteredList itself, so later changes to that list show after
        // notifyDataSetChanged.
        adapter = new OnlineSongAdapter(filteredList, getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Set after setAdapter; the adapter reaches this fragment through OnlineSongListener.
        adapter.listener = this;

        // The download dialog is built once per view and only shown later by startDownload.
        // progressBar is kept for the onProgress callback to animate.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.video_download_dialog, null);
        progressBar = v.findViewById(R.id.rh_progress_bar);
        Button cancelBtn = v.findViewById(R.id.bt_cancel);
        cancelBtn.setOnClickListener(new CancelDownloadListener(this));
        dialogBuilder.setView(v);
        // Not cancelable, so it closes only through the Cancel button or when onSuccess dismisses
        // it.
        dialogBuilder.setCancelable(false);
        downloadDialog = dialogBuilder.create();

    }

    /**
     * Starts the same URL on two paths: FileDownloader's task queue, and the DownloadManager
     * request whose callbacks drive the progress bar and open the cut dialog.
     */
    public void startDownload(String url) {
        Log.d("ddddddddd=-=-=->", "111===Path===" + url);
        // The name is the text after the last '/', e.g. "/music/song.mp3" gives "song.mp3", and
        // any query string stays in it. With no '/', index is -1 and the whole url is used.
        int index = url.lastIndexOf('/');
        String name = url.substring(index + 1, url.length());

        // Queue the file in the app's own downloader, resuming a stored task when there is one
        androidx.fragment.app.FragmentActivity activity = getActivity();
        // Created with this activity on first use and shared by later calls.
        if (FileDownloader.instance == null) {
            FileDownloader.instance = new FileDownloader(activity);
        }
        FileDownloader fileDownloader = FileDownloader.instance;
        // saveDir is empty, so the isEmpty test below always picks the app cache directory for a
        // new task.
        String saveDir = "";
        ConcurrentHashMap<String, DownloadTask> pausedTasks = FileDownloader.pausedTasks;
        DownloadTask task;
        // A paused task is taken out of pausedTasks and reused. Otherwise a stored task is loaded,
        // each database query locked on the database singleton.
        if (pausedTasks.containsKey(url)) {
            task = pausedTasks.remove(url);
        } else {
            DownloadDatabase database = DownloadDatabase.getInstance(fileDownloader.context);
            synchronized (database) {
                task = database.taskDao.queryTask(url);
            }
            if (task != null) {
                // The thread list is cleared before refilling, so it holds only the records stored
                // for this url.
                task.threads.clear();
                DownloadDatabase threadDatabase = DownloadDatabase.getInstance(fileDownloader.context);
                List<DownloadThreadInfo> threads;
                synchronized (threadDatabase) {
                    threads = threadDatabase.threadDao.queryThreads(url);
                }
                task.threads.addAll(threads);
            }
        }
        // A new task uses the url as both url and key. A found task is marked resumed instead.
        if (task == null) {
            task = new DownloadTask();
            task.url = url;
            task.key = url;
            task.saveDir = TextUtils.isEmpty(saveDir) ? fileDownloader.context.getCacheDir().getAbsolutePath() : saveDir;
            task.fileName = "";
        } else {
            task.resumed = true;
        }
        // The header list is rebuilt on each call and replaces any headers the task had. "Range:
        // bytes=0-" asks for the whole body from the first byte.
        ArrayList<HttpHeader> headers = new ArrayList<>();
        headers.add(new HttpHeader("Accept",
                "image/gif, image/jpeg, image/pjpeg, image/pjpeg,application/x-shockwave-flash, application/xaml+xml,application/vnd.ms-xpsdocument, application/x-ms-xbap,application/x-ms-application, application/vnd.ms-excel,application/vnd.ms-powerpoint, application/msword, */*"));
        headers.add(new HttpHeader("Accept-Ranges", "bytes"));
        headers.add(new HttpHeader("Charset", "UTF-8"));
        headers.add(new HttpHeader("Connection", "Keep-Alive"));
        headers.add(new HttpHeader("Accept-Encoding", "identity"));
        headers.add(new HttpHeader("Range", "bytes=0-"));
        // The list above holds no User-Agent, so HttpConfig.USER_AGENT is always added.
        boolean hasUserAgent = false;
        for (HttpHeader header : headers) {
            if (header.name.equalsIgnoreCase("User-Agent")) {
                hasUserAgent = true;
                break;
            }
        }
        if (!hasUserAgent) {
            headers.add(new HttpHeader("User-Agent", HttpConfig.USER_AGENT));
        }
        // Under HTTP rules, If-Match makes the server refuse the request when the resource's
        // current ETag differs from the one stored on the task.
        if (!TextUtils.isEmpty(task.eTag)) {
            headers.add(new HttpHeader("If-Match", task.eTag));
        }
        task.headers = headers;
        // No listener is set, so onProgress reads the length through DownloadRunnable.currentTask
        // instead.
        task.listener = null;
        task.stopped = false;
        // At most 10 tasks run at once, the rest wait
        ConcurrentHashMap<String, DownloadTask> runningTasks = FileDownloader.runningTasks;
        if (runningTasks.size() >= 10) {
            FileDownloader.waitingQueue.add(task);
        } else {
            // Keyed by url, so starting the same url again replaces its entry in runningTasks.
            runningTasks.put(url, task);
            FileDownloader.executor.execute(new DownloadRunnable(fileDownloader.context, task));
        }

        downloadDialog.show();

        DownloadRequest.Builder requestBuilder = new DownloadRequest.Builder();
        Uri uri = Uri.parse(url);
        Objects.requireNonNull(uri, "uri == null");
        requestBuilder.uri = uri;
        String scheme = uri.getScheme();
        // Only http and https pass. Any other scheme throws here, after the FileDownloader task
        // was queued and the dialog shown.
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            throw new IllegalArgumentException("url should start with http or https");
        }
        requestBuilder.retryTime = 5;
        TimeUnit unit = TimeUnit.SECONDS;
        Objects.requireNonNull(unit, "unit == null");
        // 2 seconds becomes 2000 ms and 1 second 1000 ms, far below Integer.MAX_VALUE, so neither
        // range check can throw with these values.
        long retryInterval = unit.toMillis(2L);
        if (retryInterval > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("interval too large");
        }
        requestBuilder.retryInterval = retryInterval;
        long progressInterval = unit.toMillis(1L);
        if (progressInterval > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("interval too large");
        }
        requestBuilder.progressInterval = progressInterval;
        requestBuilder.priority = Priority.HIGH;
        requestBuilder.allowedNetworkTypes = 1;

        StringBuilder destination = new StringBuilder();
        String separator = File.separator;
        // mkdir creates only the last folder, so the external storage root must already exist.
        File folder = new File(new StringBuilder(Environment.getExternalStorageDirectory().toString())
                .append(separator).append(MyApplication.songFolderName).toString());
        if (!folder.exists()) {
            folder.mkdir();
        }
        // e.g. with the folder "<storage>/Songs" and name "song.mp3" the destination is
        // "<storage>/Songs/song.mp3".
        destination.append(folder.getAbsolutePath() + separator);
        destination.append(name);
        Log.d("ddddddddd=-=-=->", "111===Path===" + destination.toString());
        String destinationPath = destination.toString();
        // A url ending in '/' gives an empty name, so the path is the existing song folder itself
        // and this throws.
        if (new File(destinationPath).isDirectory()) {
            throw new IllegalArgumentException("destinationFilePath cannot be a directory");
        }
        requestBuilder.destinationFilePath = destinationPath;
        requestBuilder.downloadCallback = new DownloadCallback() {
            @Override
            public void onFailure(int downloadId, int statusCode, String errorMsg) {
                Log.d("ddddddddd=-=-=->", "===onFailure===");

            }

            @Override
            public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
                Log.d("ddddddddd=-=-=->", "===onProgress===");

                // Prefers the total length known to DownloadRunnable's current task over
                // totalBytes, e.g. 300,000 of 1,200,000 bytes gives 25. When both totals are 0 the
                // update is skipped, which avoids a division by zero.
                long contentLength = DownloadRunnable.currentTask.totalLength;
                if (contentLength != 0 || totalBytes != 0) {
                    long progress = (bytesWritten * 100) / (contentLength != 0 ? contentLength : totalBytes);
                    new StringBuilder().append(" ").append(progress);
                    int newProgress = (int) progress;
                    ProgressAnimation anim = new ProgressAnimation(progressBar, lastProgress, newProgress);
                    // A zero duration makes the bar jump straight from lastProgress to the new
                    // value.
                    anim.setDuration(0);
                    progressBar.startAnimation(anim);
                    lastProgress = newProgress;
                }
            }

            @Override
            public void onRetry(int downloadId) {
                Log.d("ddddddddd=-=-=->", "===onRetry===");

            }

            @Override
            public void onStart(int downloadId, long totalBytes) {
                Log.d("ddddddddd=-=-=->", "===onStart===");

            }

            @Override
            public void onSuccess(int downloadId, String filePath) {

                Log.d("ddddddddd=-=-=->", "===onSuccess===" + filePath);
                Toast.makeText(getActivity(), "Downloaded Successfully", Toast.LENGTH_SHORT).show();
                // Checked first because the Cancel button may already have closed the dialog.
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.dismiss();
                }
                adapter.notifyDataSetChanged();
                // Resets the bar to 0 so the next download starts from an empty bar.
                ProgressAnimation anim = new ProgressAnimation(progressBar, 0f, 0f);
                anim.setDuration(0);
                progressBar.startAnimation(anim);

                // Errors from building the cut dialog are only logged, so the callback returns
                // normally.
                try {
                    showCutDialog(new File(filePath));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

        };
        final DownloadRequest request = new DownloadRequest(requestBuilder, null);

        // Enqueue the request; the id is -1 when the same uri is already downloading
        downloadId = downloader.add(request);

    }

    /**
     * Builds the range-cut dialog for a downloaded file. Each call creates a new MediaPlayer,
     * which is released when the dialog is dismissed, or at once if the file can't be loaded.
     */
    public void showCutDialog(File file) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.audio_player1, null);

        titleText = v.findViewById(R.id.video_title);
        cancelButton = v.findViewById(R.id.buttonCancel);
        saveButton = v.findViewById(R.id.buttonSave);
        startTimeText = v.findViewById(R.id.textViewStart);
        endTimeText = v.findViewById(R.id.textViewEnd);
        rangeSeekbar = v.findViewById(R.id.rangeSeekbar);
        playPauseButton = v.findViewById(R.id.play_pause);
        sourceFile = new File(file.getPath());


        // A fresh player per dialog; the dismiss listener stops, resets and releases it.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // At the end of playback the icon goes back to play and the player rewinds to the
                // range start for the next press.
                playPauseButton.setImageResource(R.drawable.play_but1);
                mediaPlayer.seekTo((int) startPosition);
            }
        });
        try {
            mediaPlayer.setDataSource(getActivity(), Uri.parse(file.getPath()));
            // prepare() is synchronous, so getDuration below already has the track length.
            mediaPlayer.prepare();
        } catch (Exception e1) {
            e1.printStackTrace();
            Toast.makeText(getActivity(), "Music can not be loaded", Toast.LENGTH_SHORT).show();
            // On failure the player is released and no dialog is built, so the user sees only the
            // toast.
            mediaPlayer.release();
            return;
        }

        // Duration is in milliseconds and fileLength in bytes; the save button uses both to map
        // time to bytes.
        final long duration = mediaPlayer.getDuration();
        final long fileLength = sourceFile.length();
        // Range from 0 to the track length
        rangeSeekbar.selectedMinValue = 0.0F;
        rangeSeekbar.absoluteMinValue = 0.0F;
        rangeSeekbar.selectedMaxValue = rangeSeekbar.absoluteMaxValue = duration;

        playPauseButton.setOnClickListener(new PlayButtonListener(this, duration));

        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minVal, Number maxVal) {
                startTimeText.setText(formatDuration((long) minVal));
                endTimeText.setText(formatDuration((long) maxVal));
                startPosition = (long) minVal;
                endPosition = (long) maxVal;
                // Each change seeks to the new start, so playback resumes from the chosen range
                // start.
                mediaPlayer.seekTo((int) startPosition);
            }
        });
        titleText.setText(file.getName());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing runs the dismiss listener, which releases this dialog's player.
                cutDialog.dismiss();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File originFile = new File(file.getPath());
                // Map the selected time range to a byte range of the file
                long startByte = (startPosition * fileLength) / duration;
                long endByte = (endPosition * fileLength) / duration;
                // e.g. a range of 30,000 to 45,000 ms of a 60,000 ms, 3,000,000-byte file gives
                // bytes 1,500,000 to 2,250,000, so 750,000 bytes are copied.
                long startEndByte = endByte - startByte;

                try {
                    // The target file is created empty before copying.
                    String destinationPath = buildCutFilePath(originFile.getName());
                    BufferedInputStream bis = new BufferedInputStream(new FileInputStream(sourceFile));
                    bis.skip(startByte);
                    outputFile = new File(destinationPath);
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outputFile));
                    // Copies exactly startEndByte bytes one at a time through the buffered
                    // streams. A zero-length range copies nothing and leaves an empty file.
                    while (startEndByte-- > 0) {
                        bos.write(bis.read());
                    }
                    bis.close();
                    bos.close();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Music can not be saved", Toast.LENGTH_SHORT).show();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Music can not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Dismissed before leaving so the player is released while the activity finishes.
                cutDialog.dismiss();
                // Not opened for a result: start CreateVideoMakerActivity with the cut file and
                // finish. Opened for a result: return the same extras to the caller with result
                // code 234 and finish.
                if (!SongAddActivity.openedForResult) {
                    Intent intent = new Intent(getActivity(), CreateVideoMakerActivity.class);
                    intent.putExtra("video_creation_folder_name", SelectImageSwapActivity.folderName);
                    intent.putExtra("musicuri", outputFile.getPath());
                    intent.putExtra("musicitem", 3);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                } else if (SongAddActivity.openedForResult) {
                    Intent intent1 = new Intent(getActivity(), CreateVideoMakerActivity.class);
                    intent1.putExtra("video_creation_folder_name", SelectImageSwapActivity.folderName);
                    intent1.putExtra("musicuri", outputFile.getPath());
                    intent1.putExtra("musicitem", 3);
                    getActivity().setResult(234, intent1);
                    getActivity().finish();
                }
            }
        });
        builder.setView(v);
        // Cancelable, so back or an outside tap also dismisses and releases the player.
        builder.setCancelable(true);
        cutDialog = builder.create();
        cutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // stop, reset and release run in this order each time the dialog closes.
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        });
        cutDialog.show();
    }

    /**
     * Prefixes the file name with "CutAudio_" inside the song folder, e.g. "song.mp3" becomes
     * "<storage>/<songFolderName>/CutAudio_song.mp3". mkdirs creates any missing parent folders.
     * createNewFile leaves an existing file in place, and FileOutputStream later truncates it.
     */
    public String buildCutFilePath(String fileName) throws IOException {

        File folder = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + MyApplication.songFolderName + File.separator + "CutAudio_");
        if (!folder.getParentFile().exists()) {
            folder.getParentFile().mkdirs();
        }

        String cutPath = folder.getPath() + fileName;
        File file = new File(cutPath);
        file.createNewFile();
        return cutPath;
    }


    /**
     * Zero, negative or day-or-longer values give "00:00". Otherwise hours appear only when
     * nonzero, e.g. 65,000 ms gives "01:05" and 3,725,000 ms gives "1:02:05". Digits follow the
     * default locale.
     */
    public static String formatDuration(long millis) {
        String timestamp = "00:00";
        if (millis > 0 && millis < TimeUnit.DAYS.toMillis(1)) {
            int totalSeconds = (int) (millis / 1000);
            int seconds = totalSeconds % 60;
            int minutes = (totalSeconds / 60) % 60;
            int hours = totalSeconds / 3600;

            Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
            timestamp = hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                    : formatter.format("%02d:%02d", minutes, seconds).toString();
        }
        return timestamp;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(seekRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(seekRunnable);
        seekBar.getProgress();
        throw null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
}
