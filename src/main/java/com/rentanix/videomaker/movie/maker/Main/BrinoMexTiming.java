/*
 * A compound view for choosing part of a video. The constructor inflates view_brinomex_timing and
 * wires every listener, and onVideoPrepared later sizes the VideoView and sets the initial
 * selection once the duration is known. startPosition and endPosition hold the selection:
 * onRangeSeek changes them from the handles, and onSeekBarProgressChanged keeps the scrub bar
 * between them. During playback a self-repeating handler message feeds setPlaying, which fans the
 * position out to progressListeners, and updateVideoProgress stops at endPosition. Call
 * setMaxDuration and the listener setters before the video is prepared, since onVideoPrepared
 * reads them.
 */
package com.rentanix.videomaker.movie.maker.Main;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.BrinoMex.view.ProgressBarView;
import com.rentanix.videomaker.movie.maker.BrinoMex.view.RangeSeekBarView;
import com.rentanix.videomaker.movie.maker.BrinoMex.view.TiminingView;
import com.rentanix.videomaker.movie.maker.Default.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.allvideos.model.DensityUtils;
import app.brinomex.listener.ProgressListener;
import app.brinomex.listener.SeekMarker;
import app.brinomex.listener.TouchMarker;
import app.videoeditor.listeners.CompletionListener;
import app.videoeditor.listeners.PlayPauseGestureListener;
import app.videoeditor.listeners.PlayerErrorListener;
import app.videoeditor.listeners.PreparedListener;
import app.videoeditor.listeners.RangeSeekListener;
import app.videoeditor.listeners.SeekBarListener;
import app.videoeditor.listeners.TimingChangeListener;
import app.videoeditor.listeners.TouchDetectorListener;

/**
 * The cutter's timeline: the video, a scrub bar, the frame strip with two range handles and the
 * time labels. Positions are in ms; the scrub bar runs from 0 to 1000.
 */
public class BrinoMexTiming extends FrameLayout {
    public SeekBar seekBar;
    public RangeSeekBarView rangeSeekBarView;
    public View videoContainer;
    public View infoContainer;
    public VideoView videoView;
    public ImageView playIcon;
    public TextView fileSizeText;
    public TextView selectionText;
    public TextView timeText;
    public TiminingView timeLineView;
    public ProgressBarView progressBarView;

    public Uri videoUri;
    public String destinationPath;
    public int maxDuration;
    public final List<ProgressListener> progressListeners = new ArrayList<>();
    public SeekMarker listener;
    public TouchMarker preparedListener;

    public int duration;
    public int selectedLength;
    public int startPosition;
    public int endPosition;
    public long videoFileSize;
    /**
     * Starts true and is set again whenever playback reaches the end of the selection.
     */
    public boolean restartPending = true;

    /** Message 2 pushes the playing position to the progress listeners while the video plays. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The message kind is not checked; any message triggers an update and, while the video
            // plays, queues message 2 again 10 ms later, so the loop ends once playback stops or
            // removeMessages(2) is called.
            if (videoView == null) {
                return;
            }
            setPlaying(true);
            if (videoView.isPlaying()) {
                sendEmptyMessageDelayed(2, 10);
            }
        }
    };

    public BrinoMexTiming(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_brinomex_timing, this, true);
        seekBar = findViewById(R.id.cutter_seek_bar);
        progressBarView = findViewById(R.id.cutter_progress_bar);
        rangeSeekBarView = findViewById(R.id.cutter_range_bar);
        timeLineView = findViewById(R.id.cutter_time_line);
        videoContainer = findViewById(R.id.cutter_video_container);
        videoView = findViewById(R.id.cutter_video_view);
        playIcon = findViewById(R.id.cutter_play_icon);
        infoContainer = findViewById(R.id.cutter_time_info);
        fileSizeText = findViewById(R.id.cutter_file_size);
        selectionText = findViewById(R.id.cutter_time_selection);
        timeText = findViewById(R.id.cutter_time);

        // Order matters: setPlaying(false) reaches progressBarView as index 1 of this list.
        progressListeners.add(new TimingChangeListener(this));
        progressListeners.add(progressBarView);
        GestureDetector detector = new GestureDetector(context, new PlayPauseGestureListener(this));
        videoView.setOnErrorListener(new PlayerErrorListener(this));
        videoView.setOnTouchListener(new TouchDetectorListener(this, detector));
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        rangeSeekBarView.addListener(new RangeSeekListener(this));
        rangeSeekBarView.addListener(progressBarView);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        // the strip and the progress line start under the inner edge of the handles
        int margin = rangeSeekBarView.getThumbs().get(0).bitmapWidth;
        ((MarginLayoutParams) timeLineView.getLayoutParams()).setMargins(margin, 0, margin, 0);
        ((MarginLayoutParams) progressBarView.getLayoutParams()).setMargins(margin, 0, margin, 0);
        ((MarginLayoutParams) seekBar.getLayoutParams()).setMargins(margin, 0, margin, 0);
    }

    /**
     * 0 or less means no limit: onVideoPrepared then selects the whole video.
     */
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setOnTrimVideoListener(SeekMarker listener) {
        this.listener = listener;
    }

    public void setOnVideoPreparedListener(TouchMarker listener) {
        this.preparedListener = listener;
    }

