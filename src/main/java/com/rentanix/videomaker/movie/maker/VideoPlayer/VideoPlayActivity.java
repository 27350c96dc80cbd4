/*
 * Shows a finished movie or image from a source directory, plays the video on a looping custom
 * player with its own seek bar and fading progress thumb, and offers back, home and share buttons.
 * onCreate decides once between video mode and image mode from the files it finds. It loads a
 * native ad when a network is present, and, when opened as a result screen, copies the output into
 * a public folder after the storage permission is granted. The touch handler, seek bar callbacks,
 * prepared listener and lifecycle methods share isPaused, savedPosition and canSeek. Between them
 * these keep the user's pause choice and the playback position across pauses and seeks.
 */
package com.rentanix.videomaker.movie.maker.VideoPlayer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Activity.FirstScreenActivity;
import com.rentanix.videomaker.movie.maker.Activity.MainActivity;
import com.rentanix.videomaker.movie.maker.Default.CustomView.VideoView;
import com.rentanix.videomaker.movie.maker.Default.MyApplication;
import com.unity3d.ads.UnityAds;

import app.ads.FacebookAdListener;
import app.editor.video.maker.main.base.BaseActivity;
import app.rating.RateUsDialog;
import app.allvideos.model.BitmapUtils;
import app.allvideos.model.DensityUtils;
import app.common.helper.CommonHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoPlayActivity extends BaseActivity
        implements SeekBar.OnSeekBarChangeListener {

    /**
     * Static, so it outlives this activity: the rate dialog in saveFile appears at most once per
     * process, even across several results.
     */
    public static boolean isRateDialogShown;
    /**
     * Taken from the "as_like_activity" extra and true when the extra is missing. It chooses
     * between saving the output and just showing an ad at the end of onCreate.
     */
    public boolean asLikeActivity;
    public LinearLayout adLinearLayout;
    public NativeAdLayout nativeAdLayout;
    public NativeAd fbNativeAd;
    public View progressBarThumb;
    public TextView durationText;
    public TextView currentTimeText;
    public ProgressBar progressBar;
    public ImageView thumbImage;
    public SeekBar seekBar;
    public VideoView videoView;
    public ImageView playImage;
    public Handler handler;
    public Runnable hideThumbRunnable;
    public ValueAnimator thumbFadeAnimator;
    public ViewGroup videoContentsContainer;
    public ImageView imageView;
    public Context context;

    public String imagePath = null;
    public String videoPath = null;
    public String thumbnailPath = null;

    /**
     * isVideoMode is fixed in onCreate. isPaused records only the user's tap-to-pause choice, so
     * lifecycle pauses and seek-bar drags never change it.
     */
    public boolean isVideoMode, isPaused = false;
    /**
     * Stored by onPause and applied by seekTo in the prepared listener, so it is 0 on first
     * playback.
     */
    public int savedPosition = 0;

    public ImageView backArrow, homeButton, shareButton;

    public Space space;

    public UnifiedNativeAd admobNativeAd;
    public FrameLayout adPlaceholderLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        setContentView(R.layout.activity_video_play);

        adPlaceholderLayout = findViewById(R.id.lytTempBig);

        space = findViewById(R.id.space);
        ViewGroup.LayoutParams params = space.getLayoutParams();
        // The spacer gets one fifth of the screen height, for example 1920 / 5 = 384 pixels, using
        // the height recorded by FirstScreenActivity.
        params.height = FirstScreenActivity.screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        space.setLayoutParams(params);

        UnityAds.show(this, "video");
        Log.e("h----", "StartActivity-----DisplayInterstitialAd....");
        if (UnityAds.isReady("video")) {
            Log.e("h----", "isReady....");
            UnityAds.show(this, "video");
        }

        // Stays null if the service lookup throws, which the check below treats as no network.
        NetworkInfo activeNetwork = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetwork = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isNetworkAvailable = activeNetwork != null && activeNetwork.isConnectedOrConnecting();

        // Both branches hide the placeholder. The native ad is only requested when a connection
        // exists or is being made.
        if (isNetworkAvailable) {
            adPlaceholderLayout.setVisibility(View.GONE);
            nativeAdLayout = findViewById(R.id.native_ad_container);
            fbNativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
            fbNativeAd.loadAd();

            fbNativeAd.setAdListener(new FacebookAdListener(this));
        } else {
            adPlaceholderLayout.setVisibility(View.GONE);
        }

        context = this;

        handler = new Handler();

        asLikeActivity = getIntent().getBooleanExtra("as_like_activity", true);

        isVideoMode = false;

        // Resolution order: if MV.mp4 exists the screen is in video mode and MI.jpeg, if present,
        // is only a poster frame. If only MI.jpeg exists the screen is in image mode.
        String sourceDirPath = getIntent().getStringExtra("source_dir_path");
        File videoFile = new File(sourceDirPath, "MV.mp4");
        File thumbnailFile = new File(sourceDirPath, "MI.jpeg");
        if (videoFile.exists()) {
            isVideoMode = true;
            videoPath = videoFile.getAbsolutePath();
            if (thumbnailFile.exists()) {
                thumbnailPath = thumbnailFile.getAbsolutePath();
            }
        } else if (thumbnailFile.exists()) {
            imagePath = thumbnailFile.getAbsolutePath();
        }

        // When neither file exists, the extra is treated as the video path itself, so a caller may
        // pass a video file path instead of a directory.
        if (videoPath == null && imagePath == null) {
            videoPath = sourceDirPath;
            isVideoMode = true;
        }

        Log.d("jjjjjj--->", "000---path---" + videoPath);
        Log.d("jjjjjj--->", "111---path---" + isVideoMode);

        backArrow = findViewById(R.id.saveshare_back_arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        homeButton = findViewById(R.id.saveshare_home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP brings back an existing MainActivity and closes the activities above
                // it instead of stacking another copy.
                Intent intent = new Intent(context, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        shareButton = findViewById(R.id.saveshare_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoPath != null) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath)));
                    startActivity(Intent.createChooser(share, "Share Video !!!"));
                } else if (videoPath == null) {
                    Toast.makeText(VideoPlayActivity.this, "Video URL Is Null...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        videoContentsContainer = findViewById(R.id.video_contents_container);
        videoView = findViewById(R.id.video_view);
        thumbImage = findViewById(R.id.video_thumb_image);
        playImage = findViewById(R.id.video_play_image);
        seekBar = findViewById(R.id.video_seek_bar);
        progressBar = findViewById(R.id.video_progress_bar);
        progressBarThumb = findViewById(R.id.video_progress_bar_thumb);
        currentTimeText = findViewById(R.id.current_video_time_text);
        durationText = findViewById(R.id.video_duration_text);

        // Start state: no play icon and an invisible thumb until the user pauses or drags.
        playImage.setVisibility(View.GONE);
        progressBarThumb.setAlpha(0);
        seekBar.setOnSeekBarChangeListener(this);

        // The fade takes the thumb alpha from 1 to 0 over 200 ms. The runnable is posted 500 ms
        // after playback resumes, so the thumb stays visible for half a second before fading.
        thumbFadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        thumbFadeAnimator.setDuration(200);
        thumbFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                progressBarThumb.setAlpha((float) valueAnimator.getAnimatedValue());
            }
        });
        hideThumbRunnable = new Runnable() {
            @Override
            public void run() {
                thumbFadeAnimator.start();
            }
        };

        imageView = findViewById(R.id.image_view);
        // Video mode hides the still-image view, and image mode hides the whole video container.
        // Only video mode hands a path to the player.
        if (isVideoMode) {
            imageView.setVisibility(View.GONE);

            if (thumbnailPath != null) {
                try {
                    // Decode the thumbnail at full quality and let BitmapUtils adjust it
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inScaled = false;
                    options.inDither = false;
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(thumbnailPath, options);
                    Bitmap adjustedBitmap = BitmapUtils.rotateByExif(thumbnailPath, bitmap);
                    // rotateByExif may return its input unchanged. Recycling then would hand a
                    // recycled bitmap to the ImageView, so only a distinct original is recycled.
                    if (bitmap != adjustedBitmap) {
                        bitmap.recycle();
                    }
                    thumbImage.setImageBitmap(adjustedBitmap);
                } catch (Exception e) {
                }
            }

            Log.d("jjjjjj--->", "222---path---" + videoPath);

            videoView.setVideoPath(videoPath);
        } else {
            videoContentsContainer.setVisibility(View.GONE);
            // Decoding runs in the same way as the poster above. Any failure leaves the image view
            // empty without telling the user.
            if (imagePath != null) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.inScaled = false;
                    options.inDither = false;
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                    Bitmap adjustedBitmap = BitmapUtils.rotateByExif(imagePath, bitmap);
                    if (bitmap != adjustedBitmap) {
                        bitmap.recycle();
                    }
                    imageView.setImageBitmap(adjustedBitmap);
                } catch (Exception e) {
                }
            }
        }

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Runs each time the player is prepared. It restores savedPosition and honours the
                // user's pause. It then sets both bars' maximum to the duration in milliseconds,
                // so seek-bar progress, seekTo and formatTime all use the same unit.
                mediaPlayer.setLooping(true);
                videoView.seekTo(savedPosition);
                if (isPaused) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                        // Re-arms user seeking once the player finishes the seek started in
                        // onProgressChanged, so a fast drag cannot queue many seeks.
                        canSeek = true;
                    }
                });
                seekBar.setMax(videoView.getDuration());
                progressBar.setMax(videoView.getDuration());
                durationText.setText(DensityUtils.formatTime(videoView.getDuration()));
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    // The poster image stays on top until the first video frame renders. Returning
                    // false leaves other info handling to the player.
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        thumbImage.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });
        videoView.setProgressListener(new VideoPlayActivityProgressHandler(this));
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the finger lift toggles play and pause. Returning true consumes the whole
                // gesture, which is what lets the ACTION_UP arrive at all.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (isPaused) {
                        videoView.start();
                        playImage.setVisibility(View.GONE);
                        handler.postDelayed(hideThumbRunnable, 500);
                        isPaused = false;
                    } else {
                        videoView.pause();
                        playImage.setVisibility(View.VISIBLE);
                        // end() jumps the fade to its final value of 0, so the alpha must be set
                        // back to 1 after it, not before. A pending delayed fade is also cancelled
                        // so it cannot hide the thumb while paused.
                        handler.removeCallbacks(hideThumbRunnable);
                        thumbFadeAnimator.end();
                        progressBarThumb.setAlpha(1.0f);
                        isPaused = true;
                    }
                }
                return true;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            // Returning true reports the error as handled to the player, so it takes no further
            // error action of its own.
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                return true;
            }
        });

        // Result-screen mode saves a copy, asking for write permission first if needed. Otherwise
        // only an ad is shown.
        if (asLikeActivity) {
            Log.d("SSSSSS====>", "===000===");
            boolean hasPermission = true;
            if (ContextCompat.checkSelfPermission(
                    this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
            if (hasPermission) {
                Log.d("SSSSSS====>", "===111===");
                saveFile();
            } else {
                Log.d("SSSSSS====>", "===222===");
                askWritePermission();
            }
        } else {

            CommonHelper.showAd(this);
        }
    }

    private void askWritePermission() {
        String[] permissions = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // Request code 101 is the one onRequestPermissionsResult checks before saving.
        ActivityCompat.requestPermissions(this, permissions, 101);
    }

    /**
     * Cleared when a user seek starts and set again by the seek-complete listener.
     */
    public boolean canSeek = true;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek, only when no seek is pending, and only for moves of 100 ms or
        // more. For example, at position 5000, dragging to 5050 does not seek but dragging to 5200
        // does. The progress bar, thumb and time text below update for every change, including
        // ones made by code.
        if (fromUser && canSeek) {
            if (Math.abs(progress - videoView.getCurrentPosition()) >= 100) {
                canSeek = false;
                videoView.seekTo(progress);
            }
        }
        progressBar.setProgress(progress);
        // The thumb's left edge follows the fraction played across the width the thumb can travel.
        // For example, progress 3000 of 12000 on a 1000-pixel bar with a 40-pixel thumb places it
        // 0.25 × 960 = 240 pixels from the bar's start.
        progressBarThumb.setX(progressBar.getX() + (progressBar.getProgress() * 1.0f / progressBar.getMax()) * (progressBar.getWidth() - progressBarThumb.getWidth()));
        currentTimeText.setText(DensityUtils.formatTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback halts while dragging and the thumb is forced fully visible. The order of end()
        // and setAlpha matters for the same reason as in the touch handler.
        videoView.pause();
        handler.removeCallbacks(hideThumbRunnable);
        thumbFadeAnimator.end();
        progressBarThumb.setAlpha(1.0f);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A drag resumes playback only if the user had not paused it, because dragging never
        // changes isPaused.
        if (!isPaused) {
            videoView.start();
            handler.postDelayed(hideThumbRunnable, 500);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback is released when the screen leaves view, but only in video mode, since the
        // image mode never gave the player a path.
        if (isVideoMode) {
            videoView.stopPlayback();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onPause() {
        // The position is read after pausing and before super.onPause, so the prepared listener
        // can return to it later.
        if (isVideoMode) {
            videoView.pause();
            savedPosition = videoView.getCurrentPosition();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (isVideoMode) {
            // paused is a field of the custom VideoView. Playback restarts only when the player is
            // paused and the user had not chosen to pause it.
            if (videoView.paused && !isPaused) {
                videoView.start();
            }
        }

        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101: {
                try {
                    // The request code matches askWritePermission. An empty result array, which a
                    // cancelled request delivers, throws here and is swallowed, so nothing is
                    // saved.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        saveFile();
                    } else {
                        // On API 23 and above the rationale check is false after the user chose
                        // not to be asked again, so no toast appears then. Below 23 the toast
                        // always appears on denial.
                        if (Build.VERSION.SDK_INT < 23 || shouldShowRequestPermissionRationale(permissions[0])) {
                            Toast.makeText(this, "You must allow " + getString(R.string.app_name) + " to access photos, media and files on your device", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public final void saveFile() {
        Log.e("eeeeeeeeeeeeeee", "saveFile...........   ");

        // The rate dialog appears only while the "rateus" preference is false and it has not yet
        // been shown in this process. The save below runs whether or not the dialog appears.
        Boolean rated = PreferenceManager.getDefaultSharedPreferences(VideoPlayActivity.this).getBoolean("rateus", false);

        Log.e("eeeeeeeeeeeeeee", "rateuss...........   " + rated);

        if (rated == false) {
            Log.e("eeeeeeeeeeeeeee", "value...........   " + isRateDialogShown);
            if (isRateDialogShown == false) {
                RateUsDialog rateUsDialog = new RateUsDialog(this);
                rateUsDialog.show();
                isRateDialogShown = true;
            }
        }

        try {
            // Outputs go to a folder named by MyApplication.folderName under the external storage
            // root. Images go into a MovieMakerImages subfolder inside it.
            String defaultFolder = Environment.getExternalStorageDirectory().toString();
            File appFolder = CommonHelper.createDirectory(defaultFolder, MyApplication.folderName);
            defaultFolder = appFolder.getAbsolutePath();
            if (isVideoMode) {

                // The timestamp has one-second resolution, so two saves in the same second give
                // the same file name.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                File savedFile = new File(defaultFolder, "MV_" + timeStamp + ".mp4");
                CommonHelper.copyFile(new File(videoPath), savedFile);

                Log.d("JJJJJJ--->", "---Path---" + savedFile);

                // The media-scanner broadcast makes the gallery index the new copy.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(savedFile));
                sendBroadcast(intent);

                Toast.makeText(this, "Video Saved to Gallery", Toast.LENGTH_SHORT).show();

            } else {
                String imageFolder = CommonHelper.createDirectory(
                        defaultFolder,
                        "MovieMakerImages").getAbsolutePath();

                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                File savedFile = new File(imageFolder, "MI_" + timeStamp + ".jpeg");

                // If imagePath is null, new File throws here and the catch below shows the failure
                // toast.
                CommonHelper.copyFile(new File(imagePath), savedFile);

                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(savedFile));
                sendBroadcast(intent);

                Toast.makeText(this, "SelectImage Saved to gallery", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Problem occurred while saving", Toast.LENGTH_SHORT).show();
        }
    }
}
