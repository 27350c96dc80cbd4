/*
 * Runs the export screen for a video built from still frames. onCreate reads the template,
 * particle, music, motion and speed settings from the launching Intent, then builds a
 * VideoMakerPreview over the static frameBitmaps array on a hidden 640 by 640 layout. It
 * configures the preview and starts a VideoExportThread with the temp_video.mp4 path under the
 * given directory. As the preview's playback listener, the activity swaps the spinner for a
 * percentage bar in updateProgress, while onProcessingFailed removes the temp file and either
 * alerts or closes. Cancelling by back key or button clears showFailureDialog and sets
 * exportAborted, so a later failure callback closes the screen without an alert.
 */
package com.rentanix.videomaker.movie.maker.VideoProcessing;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.Activity.FirstScreenActivity;

import app.kit.video.maker.core.ads.MakeVideoNativeAdListener;
import ads.listeners.SessionActivity;
import app.allvideos.model.CancelTouchListener;
import app.allvideos.model.DensityUtils;
import app.allvideos.model.PreferenceStore;
import app.allvideos.model.TipsData;
import app.common.helper.CommonHelper;
import app.motion.geometry.FloatPoint;
import app.particle.web.ParticleView;
import app.particle.web.ParticleWebViewClient;
import app.video.export.VideoExportThread;
import app.video.export.VideoMakerPreview;
import app.video.export.WatermarkFlipper;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * Implements PlaybackListener so the preview can report back through updateProgress and
 * onProcessingFailed once it is assigned as playbackListener.
 */
public class MakeVideoProcessActivity extends SessionActivity implements VideoMakerPreview.PlaybackListener {

    /**
     * Static, so the frames outlive any one instance of the activity; finish nulls it so the array
     * is no longer referenced after this screen closes.
     */
    public static Bitmap[] frameBitmaps;
    public VideoMakerPreview preview;
    public View processingDialog;
    public ProgressBar loadingBar;
    public ProgressBar savingProgressBar;
    public TextView progressText;
    public ViewGroup videoMakerLayout;
    public View processingMessageHolder;
    public View cancelButton;
    public View processingView;
    public View doneView;
    public PreferenceStore prefStore;
    /**
     * True by default so an export failure shows an alert; both cancel paths set it false so a
     * failure after cancelling just finishes.
     */
    public boolean showFailureDialog = true;
    /**
     * Read in onResume, where a true value triggers the failure alert.
     */
    public boolean pendingFailureDialog = false;
    public Context context;
    public NativeAdLayout nativeAdLayout;

    public NativeAd fbNativeAd;
    public LinearLayout adContainer;

    public UnifiedNativeAd admobNativeAd;
    public FrameLayout tempBigLayout;
    public Space space;
    public List<FloatPoint> animations;
    public int particleType;
    public int particleSubType;
    public int frameType;
    public int frameSubType;
    public int musicSubType;
    public boolean motion;
    public float speed;
    public String fileDir;
    public String mp4Path;

    public Uri musicUri;
    public int musicItem;
    public String imagePath;
    public String tempVideoPath;

    @Override
    public void finish() {
        Log.d("PPPPPP====>", "===finish===");
        frameBitmaps = null;
        super.finish();
    }

    @Override
    public void onBackPressed() {
        Log.d("PPPPPP====>", "===onBackPressed===");
        // The saving bar becomes visible only on the first progress update, so back cancels only
        // during the spinner phase; once percentages are showing it only shows a toast.
        if (savingProgressBar.getVisibility() == View.VISIBLE) {
            Toast.makeText(MakeVideoProcessActivity.this, "Please Wait...Creating Video Processing...!!!", Toast.LENGTH_SHORT).show();
        } else {
            // The flag is cleared before aborting so that a following failure callback finishes
            // quietly instead of alerting.
            showFailureDialog = false;
            stopVideoRendering();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_make_video_process);
        setFinishOnTouchOutside(false);
        // Keeps the display awake for as long as this activity is showing, which covers the export
        // it starts.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Both calls make the window background transparent; the second replaces the resource set
        // by the first with an equivalent ColorDrawable.
        getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
        getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tempBigLayout = findViewById(R.id.lytTempBig);
        space = findViewById(R.id.space);
        ViewGroup.LayoutParams params = space.getLayoutParams();
        // The spacer gets one fifth of the screen height recorded by FirstScreenActivity, e.g.
        // 1920 gives 384.
        params.height = FirstScreenActivity.screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        space.setLayoutParams(params);


        // netInfo stays null if the service lookup throws, and the null is then treated as offline
        // below.
        NetworkInfo netInfo = null;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            netInfo = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The Facebook native ad is requested only when a connection is active or being made, and
        // its listener receives the result. The big placeholder layout is hidden either way.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            tempBigLayout.setVisibility(View.GONE);
            nativeAdLayout = findViewById(R.id.native_ad_container);
            fbNativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
            fbNativeAd.loadAd();
            fbNativeAd.setAdListener(new MakeVideoNativeAdListener(this));
        } else {
            tempBigLayout.setVisibility(View.GONE);
        }


