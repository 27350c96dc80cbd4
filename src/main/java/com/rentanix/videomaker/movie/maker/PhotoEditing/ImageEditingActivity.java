/*
 * Edits one photo taken from the shared SelectImageSwapActivity.selectedPhotos list at the
 * position passed in the intent. onCreate reads a per-photo JSON info file from a cache folder and
 * restores crop and filter fields from it. It then starts ImageLoadTask, which decodes the photo
 * into a screen-bounded bitmap and a cropped preview resized to a 640 side limit. The crop button
 * opens a CropFragment seeded with that bitmap and any restored crop state, waiting for the task
 * if it is still running. Done writes the path and any complete crop or filter state back to the
 * info file, updates the item's thumbnail and returns the position.
 */
package com.rentanix.videomaker.movie.maker.PhotoEditing;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;


import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.PhotoRearrange.SelectImageSwapActivity;

import app.common.helper.CommonHelper;
import app.editor.video.maker.main.base.BaseActivity;
import app.gallery.picker.MediaItem;
import app.editor.ui.CropFragment;
import app.editor.ui.EditPhotoFragment;
import app.editor.ui.EditorFbAdListener;
import app.editor.ui.EditorPostAnimator;
import app.allvideos.model.BitmapUtils;
import app.allvideos.model.CancelTouchListener;
import app.allvideos.model.DensityUtils;
import app.allvideos.model.TopBarViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ImageEditingActivity extends BaseActivity implements EditPhotoFragment.EditCallback, View.OnClickListener {
    /**
     * In the shown code this is only filled when a saved filter state is fully restored, keyed by
     * filter position with the intensity as value.
     */
    public HashMap<Integer, Integer> filterStates;
    public TopBarViewHolder topBar;
    public MediaItem photoItem;
    /**
     * Index into SelectImageSwapActivity.selectedPhotos; it is sent back under "photo_position" in
     * every result so the caller knows which item changed.
     */
    public int photoPosition;
    public LinearLayout adContainer;
    public FrameLayout tempLayout;
    public NativeAdLayout nativeAdContainer;
    public NativeAd fbNativeAd;
    public UnifiedNativeAd admobNativeAd;
    public CropFragment cropFragment = null;
    public View cropButton;
    public ImageView mainCroppedImageView, editedImageView;
    /**
     * Used when the intent carries no "photo_position" extra, so the first selected photo is
     * edited.
     */
    public static final int defaultPosition = 0;
    
    public BitmapUtils bitmapHelper;

    /**
     * True from openCropFragment until the close animation ends; onBackPressed uses it to choose
     * between closing the fragment and leaving the activity.
     */
    public boolean isCropping = false;

    /**
     * Boxed so that null means "not restored"; hasFilterState needs all four non-null before any
     * of them is saved.
     */
    public Integer filterPosition = null;
    public Integer filterType = null;
    public Integer filterSubType = null;
    public Integer filterIntensity = null;

    /**
     * Replaced by photoItem.path in onCreate; it keys the cache folder and is saved as
     * "selected_photo_path".
     */
    public String selectedPhotoPath = "";
    /**
     * currentBitmap is the screen-bounded image handed to the crop fragment; croppedBitmap is the
     * smaller preview shown in mainCroppedImageView. Both start as the item's thumbnail in
     * ImageLoadTask.
     */
    public Bitmap currentBitmap, croppedBitmap;

    public View previewView;

    public FrameLayout editOptionHolder;
    public File photoFile = null;
    public File infoFile;
    /**
     * Stays null when info.txt is missing or does not parse; the restore blocks in onCreate then
     * throw on the first read and leave every field null.
     */
    public JSONObject infoFileJsonObject;
    /**
     * The position extra is set for both OK and CANCELED results.
     */
    public void finishWithResult(int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("photo_position", this.photoPosition);
        setResult(resultCode, intent);
        finish();
    }
    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_img_editing);
        DensityUtils.getScreenSize(this);
        DensityUtils.getRealScreenSize(this);

        getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit();

        bitmapHelper = new BitmapUtils(this);
       
        photoPosition = getIntent().getIntExtra("photo_position", defaultPosition);
        // An out-of-range position makes get throw here, before any view is set up.
        photoItem = SelectImageSwapActivity.selectedPhotos.get(photoPosition);

        filterStates = new HashMap<>();

        topBar = new TopBarViewHolder((ViewGroup) findViewById(R.id.top_bar));
        topBar.titleText.setText("Edit Photo");
        topBar.backButtonImage.setVisibility(View.VISIBLE);
        topBar.backButtonText.setVisibility(View.GONE);
        topBar.nextButtonText.setText("Done");
        topBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(RESULT_CANCELED);
            }
        });
        
        tempLayout = findViewById(R.id.lytTemp);
        nativeAdContainer = findViewById(R.id.native_ad_container);
        FrameLayout adFrame = findViewById(R.id.framelayout_);
        // Any failure while querying connectivity leaves this false, so no ads are requested.
        boolean isInternetPresent = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            isInternetPresent = networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        if (isInternetPresent) {
            // Both branches hide adFrame; the connection check only decides whether the two native
            // ads are requested.
            adFrame.setVisibility(View.GONE);
           fbNativeAd = new NativeAd(this, getString(R.string.fb_native_banner));
                fbNativeAd.setAdListener(new EditorFbAdListener(this));
                fbNativeAd.loadAd();
          CommonHelper.loadNativeAd(this);
        } else {
        	adFrame.setVisibility(View.GONE);
        }

        topBar.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try
                {
                    // If the drawable is null or not a BitmapDrawable the exception is swallowed
                    // and the item keeps its old thumbnail.
                    BitmapDrawable drawable = (BitmapDrawable) editedImageView.getDrawable();
                    Bitmap bitmap = drawable.getBitmap();

                    // The thumbnail becomes the edited bitmap passed through withBackgroundColor
                    // with white.
                    photoItem.thumbnail = BitmapUtils.withBackgroundColor(bitmap, Color.WHITE);
                }
                catch (Exception e){

                }

                // Save the selected path and the current edit state to the info file
                try {
                    // Keys and values go into two lists in the same order, so index i of one pairs
                    // with index i of the other when the JSON is built.
                    List<String> keysList = new ArrayList<>();
                    List<String> valuesList = new ArrayList<>();

                    keysList.add("selected_photo_path");
                    valuesList.add(selectedPhotoPath);

                    // All fifteen crop values are written or none are; hasCropState is false if
                    // even one is null, so a partial crop state is never saved.
                    if (hasCropState()) {
                        keysList.add("crop_scroll_rotation");
                        keysList.add("crop_ninety_rotation");

                        keysList.add("crop_state_rect_left");
                        keysList.add("crop_state_rect_top");
                        keysList.add("crop_state_rect_right");
                        keysList.add("crop_state_rect_bottom");
                        keysList.add("crop_state_rotation");
                        keysList.add("crop_state_scale");
                        keysList.add("crop_state_x");
                        keysList.add("crop_state_y");
                        keysList.add("crop_state_flipped_horizontally");
                        keysList.add("crop_state_flipped_vertically");
                        keysList.add("crop_state_actual_rotation");
                        keysList.add("crop_state_actually_flipped_horizontally");
                        keysList.add("crop_state_actually_flipped_vertically");

                        valuesList.add(String.valueOf(cropScrollRotation));
                        valuesList.add(String.valueOf(cropNinetyRotation));

                        valuesList.add(String.valueOf(cropRectLeft));
                        valuesList.add(String.valueOf(cropRectTop));
                        valuesList.add(String.valueOf(cropRectRight));
                        valuesList.add(String.valueOf(cropRectBottom));
                        valuesList.add(String.valueOf(cropRotation));
                        valuesList.add(String.valueOf(cropScale));
                        valuesList.add(String.valueOf(cropX));
                        valuesList.add(String.valueOf(cropY));
                        valuesList.add(String.valueOf(cropFlippedHorizontally));
                        valuesList.add(String.valueOf(cropFlippedVertically));
                        valuesList.add(String.valueOf(cropActualRotation));
                        valuesList.add(String.valueOf(cropActuallyFlippedHorizontally));
                        valuesList.add(String.valueOf(cropActuallyFlippedVertically));
                    }

                    // The four filter values follow the same all-or-none rule through
                    // hasFilterState.
                    if (hasFilterState()) {
                        keysList.add("filter_state_position");
                        keysList.add("filter_state_type");
                        keysList.add("filter_state_sub_type");
                        keysList.add("filter_state_intensity");

                        valuesList.add(String.valueOf(filterPosition));
                        valuesList.add(String.valueOf(filterType));
                        valuesList.add(String.valueOf(filterSubType));
                        valuesList.add(String.valueOf(filterIntensity));
                    }

                    // Every value is stored as a string, for example a cropScale of 1.5f as "1.5"
                    // and a flip as "true"; onCreate parses them back with the matching
                    // parseFloat, parseInt or parseBoolean.
                    String[] keysArray = keysList.toArray(new String[keysList.size()]);
                    String[] valuesArray = valuesList.toArray(new String[valuesList.size()]);

                    // If onCreate failed before setting infoFile this is null, the
                    // FileOutputStream constructor throws, and the catch below skips the write.
                    File infoFile = ImageEditingActivity.this.infoFile;
                    JSONObject infoJsonObject = new JSONObject();
                    for (int i = 0; i < keysArray.length; i++) {
                        String key = keysArray[i];
                        String value = valuesArray[i];
                        infoJsonObject.put(key, value);
                    }
                    String infoString = infoJsonObject.toString();
                    // The whole file is overwritten, so any state not added above, such as an
                    // incomplete crop, is dropped from it.
                    FileOutputStream outputStream = new FileOutputStream(infoFile);
                    outputStream.write(infoString.getBytes());
                    outputStream.close();
                }
                catch (Exception e) {

                }

                // Reached even when the thumbnail or file write failed, since both catches are
                // empty.
                finishWithResult(RESULT_OK);
            }
        });
        
        previewView = findViewById(R.id.preview);
        mainCroppedImageView = findViewById(R.id.main_cropped_image_holder);
      
        editedImageView = findViewById(R.id.edited_image_holder);

        cropButton = findViewById(R.id.crop_button);

        editOptionHolder = findViewById(R.id.each_edit_option_fragment_holder);

        cropButton.setOnTouchListener(new CancelTouchListener());
        // Clicks go to onClick, which waits for ImageLoadTask before opening the crop fragment.
        cropButton.setOnClickListener(this);

        try {
            selectedPhotoPath = photoItem.path;
            // The folder name comes from the photo's path, so reopening the same photo finds the
            // info file that Done wrote.
            String tempGalleryFolder = CommonHelper.getCacheFolderPath(this, "cache_" + Integer.toHexString(selectedPhotoPath.hashCode()));
            // A missing info.txt leaves infoFileJsonObject null, so nothing is restored.
            infoFile = new File(tempGalleryFolder, "info.txt");
            if (infoFile.exists()) {
                JSONObject json = null;
                try {
                    // Unreadable or malformed text leaves json null, the same as having no file.
                    json = new JSONObject(CommonHelper.readFileText(infoFile));
                } catch (Exception ignored) {}
                infoFileJsonObject = json;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        photoFile = new File(selectedPhotoPath);

        // Keys are read in a fixed order; a missing key or bad number stops the block there.
        // Fields parsed before that keep their values, but hasCropState still reports false until
        // all fifteen are set.
        try {
            String cropScrollRotationStr = infoFileJsonObject.getString("crop_scroll_rotation");
            cropScrollRotation = Float.parseFloat(cropScrollRotationStr);

            String cropNinetyRotationStr = infoFileJsonObject.getString("crop_ninety_rotation");
            cropNinetyRotation = Integer.parseInt(cropNinetyRotationStr);

            String cropRectLeftStr = infoFileJsonObject.getString("crop_state_rect_left");
            cropRectLeft = Integer.parseInt(cropRectLeftStr);

            String cropRectTopStr = infoFileJsonObject.getString("crop_state_rect_top");
            cropRectTop = Integer.parseInt(cropRectTopStr);

            String cropRectRightStr = infoFileJsonObject.getString("crop_state_rect_right");
            cropRectRight = Integer.parseInt(cropRectRightStr);

            String cropRectBottomStr = infoFileJsonObject.getString("crop_state_rect_bottom");
            cropRectBottom = Integer.parseInt(cropRectBottomStr);

            String cropRotationStr = infoFileJsonObject.getString("crop_state_rotation");
            cropRotation = Float.parseFloat(cropRotationStr);

            String cropScaleStr = infoFileJsonObject.getString("crop_state_scale");
            cropScale = Float.parseFloat(cropScaleStr);

            String cropXStr = infoFileJsonObject.getString("crop_state_x");
            cropX = Float.parseFloat(cropXStr);

            String cropYStr = infoFileJsonObject.getString("crop_state_y");
            cropY = Float.parseFloat(cropYStr);

            String cropFlippedHorizontallyStr = infoFileJsonObject.getString("crop_state_flipped_horizontally");
            cropFlippedHorizontally = Boolean.parseBoolean(cropFlippedHorizontallyStr);

            String cropFlippedVerticallyStr = infoFileJsonObject.getString("crop_state_flipped_vertically");
            cropFlippedVertically = Boolean.parseBoolean(cropFlippedVerticallyStr);

            String cropActualRotationStr = infoFileJsonObject.getString("crop_state_actual_rotation");
            cropActualRotation = Float.parseFloat(cropActualRotationStr);

            String cropActuallyFlippedHorizontallyStr = infoFileJsonObject.getString("crop_state_actually_flipped_horizontally");
            cropActuallyFlippedHorizontally = Boolean.parseBoolean(cropActuallyFlippedHorizontallyStr);

            String cropActuallyFlippedVerticallyStr = infoFileJsonObject.getString("crop_state_actually_flipped_vertically");
            cropActuallyFlippedVertically = Boolean.parseBoolean(cropActuallyFlippedVerticallyStr);
        }catch (Exception ignored){}

        // filterStates gets an entry only when all four filter values parse; a failure on any of
        // them skips the put.
        try {
            String filterPositionStr = infoFileJsonObject.getString("filter_state_position");
            filterPosition = Integer.parseInt(filterPositionStr);

            String filterTypeStr = infoFileJsonObject.getString("filter_state_type");
            filterType = Integer.parseInt(filterTypeStr);

            String filterSubTypeStr = infoFileJsonObject.getString("filter_state_sub_type");
            filterSubType = Integer.parseInt(filterSubTypeStr);

            String filterIntensityStr = infoFileJsonObject.getString("filter_state_intensity");
            filterIntensity = Integer.parseInt(filterIntensityStr);

            filterStates.put(filterPosition, filterIntensity);
        } catch (Exception ignored){}

        // The thumbnail is shown at once so the screen is not empty while the full decode runs in
        // the background.
        editedImageView.setImageBitmap(photoItem.thumbnail);

        // loadTask is assigned before any click can arrive, which onClick relies on because it
        // reads loadTask without a null check.
        loadTask = new ImageLoadTask();
        loadTask.execute(new String[0]);
        
        // Holding the preview shows the image without the edits
        previewView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Until ImageLoadTask has set the cropped preview there is nothing to reveal, so
                // the touch is consumed and ignored.
                if (mainCroppedImageView.getDrawable() == null)
                    return true;

                // Hiding the edited view on press uncovers mainCroppedImageView underneath;
                // release shows it again.
                if (event.getAction() == MotionEvent.ACTION_DOWN ) {
                    editedImageView.setVisibility(View.INVISIBLE);
                }

                if (event.getAction() == MotionEvent.ACTION_UP)
                {

                    editedImageView.setVisibility(View.VISIBLE);
                }

                return true;
            }
        });
    }

    
    
    @Override
    public void onBackPressed() {
        // With the crop fragment open, back only closes the fragment and keeps the activity.
        if (isCropping) {
            closeEditFragment();
        } else {
            finishWithResult(RESULT_CANCELED);
        }
    }

    /**
     * Runs the decode off the main thread and reports back through onPostExecute on the main
     * thread. onClick can attach a progress dialog and a follow-up action while it is still
     * running.
     */
    public class ImageLoadTask extends AsyncTask {
        /**
         * Set by onClick only when the user taps crop before loading ends; dismissed in
         * onPostExecute.
         */
        public ProgressDialog progressDialog = null;
        public Runnable onLoaded = null;
        /**
         * Written only in onPostExecute, on the main thread, so onClick reads it without a race.
         */
        public boolean finished = false;

        @Override
        public Object doInBackground(Object[] params) {
            try {
                // Both bitmaps start as the thumbnail, so a missing file or any exception below
                // still leaves something to show and crop.
                currentBitmap = photoItem.thumbnail;
                croppedBitmap = currentBitmap;

                // The bound is the screen diagonal: for a 1080 x 1920 screen, sqrt(1080² + 1920²)
                // = sqrt(4852800) ≈ 2202.9, so maxSide is 2202.
                Point screenDimensions = DensityUtils.getScreenSize(ImageEditingActivity.this);
                double widthSquared = Math.pow(screenDimensions.x, 2);
                double heightSquared = Math.pow(screenDimensions.y, 2);
                int maxSide = (int) Math.sqrt(widthSquared + heightSquared);

                if (photoFile.exists()) {
                    // The sampled decode is asked for maxSide in both directions, but its result
                    // can still be larger, hence the size check below.
                    Bitmap decoded = bitmapHelper.decodeSampledFile(selectedPhotoPath, maxSide, maxSide);

                    // A decode already within maxSide on both sides is kept as is; otherwise it is
                    // scaled down so its longer side fits maxSide.
                    if (decoded.getWidth() <= maxSide && decoded.getHeight() <= maxSide) {
                        currentBitmap = decoded;
                    } else {
                        currentBitmap = BitmapUtils.resizeToMaxSide(decoded, maxSide);
                    }
                    // resizeToMaxSide may return its input. Recycling only when it returned a new
                    // bitmap keeps currentBitmap alive.
                    if (decoded != currentBitmap) {
                        decoded.recycle();
                    }
                }

                // With a saved crop, the saved rect is decoded from the original file with the
                // saved rotation and flips applied, then resized to a 640 side limit.
                if (hasCropState()) {
                    Bitmap region = bitmapHelper.decodeRegionTransformed(
                            selectedPhotoPath,
                            new Rect(cropRectLeft, cropRectTop, cropRectRight, cropRectBottom),
                            cropActualRotation, cropActuallyFlippedHorizontally, cropActuallyFlippedVertically, 640, 640);
                    croppedBitmap = BitmapUtils.resizeToMaxSide(region, 640);
                    // The decoded region is recycled only when resizing produced a separate
                    // bitmap, otherwise the preview itself would be freed.
                    if (region != croppedBitmap) {
                        region.recycle();
                    }
                } else {
                    // Without a crop state the preview is a square cut of currentBitmap, resized
                    // to 640 and then rotated from the file's EXIF orientation.
                    Bitmap square = BitmapUtils.cropToSquare(currentBitmap);
                    Bitmap resized = BitmapUtils.resizeToMaxSide(square, 640);
                    // The square is recycled only if it is neither currentBitmap, which the crop
                    // fragment still needs, nor the resized bitmap that is used next.
                    if (square != currentBitmap && square != resized) {
                        square.recycle();
                    }
                    croppedBitmap = BitmapUtils.rotateByExif(selectedPhotoPath, resized);
                    // The same rule applies to the resized step: it must not be currentBitmap or
                    // the final preview.
                    if (resized != currentBitmap && resized != croppedBitmap) {
                        resized.recycle();
                    }
                }
            } catch (Exception e) {
               
            }
            return "executed";
        }

        @Override
        public void onPostExecute(Object result) {
           
            // Runs on the main thread, so setting the view and the flag here needs no locking.
            mainCroppedImageView.setImageBitmap(croppedBitmap);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            
            // finished is set before onLoaded runs, so a click that arrives after this opens the
            // fragment directly rather than waiting again.
            finished = true;
            if (onLoaded != null) onLoaded.run();
        }
    }

    public ImageLoadTask loadTask = null;

    /**
     * True only when all fifteen crop fields are non-null; both the save in Done and the decode in
     * ImageLoadTask rely on this.
     */
    public final boolean hasCropState() {
        return cropScrollRotation != null
                && cropNinetyRotation != null
                && cropRectLeft != null
                && cropRectTop != null
                && cropRectRight != null
                && cropRectBottom != null
                && cropRotation != null
                && cropScale != null
                && cropX != null
                && cropY != null
                && cropFlippedHorizontally != null
                && cropFlippedVertically != null
                && cropActualRotation != null
                && cropActuallyFlippedHorizontally != null
                && cropActuallyFlippedVertically != null;
    }

    /**
     * True only when all four filter fields are non-null.
     */
    public boolean hasFilterState() {
        return filterPosition != null
                && filterType != null
                && filterSubType != null
                && filterIntensity != null;
    }


    
    

    /**
     * Null until restored from the info file in the shown code. The rect and the "actual" rotation
     * and flips drive the region decode in ImageLoadTask. The other values seed the CropFragment.
     */
    public Float cropScrollRotation = null;
    public Integer cropNinetyRotation = null;
    public Integer cropRectLeft = null;
    public Integer cropRectTop = null;
    public Integer cropRectRight = null;
    public Integer cropRectBottom = null;
    public Float cropRotation = null;
    public Float cropScale = null;
    public Float cropX = null;
    public Float cropY = null;
    public Boolean cropFlippedHorizontally = null;
    public Boolean cropFlippedVertically = null;
    public Float cropActualRotation = null;
    public Boolean cropActuallyFlippedHorizontally = null;
    public Boolean cropActuallyFlippedVertically = null;

    public final void openCropFragment(View view) {
        // Only the crop button opens anything here; other views do nothing.
        if (view.getId() == R.id.crop_button) {
            final CropFragment fragment = new CropFragment();
            cropFragment = fragment;
            fragment.callback = this;

            Bitmap bitmap = currentBitmap;
            String path = selectedPhotoPath;
            // Stays 0 if the EXIF data cannot be read from the path.
            int orientation = 0;
            try {
                ExifInterface exif = new ExifInterface(path);
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (Exception ignored) {}
            fragment.sourceBitmap = bitmap;
            fragment.exifOrientation = orientation;
            // Only eight of the fifteen saved values go to the fragment; the rect and the "actual"
            // values are used only by ImageLoadTask.
            if (hasCropState()) {
                // Restore the previously saved crop state
                CropFragment crop = cropFragment;
                crop.scrollRotation = cropScrollRotation;
                crop.ninetyRotation = cropNinetyRotation;
                crop.rotation = cropRotation;
                crop.scale = cropScale;
                crop.positionX = cropX;
                crop.positionY = cropY;
                crop.flippedHorizontally = cropFlippedHorizontally;
                crop.flippedVertically = cropFlippedVertically;
            }

            // Block touches until the fragment is shown
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            isCropping = true;
            // The holder starts fully transparent, and the fragment is added into it while
            // invisible.
            editOptionHolder.setAlpha(0);
            getSupportFragmentManager().beginTransaction().add(editOptionHolder.getId(), fragment).commit();

            // The animator is posted to the holder's message queue, so it runs after the add
            // transaction has been queued.
            editOptionHolder.post(new EditorPostAnimator(this, fragment));
        }
    }
    public final void closeEditFragment() {

        // Touches are blocked while the close animation runs, so the fragment cannot be used or
        // reopened mid-fade.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // The cast assumes whatever fragment sits in the holder is an EditPhotoFragment.
        final EditPhotoFragment editPhotoFragment = (EditPhotoFragment) getSupportFragmentManager().findFragmentById(editOptionHolder.getId());
       
        if (editPhotoFragment != null) {

            // The bottom bar slides down by its own height over 250 ms while the holder fades out
            // over 200 ms.
            editPhotoFragment.bottomBar.animate().y(editPhotoFragment.bottomBar.getHeight()).setDuration(250).start();

            editOptionHolder.setAlpha(1f);
           
            editOptionHolder.animate().alpha(0f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(200).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // The fragment is removed only after the fade, and only then are cropping
                    // state and touch input restored.
                    getSupportFragmentManager().beginTransaction().remove(editPhotoFragment).commit();

                    cropFragment = null;
                    isCropping = false;
                    
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }).start();
        }
    }
    @Override
    public void onClick(View view) {
        // Both this and onPostExecute run on the main thread, so the task cannot finish between
        // this check and the assignment of onLoaded below.
        if (loadTask.finished) {
            openCropFragment(view);
        } else {
            // While decoding continues, an indeterminate dialog is shown and the fragment opening
            // is deferred to onLoaded, which onPostExecute runs.
            loadTask.progressDialog = ProgressDialog.show(ImageEditingActivity.this, "", "Loading...", true);
            loadTask.onLoaded = new Runnable() {
                @Override
                public void run() {
                    openCropFragment(view);
                }
            };
        }
    }
}
