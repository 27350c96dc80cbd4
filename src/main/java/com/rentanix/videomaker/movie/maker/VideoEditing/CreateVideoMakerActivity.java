/*
 * Drives the slideshow editing screen: it takes the photos chosen in SelectImageSwapActivity,
 * plays them in a VideoMakerPreview, and lets the user pick animation, frame, music, speed and
 * photo settings before handing everything to MakeVideoProcessActivity. onCreate builds one
 * TemplateCatalog and one panel per TemplateType for the first five enum values; speed and photo
 * reuse their own panels, and the others get a RecyclerView with a FeatureAdapter. Picks flow
 * through applyFeatureState into loadFeatureData, which copies the current adapter item into
 * fields such as clipList, frameType, musicType and speed and pushes them to the preview. The Next
 * button packs those same fields into an Intent. currentIndex, currentAdapter and currentFeature
 * are set by the feature strip listener and are read by most methods, and interactionEnabled stays
 * false until the first layout pass and load finish.
 */
package com.rentanix.videomaker.movie.maker.VideoEditing;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.PhotoRearrange.SelectImageSwapActivity;
import com.rentanix.videomaker.movie.maker.VideoProcessing.MakeVideoProcessActivity;

import app.editor.video.maker.main.base.BaseActivity;
import app.allvideos.model.AnimatorEndListener;
import app.allvideos.model.DebouncedClickListener;
import app.allvideos.model.DensityUtils;
import app.allvideos.model.NotificationSlider;
import app.allvideos.model.PreferenceStore;
import app.allvideos.model.TopBarViewHolder;
import app.motion.geometry.FloatPoint;
import app.features.adapter.FeatureAdapter;
import app.features.adapter.FeatureGallery;
import app.features.adapter.FeatureItem;
import app.features.adapter.TemplateCatalog;
import app.features.adapter.TemplateGroup;
import app.features.adapter.TemplateType;
import app.allvideos.model.FilterProcessor;
import app.frame.edit.LocationUtils;
import app.music.player.MusicManager;
import app.photo.feature.PhotoFeatureView;
import app.video.export.VideoMakerPreview;
import app.video.export.WatermarkFlipper;
import speedcontrol.SpeedFeatureView;
import app.particle.web.ParticleView;
import app.ui.listener.DismissClickListener;
import app.ui.listener.FinishActivityClickListener;
import app.common.helper.CommonHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// receives selection callbacks from the feature adapters
public class CreateVideoMakerActivity extends BaseActivity implements FeatureAdapter.SelectionListener {

    // feature view containers and arrays for different video editing features
    public ViewGroup videoLayout, featureRecyclerContainer;
    public PhotoFeatureView photoGrid;
    public SpeedFeatureView speedControl;
    public PreferenceStore preferences;
    public NotificationSlider reshuffleTextAnimator;
    public VideoMakerPreview videoAnimator;
    public WatermarkFlipper watermarkFlipper;
    public ViewGroup rootView, featureViewsContainer;
    /**
     * currentIndex indexes featureViews, featureAdapters and featureData by tab; itemIndex and
     * featureType keep the position and kind of the last loaded animation item.
     */
    public int currentIndex, itemIndex = 0, featureType = 0;
    public TemplateType currentFeature;
    /**
     * One catalog per TemplateType ordinal, length featureCount; onResume edits the isPaid flags
     * of its items in place.
     */
    public TemplateCatalog[] featureData;
    public FeatureGallery featureManager;
    /**
     * The SPEED and PHOTO entries stay null because those tabs use their own panels, so every loop
     * over this array checks for null.
     */
    public FeatureAdapter[] featureAdapters;
    public FeatureAdapter currentAdapter;
    public Context appContext;
    /**
     * Tap-to-pause state of the preview, kept separate from the lifecycle flag isActivityPaused so
     * that onResume can tell whether to resume playback.
     */
    public boolean isPaused = false;
    public Activity activity;
    public String folderName;
    public Bitmap[] photos;
    public int featureCount, photoCount;

    /**
     * Set only after the first posted full apply, and onResume re-enables interaction only once
     * this is true.
     */
    public boolean isAnimationReady = false;

    /**
     * Reciprocal of the speed control's value, so a control value of 2.0 gives 0.5 here; it is
     * sent with Next.
     */
    public float speed;