        context = this;
        prefStore = new PreferenceStore(this);
        DensityUtils.initScreenSize(this);
        DensityUtils.initDensity(this);
        videoMakerLayout = findViewById(R.id.video_maker_layout);
        // The render surface gets a fixed 640 by 640 size regardless of the device, and alpha 0
        // keeps it laid out but invisible to the user.
        CommonHelper.setSize(videoMakerLayout, 640.0F, 640.0F);
        videoMakerLayout.setAlpha(0);

        processingDialog = findViewById(R.id.video_processing_dialog);
        loadingBar = findViewById(R.id.loading_bar);
        savingProgressBar = findViewById(R.id.video_saving_progress_bar);
        progressText = findViewById(R.id.progress_text);
        processingMessageHolder = findViewById(R.id.processing_message_holder);
        cancelButton = findViewById(R.id.cancel_video_rendering_button);
        processingView = findViewById(R.id.processing_view);
        doneView = findViewById(R.id.done_view);

        Intent intent = getIntent();

        try {
            // Unchecked cast from the serialized extra; if reading throws, animations stays null
            // and null is what setSequence receives.
            animations = (List<FloatPoint>) intent.getSerializableExtra("animations_list");
        } catch (Exception e) {
        }
        // Missing extras fall back to these defaults: 0 for the type fields, motion on, speed 1.0.
        particleType = intent.getIntExtra("particle_type", 0);
        particleSubType = intent.getIntExtra("particle_sub_type", 0);
        frameType = intent.getIntExtra("frame_type", 0);
        frameSubType = intent.getIntExtra("frame_sub_type", 0);
        intent.getIntExtra("music_type", 0);
        musicSubType = intent.getIntExtra("music_sub_type", 0);
        motion = intent.getBooleanExtra("motion", true);
        speed = intent.getFloatExtra("speed", 1.0f);
        fileDir = intent.getStringExtra("file_dir");

        // The musicuri extra is required, since Uri.parse and the contains check below are called
        // on it directly.
        musicUri = Uri.parse(intent.getStringExtra("musicuri"));
        musicItem = intent.getIntExtra("musicitem", 0);

        // Fixed file names under fileDir; tempVideoPath is the one this class passes to the export
        // thread and deletes on failure.
        File filesImage = new File(fileDir, "MI.jpeg");
        imagePath = filesImage.getAbsolutePath();
        File filesVideo = new File(fileDir, "MV.mp4");
        mp4Path = filesVideo.getAbsolutePath();
        File tempVideo = new File(fileDir, "temp_video.mp4");
        tempVideoPath = tempVideo.getAbsolutePath();


        // Music outside the app's own package is a plain file path
        if (!intent.getStringExtra("musicuri").contains(getPackageName())) {
            musicUri = Uri.fromFile(new File(intent.getStringExtra("musicuri")));
            Log.d("kkklll===>", "000===Uri===" + musicUri);
        }

        Log.d("kkklll===>", "111===Uri===" + musicUri);
        Log.d("kkklll===>", "222===UriType===" + musicSubType);