    public void setVideoInformationVisibility(boolean visible) {
        infoContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Folder the cuts are written to: the app's video folder on external storage. */
    public String getDestinationPath() {
        // Computed once and cached; the trailing separator lets a file name be appended by plain
        // concatenation.
        if (destinationPath == null) {
            File folder = new File(Environment.getExternalStorageDirectory(), MyApplication.folderName);
            folder.mkdirs();
            destinationPath = folder.getPath() + File.separator;
        }
        return destinationPath;
    }

    public void onVideoPrepared(MediaPlayer mediaPlayer) {
        // fit the video into its box, keeping its proportion
        float videoProportion = (float) mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight();
        int boxWidth = videoContainer.getWidth();
        int boxHeight = videoContainer.getHeight();
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        // Example: a 1920x1080 video (1.78) in a 1000x800 box (1.25) is wider than the box, so it
        // gets 1000x562; a taller video fills the height instead.
        if (videoProportion > (float) boxWidth / (float) boxHeight) {
            lp.width = boxWidth;
            lp.height = (int) ((float) boxWidth / videoProportion);
        } else {
            lp.width = (int) (videoProportion * (float) boxHeight);
            lp.height = boxHeight;
        }
        videoView.setLayoutParams(lp);
        playIcon.setVisibility(VISIBLE);

        duration = videoView.getDuration();
        // Example: duration 60000 and maxDuration 10000 select 25000 to 35000 and put the handles
        // at 41.67 and 58.33 percent. An odd maxDuration loses 1 ms to integer division, a shorter
        // video is selected whole, and equal lengths take the centred branch.
        if (duration >= maxDuration && maxDuration > 0) {
            startPosition = duration / 2 - maxDuration / 2;
            endPosition = duration / 2 + maxDuration / 2;
            rangeSeekBarView.setThumbValue(0, (startPosition * 100f) / duration);
            rangeSeekBarView.setThumbValue(1, (endPosition * 100f) / duration);
        } else {
            startPosition = 0;
            endPosition = duration;
        }
        // Converts to the 0..1000 bar: a start of 25000 in 60000 becomes progress 416.
        setProgressBarPosition(startPosition);
        videoView.seekTo(startPosition);
        selectedLength = endPosition - startPosition;
        rangeSeekBarView.initMaxWidth();

        setTimeFrames();
        setTimeVideo(0);
        if (preparedListener != null) {
            preparedListener.onVideoPrepared();
        }
    }

    /** A handle moved: index 0 sets the start, 1 the end, from its value in percent. */
    public void onRangeSeek(int index, float value) {
        // value is a percent of duration: 41.5 on a 60000 ms video gives startPosition 24900,
        // truncated toward zero. Only the start handle moves the video; both handles update the
        // bar and the label.
        if (index == 0) {
            startPosition = (int) (duration * value / 100L);
            videoView.seekTo(startPosition);
        } else {
            endPosition = (int) (duration * value / 100L);
        }
        setProgressBarPosition(startPosition);
        setTimeFrames();
        selectedLength = endPosition - startPosition;
    }

    public void onSeekBarProgressChanged(int progress, boolean fromUser) {
        // Maps the 0..1000 bar back to ms: progress 500 of a 60000 ms video is 30000. The long
        // cast keeps duration * progress from overflowing int.
        int position = (int) (duration * (long) progress / 1000L);
        // Only user drags are clamped; a programmatic setProgress, as in setProgressBarPosition,
        // reports fromUser false and is ignored here.
        if (fromUser) {
            if (position < startPosition) {
                setProgressBarPosition(startPosition);
                position = startPosition;
            } else if (position > endPosition) {
                setProgressBarPosition(endPosition);
                position = endPosition;
            }
            setTimeVideo(position);
        }
    }

    public void onSeekBarStopTracking(SeekBar seekBar) {
        // The update loop is stopped first so a queued message cannot move the bar after the seek.
        handler.removeMessages(2);
        videoView.pause();
        playIcon.setVisibility(VISIBLE);
        int position = (int) (duration * (long) seekBar.getProgress() / 1000L);
        // Seeks to the bar's value, which onSeekBarProgressChanged has already pulled back inside
        // the selection whenever the drag left it.
        videoView.seekTo(position);
        setTimeVideo(position);
        // false updates only progressBarView.
        setPlaying(false);
    }

    /** Pushes the playing position to all progress listeners, or only to the progress line. */
    public void setPlaying(boolean all) {
        // Nothing is sent until the duration is known, which also avoids dividing by zero.
        if (duration == 0) {
            return;
        }
        int position = videoView.getCurrentPosition();
        float percent = position * 100f / duration;
        if (all) {
            for (ProgressListener item : progressListeners) {
                item.onProgress(position, duration, percent);
            }
        } else {
            progressListeners.get(1).onProgress(position, duration, percent);
        }
    }

    /** Follows playback; at the end of the selection it pauses and rewinds on the next play. */
    public void updateVideoProgress(int time) {
        // Reaching endPosition ends the update loop and pauses, so playback stops at the
        // selection's end.
        if (time >= endPosition) {
            handler.removeMessages(2);
            videoView.pause();
            playIcon.setVisibility(VISIBLE);
            restartPending = true;
            return;
        }
        setProgressBarPosition(time);
        setTimeVideo(time);
    }

    public void setProgressBarPosition(int position) {
        // Skipped while duration is 0, before preparation. 1000L makes the product long: position
        // 30000 of 60000 ms gives 500.
        if (duration > 0) {
            seekBar.setProgress((int) (1000L * position / duration));
        }
    }

    public void setTimeFrames() {
        // Shown as start - end, each in the format of DensityUtils.formatTime.
        selectionText.setText(String.format("%s - %s", DensityUtils.formatTime(startPosition), DensityUtils.formatTime(endPosition)));
    }

    public void setTimeVideo(int position) {
        timeText.setText(DensityUtils.formatTime(position));
    }
}