    /**
     * Animation sequence as (kind, position) pairs; it goes to the preview and, cast to
     * Serializable, to the processing activity.
     */
    public List<FloatPoint> clipList;
    public int frameType = 0, frameSubType = 0, musicType = 0, musicSubType = 0;
    public int spareCount = 0, reshuffleCount = 0;
    public View[] featureViews;
    public int featureViewsHeight;
    public TopBarViewHolder topBar;
    /**
     * Music choice that comes from the launching Intent or the request 234 result; loadFeatureData
     * uses it as musicType.
     */
    public int musicItem;
    public int previousFeature;
    /**
     * Lifecycle pause flag; LoadBitmapsTask checks it so that a load finishing in the background
     * does not restart playback.
     */
    public boolean isActivityPaused = false;

    // lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_create_video_maker); //  video editing layout

        // Input is blocked until the posted runnable at the end of onCreate finishes the first
        // full apply.
        interactionEnabled = false;
        appContext = this;
        activity = this;

        // Every photo is a thumbnail from the static SelectImageSwapActivity.selectedPhotos list,
        // and photoCount fixes how many slots the grid and the adapters are built with.
        photos = getSelectedBitmaps();

        photoCount = photos.length;

        photos = getSelectedBitmaps();

        LayoutInflater.from(appContext);
        preferences = new PreferenceStore(appContext);

        // screen size calculations for responsive layout adjustments
        DensityUtils.getScreenWidth(appContext);
        DensityUtils.getScreenHeight(appContext);

        rootView = findViewById(R.id.activity_root_view); // main view container

        // Each feature loop reads TemplateType.values()[i] for i below this count, so the enum
        // must hold at least five values in tab order.
        featureCount = 5;

        // Clearing the flag here means onResume only reacts to purchases flagged after this screen
        // was created.
        preferences.editor.remove("purchase_from_store_occurred").commit();
        // checking if this is a fresh app start and enabling reshuffle hint if needed
        if (preferences.prefs.getBoolean("everything_fresh_start", true)) { // first launch check
            preferences.editor.putBoolean("reshuffle_showing_enabled", true).commit();
        }

        // finding the top navigation bar to display editing controls
        ViewGroup topBarView = findViewById(R.id.top_bar); // top navigation bar
        topBar = new TopBarViewHolder(topBarView); // creating top bar ui holder
        // empty title
        topBar.titleText.setText(" ");
        topBar.nextButtonText.setText("Next"); // setting next button text
        topBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Names the subfolder under Creation History that receives the output; a request 234
        // result may replace it before Next is pressed.
        folderName = getIntent().getStringExtra("video_creation_folder_name");
        topBar.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The output folder is <external cache>/Creation History/<folderName>; the parent
                // is created if missing, and CommonHelper.getFolder resolves the subfolder.
                String externalCachePath = activity.getExternalCacheDir().getAbsolutePath();
                File filesDir = new File(externalCachePath + File.separator + "Creation History");
                if (!filesDir.exists()) {
                    filesDir.mkdirs();
                }
                File tmpDir = CommonHelper.getFolder(filesDir.getAbsolutePath(), folderName);
                Intent processIntent = new Intent(CreateVideoMakerActivity.this, MakeVideoProcessActivity.class);
                // The bitmaps go through a static field instead of the Intent; only the settings
                // travel as extras.
                MakeVideoProcessActivity.frameBitmaps = CreateVideoMakerActivity.this.photos;
                processIntent.putExtra("file_dir", tmpDir.getAbsolutePath());

                processIntent.putExtra("animations_list", (Serializable) clipList);
                // Particle type and subtype are always sent as 0.
                int particleType = 0, particleSubType = 0;

                processIntent.putExtra("particle_type", particleType);
                processIntent.putExtra("particle_sub_type", particleSubType);

                processIntent.putExtra("frame_type", frameType);
                processIntent.putExtra("frame_sub_type", frameSubType);

                processIntent.putExtra("music_type", musicType);
                processIntent.putExtra("music_sub_type", musicSubType);
                // loadFeatureData sets this flag to true on every load, so after the first apply
                // the motion extra is true.
                processIntent.putExtra("motion", videoAnimator.imageZoom.isEnable);
                processIntent.putExtra("speed", speed);
                // When no music Uri is set, a fixed placeholder string is sent in place of a Uri.
                Uri musicUri = MusicManager.defaultUri;
                if (musicUri != null) {
                    processIntent.putExtra("musicuri", musicUri.toString());
                } else {
                    processIntent.putExtra("musicuri", "vvvsss");
                }
                processIntent.putExtra("musicitem", musicItem);