        // The preview is built on the invisible layout with the static frame array, and the music
        // Uri is passed straight through.
        preview = new VideoMakerPreview(this, videoMakerLayout, frameBitmaps, true, musicUri);
        WatermarkFlipper watermarkFlipper = new WatermarkFlipper(this, videoMakerLayout);
        preview.setSequence(animations);
        // Particle setup writes fields of the preview's ParticleView directly, before export
        // starts.
        ParticleView particles = preview.webAnimation;
        // With type 0 no particles are drawn: the web view and the image overlay are both hidden
        // and paused is cleared.
        if (particleType == 0) {
            particles.paused = false;
            particles.clearWebView();
            particles.webView.setVisibility(View.GONE);
            particles.particleImage.setVisibility(View.GONE);
        } else {
            // Each listed type picks an asset folder plus matching Lottie and HTML names under it;
            // a type with no branch (for example 4) keeps whatever asset fields the ParticleView
            // already had.
            particles.paused = true;
            if (particleType == 1) {
                particles.assetFolder = "particles/star1";
                particles.lottieFile = "aep_star1_json.json";
                particles.htmlFile = "aep_star1_html.html";
            } else if (particleType == 2) {
                particles.assetFolder = "particles/bubble";
                particles.lottieFile = "aep_bubble_json.json";
                particles.htmlFile = "aep_bubble_html.html";
            } else if (particleType == 3) {
                particles.assetFolder = "particles/love";
                particles.lottieFile = "aep_love_json.json";
                particles.htmlFile = "aep_love_html.html";
            } else if (particleType == 5) {
                particles.assetFolder = "particles/heart";
                particles.lottieFile = "aep_heart_json.json";
                particles.htmlFile = "aep_heart_html.html";
            } else if (particleType == 6) {
                particles.assetFolder = "particles/petals";
                particles.lottieFile = "aep_petals_json.json";
                particles.htmlFile = "aep_petals_html.html";
            } else if (particleType == 7) {
                particles.assetFolder = "particles/firefly";
                particles.lottieFile = "aep_firefly_json.json";
                particles.htmlFile = "aep_firefly_html.html";
            } else if (particleType == 8) {
                particles.assetFolder = "particles/snow";
                particles.lottieFile = "aep_snow_json.json";
                particles.htmlFile = "aep_snow_html.html";
            } else if (particleType == 9) {
                particles.assetFolder = "particles/rain";
                particles.lottieFile = "aep_rain_json.json";
                particles.htmlFile = "aep_rain_html.html";
            } else if (particleType == 10) {
                particles.assetFolder = "particles/autumn";
                particles.lottieFile = "aep_autumn_json.json";
                particles.htmlFile = "aep_autumn_html.html";
            } else if (particleType == 11) {
                particles.assetFolder = "particles/lightning";
                particles.lottieFile = "aep_lightning_json.json";
                particles.htmlFile = "aep_lightning_html.html";
            } else if (particleType == 12) {
                particles.assetFolder = "particles/fb";
                particles.lottieFile = "aep_fb_json.json";
                particles.htmlFile = "aep_fb_html.html";
            } else if (particleType == 13) {
                particles.assetFolder = "particles/birthday";
                particles.lottieFile = "aep_birthday_json.json";
                particles.htmlFile = "aep_birthday_html.html";
            } else if (particleType == 15) {
                particles.assetFolder = "particles/flowers";
                particles.lottieFile = "aep_flowers_json.json";
                particles.htmlFile = "aep_flowers_html.html";
            } else if (particleType == 16) {
                particles.assetFolder = "particles/star2";
                particles.lottieFile = "aep_star2_json.json";
                particles.htmlFile = "aep_star2_html.html";
            } else if (particleType == 17) {
                particles.assetFolder = "particles/heart_2";
                particles.lottieFile = "aep_heart_2_json.json";
                particles.htmlFile = "aep_heart_2_html.html";
            } else if (particleType == 19) {
                particles.assetFolder = "particles/airy_love";
                particles.lottieFile = "aep_airy_love_json.json";
                particles.htmlFile = "aep_airy_love_html.html";
            } else if (particleType == 20) {
                particles.assetFolder = "particles/pink_hearts";
                particles.lottieFile = "aep_pink_hearts_json.json";
                particles.htmlFile = "aep_pink_hearts_html.html";
            } else if (particleType == 21) {
                particles.assetFolder = "particles/snowflake";
                particles.lottieFile = "aep_snowflake_json.json";
                particles.htmlFile = "aep_snowflake_html.html";
            } else if (particleType == 22) {
                particles.assetFolder = "particles/strom";
                particles.lottieFile = "aep_strom_json.json";
                particles.htmlFile = "aep_strom_html.html";
            } else if (particleType == 23) {
                particles.assetFolder = "particles/confetti";
                particles.lottieFile = "aep_confetti_json.json";
                particles.htmlFile = "aep_confetti_html.html";
            } else if (particleType == 24) {
                particles.assetFolder = "particles/dim_bokeh";
                particles.lottieFile = "aep_dim_bokeh_json.json";
                particles.htmlFile = "aep_dim_bokeh_html.html";
            }
            // useLottie chooses the renderer: a Lottie composition parsed synchronously from
            // assets, or an HTML page in the web view.
            if (particles.useLottie) {
                particles.particleImage.setVisibility(View.VISIBLE);
                try {
                    InputStream inputStream = particles.context.getAssets().open(particles.assetFolder + "/" + particles.lottieFile);
                    LottieComposition composition = LottieCompositionFactory.fromJsonInputStreamSync(inputStream, null).getValue();
                    particles.particleEngine.setComposition(composition);
                    particles.particleEngine.setImagesAssetsFolder(particles.assetFolder + "/images");
                    // Lottie durations are in milliseconds, so a 4000 ms composition gives
                    // animationSeconds 4.0. Any asset or parse failure is only printed, and the
                    // engine keeps no new composition.
                    particles.animationSeconds = composition.getDuration() / 1000.0F;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                particles.clearWebView();
                ParticleWebViewClient particleWebViewClient = new ParticleWebViewClient(particles);
                particles.webView.setVisibility(View.VISIBLE);
                particles.webView.setWebViewClient(particleWebViewClient);
                particles.state = 0;
                particles.webView.loadUrl("file:///android_asset/" + particles.assetFolder + "/" + particles.htmlFile);
            }
        }

        // Template, zoom motion, speed and music are all applied, and playback paused, before
        // prepareExport is called.
        preview.setTemplate(frameType, frameSubType);
        preview.imageZoom.isEnable = motion;
        preview.speed = speed;
        preview.setMusic(musicItem, musicSubType, musicUri);
        preview.pause();
        preview.prepareExport();
        // The listener is assigned before the thread starts, so it is already in place when the
        // thread begins.
        preview.playbackListener = this;
        // VideoExportThread is a Thread started here, so the export runs off the UI thread while
        // this screen shows progress.
        new VideoExportThread(preview, tempVideoPath, this).start();

        if (preview.hasActiveLayer()) {
            // Rotating tip: the stored index is advanced, wrapped at tips.length, saved back and
            // then shown. With 10 tips, a stored 9 becomes 0; a first run with nothing stored
            // shows tips[1].
            int index = prefStore.prefs.getInt("video_rendering_message_index", 0);
            if (++index == TipsData.tips.length) {
                index = 0;
            }
            prefStore.editor.putInt("video_rendering_message_index", index);
            // commit writes synchronously, so the next export reads the advanced index.
            prefStore.editor.commit();
            ((TextView) findViewById(R.id.processing_message_text)).setText(TipsData.tips[index]);
        } else {
            // When no preview layer is active, the tip area is hidden.
            processingMessageHolder.setVisibility(View.GONE);
        }

        // The click clears showFailureDialog before aborting, as back does, so a failure callback
        // after the abort finishes the activity without an alert.
        cancelButton.setOnTouchListener(new CancelTouchListener());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFailureDialog = false;
                stopVideoRendering();
            }
        });
    }

    @Override
    public void onResume() {
        Log.d("PPPPPP====>", "===onResume===");
        // The flag is not reset here, so the alert is shown again on every resume while it stays
        // true.
        if (pendingFailureDialog)
            showFailureAlert();

        super.onResume();
    }

    @Override
    public void onStop() {
        Log.d("PPPPPP====>", "===onStop===");
        super.onStop();
    }

    /**
     * This only raises exportAborted on the preview and swaps back to the spinner; nothing here
     * closes the activity. It closes when onProcessingFailed runs with showFailureDialog false.
     */
    public void stopVideoRendering() {
        Log.d("PPPPPP====>", "===stopVideoRendering===");
        // Reverting to the indeterminate spinner also lets the back key cancel again, since
        // onBackPressed checks the saving bar's visibility.
        savingProgressBar.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        if (preview != null) {
            preview.exportAborted = true;
        }
    }

    @Override
    public void onProcessingFailed() {
        Log.d("PPPPPP====>", "===Failed===");
        // The partial temp video is removed first, whether an alert or a plain finish follows.
        File tempVideoFile = new File(tempVideoPath);
        if (tempVideoFile.exists()) {
            tempVideoFile.delete();
        }
        if (showFailureDialog)
            showFailureAlert();
        else
            finish();
    }

    @Override
    public void updateProgress(int progress) {
        Log.d("PPPPPP====>", "===Update===" + progress);
        // The first progress call swaps the spinner for the determinate bar, and later calls only
        // update the value. A progress of 42 shows "42%" and sets the bar to 42 against the bar's
        // maximum.
        if (loadingBar.getVisibility() == View.VISIBLE) {
            loadingBar.setVisibility(View.GONE);
        }
        if (savingProgressBar.getVisibility() == View.GONE || savingProgressBar.getVisibility() == View.INVISIBLE) {
            savingProgressBar.setVisibility(View.VISIBLE);
        }
        progressText.setText(progress + "%");
        savingProgressBar.setProgress(progress);
    }

    /**
     * Hides the in-layout processing view and shows an alert that cannot be cancelled, so OK is
     * the only way out, and it finishes the activity.
     */
    public final void showFailureAlert() {
        processingDialog.setVisibility(View.GONE);
        // context is this activity, set in onCreate, wrapped with the failure alert theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.VideoProcessingFailureAlertTheme));
        builder.setCancelable(false);
        builder.setTitle("Processing failed");
        String message = "Unable to process the ";
        // Says "video" when preview is null or has an active layer, otherwise "photo".
        message += ((preview == null || preview.hasActiveLayer()) ? "video" : "photo");
        builder.setMessage(message);
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };
        builder.setPositiveButton("OK", clickListener);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
