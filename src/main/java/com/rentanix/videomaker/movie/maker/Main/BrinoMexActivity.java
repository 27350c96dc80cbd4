/*
 * Runs the video cutting screen. onCreate makes the window fullscreen, loads a native ad only when
 * a network is active, and reads the video path and duration from the intent. It then wires the
 * static timeline view cutterTiming with the video, its file size text and this activity as trim
 * and prepare listener. The save button has two paths. If only part of the video is selected, it
 * pads the span to at least one second, shows the progress dialog and schedules a CutExportTask.
 * If the whole video is selected, it only media-scans the source. The interface callbacks at the
 * end show or cancel the dialog, or post runnables to the UI thread.
 */
package com.rentanix.videomaker.movie.maker.Main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.rentanix.videomaker.R;

import app.videoeditor.listeners.MediaScanRunnable;
import app.videoeditor.listeners.CompletionRunnable;
import app.videoeditor.listeners.CutExportTask;
import app.videoeditor.listeners.NativeAdHandler;
import app.videoeditor.listeners.PlaybackErrorRunnable;
import app.brinomex.listener.SeekMarker;
import app.brinomex.listener.TouchMarker;
import app.brinomex.task.TaskScheduler;

import app.common.helper.CommonHelper;

import java.io.File;

public class BrinoMexActivity extends AppCompatActivity implements SeekMarker, TouchMarker {
    public ImageView backArrow;
    public LinearLayout saveButton;
    public FrameLayout tempLayout;
    /**
     * Static and reassigned on each onCreate, so the save handler reads whichever timeline was
     * found last.
     */
    public static BrinoMexTiming cutterTiming;
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdContainer;
    public LinearLayout nativeAdView;
    public UnifiedNativeAd unifiedNativeAd;
    public ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        // Calls finish directly, so the back arrow and the back key both close the screen the same
        // way.
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_cutter);
        tempLayout = findViewById(R.id.lytTemp);
        nativeAdContainer = findViewById(R.id.native_ad_container);

        // Stays false if the connectivity lookup throws. The banner frame is hidden in both
        // branches; only whether a native ad is loaded differs.
        boolean isInternetPresent = false;
        final FrameLayout bannerFrame = findViewById(R.id.framelayout_);
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isInternetPresent = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isInternetPresent) {
            bannerFrame.setVisibility(View.GONE);
            nativeAd = new NativeAd(this, getString(R.string.fb_native_banner));
            nativeAd.setAdListener(new NativeAdHandler(this));
            CommonHelper.init(this);
            nativeAd.loadAd();
        } else {
            bannerFrame.setVisibility(View.GONE);
        }

        backArrow = findViewById(R.id.brinomex_back_arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        String videoPath = "";
        // Kept when the intent is null, and also when both the extra parse and the MediaPlayer
        // fallback fail.
        int maxDuration = 10;
        final Intent intent = getIntent();
        if (intent != null) {
            // The path extra is required: if it is missing, videoPath becomes null and Uri.parse
            // below throws.
            videoPath = intent.getStringExtra("EXTRA_VIDEO_PATH");
            Log.d("KKKKKKKK--->", "-2-Path--" + videoPath);
            // Integer.parseInt throws when the extra is missing or not numeric. The fallback then
            // reads the duration in milliseconds from a temporary MediaPlayer, which is released
            // at once.
            try {
                maxDuration = Integer.parseInt(intent.getStringExtra("VIDEO_TOTAL_DURATION"));
            } catch (Exception ex) {
                try {
                    // MediaPlayer.create returns null when it cannot open the URI. The resulting
                    // NullPointerException is caught, and maxDuration keeps its earlier value.
                    MediaPlayer player = MediaPlayer.create(BrinoMexActivity.this, Uri.parse(videoPath));
                    maxDuration = player.getDuration();
                    player.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.d("KKKKKKKK--->", "-2-Duration--" + maxDuration);
        }

        // Not cancelable by the user; here only onError cancels it.
        progressDialog = new ProgressDialog(BrinoMexActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.trimming_progress));

        cutterTiming = findViewById(R.id.timeLine);
        if (cutterTiming != null) {
            Log.e("tg", "maxDuration = " + maxDuration);
            cutterTiming.setMaxDuration(maxDuration);
            cutterTiming.setOnTrimVideoListener(this);
            cutterTiming.setOnVideoPreparedListener(this);
            cutterTiming.videoUri = Uri.parse(videoPath);
            // show the file size once, in MB above 1000 KB
            if (cutterTiming.videoFileSize == 0L) {
                // The assignment stores the byte length in videoFileSize while dividing for KB.
                // Example: 5,242,880 bytes gives 5120 KB, which is over 1000, so the text reads 5
                // MB. A missing file has length 0, so the guard above lets the size be read again
                // next time.
                long fileSizeKb = (cutterTiming.videoFileSize = new File(cutterTiming.videoUri.getPath()).length()) / 1024L;
                if (fileSizeKb > 1000L) {
                    long fileSizeMb = fileSizeKb / 1024L;
                    cutterTiming.fileSizeText.setText(String.format("%s %s", fileSizeMb, cutterTiming.getContext().getString(R.string.megabyte)));
                } else {
                    cutterTiming.fileSizeText.setText(String.format("%s %s", fileSizeKb, cutterTiming.getContext().getString(R.string.kilobyte)));
                }
            }
            // The same URI feeds both the playback view and the timeline strip.
            cutterTiming.videoView.setVideoURI(cutterTiming.videoUri);
            cutterTiming.videoView.requestFocus();
            cutterTiming.timeLineView.setVideo(cutterTiming.videoUri);
            cutterTiming.setVideoInformationVisibility(true);
        }

        saveButton = findViewById(R.id.brinomex_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toast appears on every click, before any cut has started or finished.
                Toast.makeText(BrinoMexActivity.this, "Cut Video Succesfully...", Toast.LENGTH_SHORT).show();

                // Trimming happens only when the span starts after 0 or ends before the video's
                // end. Otherwise the original file is only media-scanned.
                if (cutterTiming.startPosition > 0 || cutterTiming.endPosition < cutterTiming.duration) {
                    // The play icon is shown and the preview paused before the real duration is
                    // read with MediaMetadataRetriever.
                    cutterTiming.playIcon.setVisibility(View.VISIBLE);
                    cutterTiming.videoView.pause();

                    final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(cutterTiming.getContext(), cutterTiming.videoUri);
                    // This is the duration used by the padding check below, rather than
                    // maxDuration.
                    long videoDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    final File file = new File(cutterTiming.videoUri.getPath());
                    // Clips shorter than one second are padded by the shortfall. Example:
                    // selectedLength 600 moves endPosition forward 400 ms if more than 400 ms
                    // remain after it. Otherwise startPosition is reduced by 400 if it exceeds that.
                    if (cutterTiming.selectedLength < 1000) {
                        if (videoDuration - cutterTiming.endPosition > 1000 - cutterTiming.selectedLength) {
                            cutterTiming.endPosition += 1000 - cutterTiming.selectedLength;
                        } else if (cutterTiming.startPosition > 1000 - cutterTiming.selectedLength) {
                            cutterTiming.startPosition -= 1000 - cutterTiming.selectedLength;
                        }
                    }

                    // The cast requires the timeline's listener to be a BrinoMexActivity.
                    if (cutterTiming.listener != null) {
                        ((BrinoMexActivity) cutterTiming.listener).progressDialog.show();
                    }

                    // The timeline, with any padded startPosition or endPosition, is handed to
                    // CutExportTask together with the source file.
                    TaskScheduler.schedule(new CutExportTask(cutterTiming, "", 0L, "", file));


                } else {
                    // When the whole video is selected, nothing is exported. The media scan runs
                    // on the listener activity's UI thread.
                    if (cutterTiming.listener != null) {
                        ((BrinoMexActivity) cutterTiming.listener).runOnUiThread(new MediaScanRunnable((BrinoMexActivity) cutterTiming.listener, cutterTiming.videoUri));
                    }
                }
            }
        });
    }

    @Override
    public void onTrimStarted() {
        // Shows the same dialog that the save path shows before scheduling the export.
        progressDialog.show();
    }

    @Override
    public void getResult(Uri uri) {
        // Sends the result URI to MediaScanRunnable on the UI thread, the same runnable used when
        // no trim is needed.
        runOnUiThread(new MediaScanRunnable(this, uri));
    }

    @Override
    public void cancelAction() {
        finish();
    }

    @Override
    public void onError(String message) {
        // The dialog is cancelled first, so the error runnable does not run behind an open
        // progress dialog.
        progressDialog.cancel();
        runOnUiThread(new PlaybackErrorRunnable(this));
    }

    @Override
    public void onVideoPrepared() {
        // Runs CompletionRunnable on the UI thread when the timeline reports that the video is
        // prepared.
        runOnUiThread(new CompletionRunnable(this));
    }
}