                startActivity(processIntent);
                // Input stays off after launching; onResume turns it back on when the user
                // returns, provided isAnimationReady is set.
                interactionEnabled = false;
            }
        });

        // setting up video preview area with click listener for playback control
        videoLayout = findViewById(R.id.video_maker_layout); // video preview layout
        // Taps count only once the preview has started; LoadBitmapsTask clears isStarted while it
        // reloads, so taps made during loading are ignored.
        videoLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                if (videoAnimator.isStarted) {
                    if (isPaused) {
                        isPaused = false;
                        videoAnimator.startIfReady();
                    } else {
                        isPaused = true;
                        videoAnimator.pause();
                    }
                }
            }
        });
        // The music Uri extra goes into the static MusicManager.defaultUri, which the preview,
        // loadFeatureData and Next all read.
        MusicManager.defaultUri = Uri.parse(getIntent().getStringExtra("musicuri"));
        musicItem = getIntent().getIntExtra("musicitem", 0);
        videoAnimator = new VideoMakerPreview(activity, videoLayout, photos, false, MusicManager.defaultUri);

        // The callback and the watermark are attached before layout; their views are sized in the
        // posted runnable below.
        videoAnimator.callback = new PreviewProgressCallback();

        watermarkFlipper = new WatermarkFlipper(appContext, videoLayout);

        // setting up footer with speed adjustment control
        speedControl = new SpeedFeatureView(appContext, rootView, photoCount);
        speedControl.host = new SpeedCallback(this);
        // setting up the video scroll photo grid view
        photoGrid = new PhotoFeatureView(appContext, rootView, photoCount);
        // Assumes the grid built one child per photo from photoCount, so child i shows photo i.
        for (int i = 0; i < photos.length; i++) {
            ImageView thumbnail = photoGrid.itemHolder.
                    getChildAt(i).
                    findViewById(R.id.selectImage);
            thumbnail.setImageBitmap(photos[i]);
        }
        photoGrid.listener = new PhotoFeatureCallback(this);
        photoGrid.reorderListener = new BitmapReorderListener(this);
        reshuffleTextAnimator = new NotificationSlider(rootView);

        // initializing feature data storage for all editing features
        featureData = new TemplateCatalog[featureCount]; // storing data for each feature
        featureViewsContainer = findViewById(R.id.feature_views_container);
        featureViewsHeight = (int) getResources().getDimension(R.dimen.feature_views_container_height);
        featureViews = new View[featureCount];

        featureRecyclerContainer = findViewById(R.id.feature_recycler_views_container);
        featureAdapters = new FeatureAdapter[featureCount];
        for (int featureIndex = 0; featureIndex < featureCount; featureIndex++) {
            featureData[featureIndex] = new TemplateCatalog(preferences, TemplateType.values()[featureIndex]);

            TemplateType type = TemplateType.values()[featureIndex];

            // SPEED and PHOTO reuse the panels built above and get no adapter.
            if (type == TemplateType.SPEED) {
                featureViews[featureIndex] = speedControl.rootView;
            } else if (type == TemplateType.PHOTO) {
                featureViews[featureIndex] = photoGrid.featureView;
            } else {
                // recyclerview for scrollable feature lists
                RecyclerView recyclerView = new RecyclerView(this);
                recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                featureRecyclerContainer.addView(recyclerView); // add to container
                recyclerView.setVisibility(View.GONE);
                featureViews[featureIndex] = recyclerView;
                featureAdapters[featureIndex] = new FeatureAdapter(this, recyclerView, type, featureData[featureIndex], photoCount);
                // Adapter picks call back into this activity, which is how applyFeatureState is
                // reached from a list.
                featureAdapters[featureIndex].listener = this;
                recyclerView.setAdapter(featureAdapters[featureIndex]);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView v, int newState) {
                        // The popup hides while dragging and returns when scrolling stops.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                            toggleReshufflePopup(false);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE)
                            toggleReshufflePopup(true);
                    }
                });

            }
        }

        // The tab strip over all catalogs; its listener sets currentIndex, currentFeature and
        // currentAdapter.
        featureManager = new FeatureGallery(this, rootView, featureData, photoCount);
        featureManager.listener = new ActivityItemListener();

        // ensuring video layout is laid out before initializing views
        videoLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Runs after layout, so the width and height are real and the preview and
                        // watermark can be sized to the measured container.
                        CommonHelper.resizeToFit(videoLayout, videoLayout.getWidth(), videoLayout.getHeight());
                        videoAnimator.initViews(videoLayout, MusicManager.defaultUri);
                        watermarkFlipper.layoutWatermark(videoLayout);
                        // initialize the default feature view asynchronously
                        (featureViews[currentIndex]).post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // enable interaction and apply every feature once
                                        interactionEnabled = true;
                                        applyFeatureState(true, true);
                                        isAnimationReady = true;
                                    }
                                }
                        );
                    }
                }

        );

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 234 returns a music choice: the Uri, item and folder replace the current ones,
        // the item is selected in the current adapter, and only the current feature is reapplied.
        // Any exception, such as a null data Intent, is printed and the rest of the update is
        // skipped.
        if (requestCode == 234) {
            try {
                MusicManager.defaultUri = Uri.parse(data.getStringExtra("musicuri"));
                musicItem = data.getIntExtra("musicitem", 0);
                folderName = data.getStringExtra("video_creation_folder_name");
                Log.d("UUUUU---->", "---Music---" + MusicManager.defaultUri);
                currentAdapter.selectPosition(musicItem, 0);
                applyFeatureState(currentAdapter.selecting, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // Request 102 replaces a single photo. With 5 photos and position 2, only photos[2] is
            // swapped for the filtered new thumbnail, while the grid shows the unfiltered one. A
            // position that is not below photos.length is ignored.
            int pos = data.getIntExtra("photo_position", 0);
            if (photos != null && photos.length > pos) {
                Bitmap photo = SelectImageSwapActivity.selectedPhotos.get(pos).thumbnail;

                Bitmap[] toFilter = new Bitmap[1];
                toFilter[0] = photo;
                FilterProcessor filter = new FilterProcessor(appContext);
                // The single new bitmap goes through filter 0 on its own, which matches how
                // LoadBitmapsTask filters the full set.
                photos[pos] = filter.applyFilter(0, toFilter)[0];
                filter.release();
                if (videoAnimator != null)
                    videoAnimator.setBitmaps(photos);
                if (photoGrid != null) {
                    ImageView thumbnail = photoGrid.itemHolder.getChildAt(pos).findViewById(R.id.selectImage);
                    thumbnail.setImageBitmap(photo);
                    photoGrid.scrollToItem(pos);
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it opens a confirmation dialog whose two buttons are handled
        // by the given listeners.
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyPopupMenu))
                .setMessage("Are you want go back before Save Video?")
                .setPositiveButton("Go Back", new FinishActivityClickListener(this))
                .setNegativeButton("Stay Here", new DismissClickListener(this))
                .show();
    }

    @Override
    public void onDestroy() {
        // Playback is paused before teardown, and the page's destroy script is run while the
        // WebView is still alive, before destroy() is called.
        videoAnimator.pause();
        ParticleView webAnimation = videoAnimator.webAnimation;
        webAnimation.webView.loadUrl("javascript:anim.destroy();");
        webAnimation.webView.destroy();
        webAnimation.state = 2;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The flag is set first so that a LoadBitmapsTask finishing after this point leaves
        // playback stopped.
        isActivityPaused = true;
        videoAnimator.pause();
        watermarkFlipper.cancelFlip();

        Log.d("kkkkkkkkkk----->", "---On Pause---");
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles request 101 only when there is one result per location permission, and acts only
        // if every one is granted.
        if (requestCode == 101 && grantResults.length == LocationUtils.locationPermissions.length) {
            boolean locationPermissionsGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    locationPermissionsGranted = false;
                    break;
                }
            }

            if (locationPermissionsGranted) {
                LocationUtils.LocationCallback locationCallback = new LocationUtils.LocationCallback() {
                    @Override
                    public void onComplete() {
                        // Refreshes the frame with code -958 from the frame feature's own
                        // selection, whichever feature is current when the fetch completes.
                        applyFeatureAt(TemplateType.FRAME.code, TemplateType.FRAME.ordinal());
                    }
                };

                // A new fetch starts only if none is running; when it completes, the frame feature
                // is reapplied through applyFeatureAt.
                if (!LocationUtils.locationBusy) {

                    new LocationUtils.FetchLocationTask(this, true, locationCallback).execute(new String[0]);
                }
            }
            // Recorded whenever request 101 returns a full result set, whether the permissions
            // were granted or not.
            preferences.editor.putBoolean("user_already_know_about_location", true).commit();
        }
    }

    @Override
    public void onResume() {
        // Both storage permissions are required; without them the screen finishes and returns
        // before any other resume work.
        boolean storageGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!storageGranted) {
            finish();
            return;
        }
        // checking if any purchases were made in the store to unlock premium features
        boolean boughtAnything = preferences.prefs.getBoolean("purchase_from_store_occurred", false);

        // For each feature whose pack key is set (for a code of 3, the key is
        // store_pack_purchased_3), every item in every group is marked free, and then all adapters
        // are redrawn.
        if (boughtAnything) {
            // looping through all features to check for newly purchased packs
            for (int i = 0; i < featureCount; i++) {
                if (featureData[i] != null) {
                    int featureCode = TemplateType.values()[i].code;
                    boolean featureUpdated = preferences.getBoolean("store_pack_purchased_" + featureCode, false);

                    if (featureUpdated) {
                        // unlocking all items in this feature by marking them as unpaid
                        for (int j = 0; j < featureData[i].groups.size(); j++) {
                            if (featureData[i].groups.get(j) != null) {
                                for (int k = 0; k < featureData[i].groups.get(j).items.size(); k++) {
                                    if (featureData[i].groups.get(j).items.get(k) != null) {
                                        featureData[i].groups.get(j).items.get(k).isPaid = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // refreshing all feature adapters to reflect newly unlocked items
            for (int i = 0; i < featureData.length; i++) {
                if (featureAdapters[i] != null)
                    featureAdapters[i].notifyDataSetChanged();
            }
            // update next button text now that item is free
            updateNextButton();

        }

        // Restarts the watermark flip from its front, logo-A state: the old flip is cancelled, the
        // flags are reset before startFlip, and running is set after it.
        WatermarkFlipper flipper = watermarkFlipper;
        flipper.cancelFlip();
        flipper.container.setVisibility(View.VISIBLE);
        flipper.running = false;
        flipper.showingFront = true;
        flipper.frontIsLogoA = true;
        flipper.startFlip();
        flipper.running = true;

        // Playback resumes only if the user had not paused it with a tap.
        if (!isPaused) {
            videoAnimator.startIfReady();
        }

        if (isAnimationReady)
            interactionEnabled = true;
        isActivityPaused = false;

        super.onResume();
    }

    /**
     * First refreshes the UI for the current tab, namely the reshuffle hint, the Next label and
     * the tab indicator. Only when installListener is true does it reload: reshuffle true reloads
     * every feature and rebuilds the bitmaps, while false reloads just the current feature.
     */
    public void applyFeatureState(boolean installListener, boolean reshuffle) {
        if (currentAdapter != null) {
            // Counts consecutive applies while the current item has kind -50 and installListener
            // is true; any other apply resets the count to 0. The first pick leaves the count at 1
            // with no message; picking again makes it 2, which disables the hint and slides in the
            // reshuffled message.
            if (currentAdapter.getCurrentItem().kind == -50 && installListener) {
                reshuffleCount++;
            } else reshuffleCount = 0;
            if (reshuffleCount > 1) {
                preferences.editor.putBoolean("reshuffle_showing_enabled", false).commit();
                NotificationSlider slider = reshuffleTextAnimator;
                String message = currentFeature.pluralName + " reshuffled";
                // Any running slide is cancelled so that a repeated pick restarts the message from
                // the hidden position.
                if (slider.showAnimator != null) {
                    slider.showAnimator.cancel();
                }
                if (slider.hideAnimator != null) {
                    slider.hideAnimator.cancel();
                }
                slider.messageView.setText(message);
                // slide the message in, then out again after a short delay
                slider.showAnimator = ObjectAnimator.ofFloat(slider.messageView, "translationY", slider.hiddenY, slider.shownY);
                slider.showAnimator.setInterpolator(new DecelerateInterpolator(2.0f));
                slider.showAnimator.setDuration(200);
                slider.hideAnimator = ObjectAnimator.ofFloat(slider.messageView, "translationY", slider.shownY, slider.hiddenY);
                slider.hideAnimator.setInterpolator(new DecelerateInterpolator(2.0f));
                slider.hideAnimator.setStartDelay(1000);
                slider.hideAnimator.setDuration(200);
                slider.showAnimator.addListener(new AnimatorEndListener(slider));
                slider.showAnimator.start();
            }

            toggleReshufflePopup(true);
            updateNextButton();
            // The indicator position is where currentIndex sits in featureIds, so the strip order
            // can differ from the enum order.
            featureManager.adapter.updateIndicator(featureManager.featureIds.indexOf(currentIndex));
        }
        if (!installListener)
            return;

        // update the animation with the currently selected item of the current feature view
        if (reshuffle) {
            // Every feature is reloaded from its own adapter, and then the bitmaps are refiltered
            // off the main thread without the start indicator.
            for (int i = 0; i < featureCount; i++) {
                loadFeatureData(TemplateType.values()[i].code, i);
            }
            (new LoadBitmapsTask(false)).execute(new String[0]);
        } else {
            // A pick pauses the preview, loads the choice and plays the new timeline from the start.
            applyFeatureAt(TemplateType.values()[currentIndex].code, currentIndex);
        }
    }

    /**
     * Shared by the selection path and the location callback: it pauses, loads one feature,
     * restarts the preview from the start and flashes the indicator.
     */
    public void applyFeatureAt(int featureCode, int featureIndex) {
        videoAnimator.pause();
        loadFeatureData(featureCode, featureIndex);
        videoAnimator.restart();
        showAnimationIndicator();
    }

    /**
     * Dispatches on featureCode, while featureIndex selects the adapter and catalog. The
     * animation, frame and music branches read the adapter, so they need a non-null entry; the
     * speed branch does not.
     */
    public final void loadFeatureData(int featureCode, int featureIndex) {
        FeatureAdapter adapter = featureAdapters[featureIndex];


        if (featureCode == TemplateType.ANIMATION.code) {
            FeatureItem selected = adapter.currentItem;
            featureType = selected.kind;
            itemIndex = selected.position;
            if (clipList != null) {
                clipList.clear();
            }
            clipList = new ArrayList<FloatPoint>();
            // With a single photo, the selection is ignored and a fixed one-entry sequence is
            // used.
            if (photoCount == 1) {
                clipList.add(new FloatPoint(-200, 0));
            } else {
                // Kind -50 builds a random sequence from every group except the last two: six
                // groups give picks from groups 0 to 3. Each free single-item group adds its item,
                // and a multi-item group adds one random free item among positions 1 to span. The
                // result is then shuffled.
                if (featureType == -50) {
                    TemplateCatalog _featurePack = featureData[(featureIndex)];

                    List<FloatPoint> _pack = new ArrayList<>();
                    for (int groupIndex = 0; groupIndex < _featurePack.groups.size() - 2; groupIndex++) {
                        TemplateGroup _group = _featurePack.groups.get(groupIndex);
                        int rowCount = _group.items.size();
                        int colCount = _group.span;

                        if (rowCount == 1) {

                            FeatureItem _item = _group.items.get(0);
                            if (!_item.isPaid) {
                                int position = _item.position;
                                // -150 stands for a random sub item
                                if (position == -150) {
                                    position = CommonHelper.randomInt(1, colCount);
                                }
                                _pack.add(new FloatPoint(_item.kind, position));
                            }
                        } else {
                            List<Integer> options = new ArrayList<>();
                            // Reads items 1 through span, so each such group must hold at least
                            // span + 1 items, and item 0 is never picked.
                            for (int i = 1; i <= colCount; i++) {
                                if (!_group.items.get(i).isPaid) {
                                    options.add(i);
                                }
                            }
                            int ItemPosition = options.get(CommonHelper.randomInt(0, options.size() - 1));

                            FeatureItem _item = _group.items.get(ItemPosition);
                            _pack.add(new FloatPoint(_item.kind, _item.position));
                        }
                    }
                    Collections.shuffle(_pack);
                    clipList = _pack;
                } else {
                    // Any other kind plays just the selected item.
                    clipList.add(new FloatPoint(featureType, itemIndex));
                }


            }
            videoAnimator.setSequence(clipList);
        } else if (featureCode == TemplateType.FRAME.code) {
            FeatureItem selected = adapter.currentItem;
            frameType = selected.kind;
            frameSubType = selected.position;
            videoAnimator.setTemplate(frameType, frameSubType);
        } else if (featureCode == TemplateType.MUSIC.code) {
            // Music type comes from musicItem rather than the adapter's kind, and only the sub
            // position comes from the adapter.
            musicType = musicItem;
            musicSubType = adapter.currentItem.position;
            videoAnimator.setMusic(musicType, musicSubType, MusicManager.defaultUri);
        } else if (featureCode == TemplateType.SPEED.code) {
            // Same reciprocal as SpeedCallback.restartSpeed: a control value of 0.5 gives a
            // preview speed of 2.0.
            speed = 1.0f / speedControl.speed;
            videoAnimator.speed = speed;
        }

        videoAnimator.imageZoom.isEnable = true;
    }


    public void showAnimationIndicator() {
        View indicator = findViewById(R.id.animation_start_indicator);
        // Scale and alpha are reset before each run so that a repeated call restarts the
        // animation; over 500 ms the indicator grows by 10% and fades out, and it is then hidden.
        indicator.setVisibility(View.VISIBLE);
        indicator.setScaleX(1f);
        indicator.setScaleY(1f);
        indicator.setAlpha(1f);
        indicator.animate()
                .scaleX(1.1f)
                .scaleY(1.1f)
                .alpha(0f)
                .setDuration(500)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        indicator.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    // lifecycle
    @Override
    public void finish() {
        // marking that the app has been used before (not a fresh start)
        preferences.editor.putBoolean("everything_fresh_start", false).commit();
        // Because the fresh-start flag is cleared on finish, the next onCreate no longer
        // re-enables the reshuffle hint.
        super.finish();
    }

    /**
     * The constructor runs on the calling thread and blocks input, shows the loading bar and marks
     * the preview as not started. doInBackground refilters fresh thumbnails from the static
     * selection with filter 0, and onPostExecute rebuilds the preview on the main thread.
     */
    public class LoadBitmapsTask extends AsyncTask {
        public Bitmap[] loadedBitmaps;
        public boolean showProgress;

        public LoadBitmapsTask(boolean showProgress) {
            this.showProgress = showProgress;
            videoAnimator.isStarted = false;
            interactionEnabled = false;
            findViewById(R.id.loading_bar).setVisibility(View.VISIBLE);
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Any failure is swallowed and leaves loadedBitmaps null, so onPostExecute keeps the
            // existing photos.
            try {
                FilterProcessor filter = new FilterProcessor(appContext);

                loadedBitmaps = filter.applyFilter(0, getSelectedBitmaps());
                filter.release();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            if (loadedBitmaps != null) {
                photos = loadedBitmaps;
            }

            Log.d("jjjjjj===>", "===000===" + photos);

            videoAnimator.setBitmaps(photos);

            videoAnimator.rebuildTimeline();
            videoAnimator.resetAnimation();

            // Setting isStarted again re-enables tap-to-pause. Playback restarts here only while
            // the activity is in the foreground; otherwise onResume resumes it.
            videoAnimator.isStarted = true;
            if (!isActivityPaused) {
                videoAnimator.restart();
            }
            if (showProgress) {
                showAnimationIndicator();
            }


            findViewById(R.id.loading_bar).setVisibility(View.GONE);
            interactionEnabled = true;
        }

    }

    /**
     * Returns one thumbnail per selected photo, in list order; an empty selection gives an empty
     * array and a photoCount of 0.
     */
    public Bitmap[] getSelectedBitmaps() {
        Bitmap[] bitmaps = new Bitmap[SelectImageSwapActivity.selectedPhotos.size()];
        for (int j = 0; j < SelectImageSwapActivity.selectedPhotos.size(); j++) {
            bitmaps[j] = SelectImageSwapActivity.selectedPhotos.get(j).thumbnail;
        }
        return bitmaps;
    }

    public final void updateNextButton() {
        // Reads the current adapter's selected item, so currentAdapter must be set before this is
        // called.
        if (!currentAdapter.getItem(currentAdapter.itemPosition, currentAdapter.subItemPosition).isPaid) {
            if (currentAdapter.getItem(currentAdapter.itemPosition, currentAdapter.subItemPosition).isPaid) {
                return;
            }
        }
        topBar.nextButtonText.setText("Next");
    }

    public void toggleReshufflePopup(boolean show) {
        final View reshuffleView = findViewById(R.id.reshuffle_pop_image);

        if (show) {
            // The popup is shown only for a kind -50 item while the hint is enabled; every other
            // case hides it.
            if (currentAdapter != null
                    && currentAdapter.getCurrentItem().kind == -50
                    && preferences.prefs.getBoolean("reshuffle_showing_enabled", true)) {

                int animationDuration = 300;


                // The pivot is placed at fixed fractions of the popup's size, and the popup then
                // grows from that point.
                float pivotX = reshuffleView.getWidth() * 0.775f;
                float pivotY = reshuffleView.getHeight() * 0.797f;

                // If the selected item's holder is not bound, for example when it is scrolled off
                // screen, nothing changes and the method returns without hiding the popup.
                if (currentAdapter.getViewHolder(currentAdapter.itemPosition) != null) {
                    View itemView = currentAdapter.getViewHolder(currentAdapter.itemPosition).itemView;

                    int[] location = new int[2];
                    itemView.getLocationOnScreen(location);

                    DensityUtils.getScreenHeight(appContext);
                    int screenX = location[0];

                    // center the popup's arrow over the selected item
                    reshuffleView.setX((itemView.getWidth() / 2 + screenX) - pivotX);
                    reshuffleView.setPivotX(pivotX);
                    reshuffleView.setPivotY(pivotY);
                    reshuffleView.setScaleX(0f);
                    reshuffleView.setScaleY(0f);
                    reshuffleView.setVisibility(View.VISIBLE);
                    reshuffleView.animate().scaleX(1f).scaleY(1f).setDuration(animationDuration).start();
                }
                return;
            }
        }
        reshuffleView.setVisibility(View.GONE);
    }

    /** Feeds the preview's progress bar and total time. */
    public class PreviewProgressCallback implements VideoMakerPreview.PreviewCallback {
        public final CreateVideoMakerActivity outer = CreateVideoMakerActivity.this;
        /**
         * Looked up when the callback is constructed, so it must be built after setContentView, as
         * onCreate does.
         */
        public ProgressBar progressBar = findViewById(R.id.video_animation_progress_bar);

        @Override
        public void onCreated(VideoMakerPreview preview) {

        }
    }

    /** Lets the speed panel pause and restart the preview. */
    public static class SpeedCallback implements SpeedFeatureView.SpeedHost {
        public final CreateVideoMakerActivity activity;

        public SpeedCallback(CreateVideoMakerActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean isPlaying() {
            // Reports only the tap-to-pause state, not whether the activity itself is paused.
            return !activity.isPaused;
        }

        @Override
        public void pauseSpeed() {
            activity.videoAnimator.pause();
        }

        @Override
        public void restartSpeed(float controlSpeed) {
            // Applies the same reciprocal as loadFeatureData and restarts the preview at once with
            // the new speed.
            activity.speed = 1.0f / controlSpeed;
            activity.videoAnimator.speed = activity.speed;
            activity.videoAnimator.restart();
        }
    }

    /** Receives the photo strip's scroll start and stop. */
    public static class PhotoFeatureCallback implements PhotoFeatureView.PhotoFeatureListener {
        public final CreateVideoMakerActivity activity;

        public PhotoFeatureCallback(CreateVideoMakerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStarted() {

        }

        @Override
        public void onScrollStopped() {

        }
    }

    /** The strip's drags reorder the activity's photos. */
    public static class BitmapReorderListener implements PhotoFeatureView.ReorderListener {
        public final CreateVideoMakerActivity activity;

        public BitmapReorderListener(CreateVideoMakerActivity activity) {
            this.activity = activity;
        }
    }

    /** Makes the tab picked in the feature strip the current feature. */
    public class ActivityItemListener implements FeatureGallery.OnItemSelectedListener {
        public CreateVideoMakerActivity getActivity() {
            return CreateVideoMakerActivity.this;
        }

        @Override
        public void onItemSelected(int index) {
            // All three fields are updated together. On the speed and photo tabs, currentAdapter
            // becomes null; applyFeatureState and toggleReshufflePopup check for that.
            currentIndex = index;
            currentFeature = TemplateType.values()[index];
            currentAdapter = featureAdapters[index];
        }
    }
}
