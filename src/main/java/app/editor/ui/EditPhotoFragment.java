/*
 * Fragment for the photo edit screen. It inflates the top bar, the preview and the bottom bar,
 * slides the bar in once it has been laid out, and routes back, cancel and done to the host
 * activity. On done, it reads the crop from the activity's crop fragment and stores the bitmap and
 * crop parameters on the activity. It may then blend a filter over the bitmap, shows both results
 * and closes itself. Every path casts callback to ImageEditingActivity, so it must be that
 * activity and set before a button is used.
 */
package app.editor.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.PhotoEditing.ImageEditingActivity;

import app.allvideos.model.BitmapUtils;
import app.allvideos.model.CancelTouchListener;
import app.allvideos.model.FilterProcessor;
import app.allvideos.model.TopBarViewHolder;
import app.common.helper.CommonHelper;

public class EditPhotoFragment extends Fragment implements View.OnClickListener {

    public FrameLayout previewFrame;
    public ConstraintLayout previewHolder;
    public FrameLayout optionsHolder;
    public FrameLayout bottomBarHolder;
    public LinearLayout bottomBar;
    public TextView cancelButton;
    public TextView doneButton;
    /**
     * Host activity reference. Each use casts it to ImageEditingActivity, and a null value turns
     * cancel and done into no-ops.
     */
    public EditPhotoFragment.EditCallback callback;
    public TopBarViewHolder topBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_edit_photo, container, false);

        topBar = new TopBarViewHolder((ViewGroup) root.findViewById(R.id.top_bar));
        topBar.backButton.setOnClickListener(this);
        topBar.nextButton.setOnClickListener(this);

        previewHolder = root.findViewById(R.id.preview_holder);
        previewFrame = root.findViewById(R.id.preview);
        optionsHolder = root.findViewById(R.id.options_holder);
        bottomBarHolder = root.findViewById(R.id.bottom_bar_holder);
        bottomBar = root.findViewById(R.id.bottom_bar);
        cancelButton = root.findViewById(R.id.cancel_button);
        doneButton = root.findViewById(R.id.done_button);

        // Each button gets both a touch listener and a click listener from this fragment.
        cancelButton.setOnTouchListener(new CancelTouchListener());
        doneButton.setOnTouchListener(new CancelTouchListener());
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // The bar stays hidden until the posted runnable runs after layout, when its height is
        // known.
        bottomBar.setAlpha(0f);
        root.post(new BottomBarSlideIn(this));

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The root has to be focusable and focused to receive key events, so that BackKeyListener
        // sees the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener(this));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Top-bar back and cancel both close without saving anything.
        if (id == R.id.cancel_button || id == R.id.top_bar_back_button) {
            if (callback != null) {
                ((ImageEditingActivity) callback).closeEditFragment();
            }
        } else if ((id == R.id.done_button || id == R.id.top_bar_next_button) && callback != null) {
            ImageEditingActivity activity = (ImageEditingActivity) callback;

            // Crop output is rebuilt only while the crop fragment exists and the photo file is
            // still on disk; otherwise the activity's earlier croppedBitmap is used.
            if (activity.cropFragment != null && activity.photoFile.exists()) {
                CropFragment crop = activity.cropFragment;
                String path = activity.selectedPhotoPath;
                Bitmap resultBitmap;

                try {
                    // First tries to decode just the crop region from the file, downsampled so
                    // that it stays near 640 px.
                    resultBitmap = crop.cropView.loadCroppedBitmap(path, false, 640, 640);
                } catch (Exception e) {
                    // If the file decode throws, falls back to cropping the in-memory bitmap, and
                    // to null if that fails too.
                    try {
                        resultBitmap = crop.cropView.getCroppedBitmap();
                    }
                    catch (Exception e2) {
                        resultBitmap = null;
                    }
                }

                if (resultBitmap != null) {

                    // Limits the longest side to 640, then recycles the unscaled bitmap when the
                    // resize returned a new one.
                    activity.croppedBitmap = BitmapUtils.resizeToMaxSide(resultBitmap, 640);
                    if (resultBitmap != activity.croppedBitmap) {
                        resultBitmap.recycle();
                    }
                    activity.cropScrollRotation = crop.scrollRotation;
                    activity.cropNinetyRotation = crop.ninetyRotation;
                    crop = activity.cropFragment;
                    path = activity.selectedPhotoPath;

                    CropView cropView = crop.cropView;
                    // The pixel crop bounds are recomputed against the file's own dimensions, the
                    // same bounds the region decode used.
                    Point size = cropView.readImageSize(path, null, null);
                    Rect rect = cropView.computeDecodeRect(size.x, size.y);

                    activity.cropRectLeft = rect.left;
                    activity.cropRectTop = rect.top;
                    activity.cropRectRight = rect.right;
                    activity.cropRectBottom = rect.bottom;
                    // View-space values of the kind the restoring CropView constructor takes:
                    // rotation without EXIF, matrix scale and offset, and the user flips.
                    activity.cropRotation = activity.cropFragment.cropView.getImageRotation();
                    activity.cropScale = activity.cropFragment.cropView.getImageScale();
                    activity.cropX = activity.cropFragment.cropView.getImageX();
                    activity.cropY = activity.cropFragment.cropView.getImageY();
                    activity.cropFlippedHorizontally = activity.cropFragment.cropView.flipXFromState;
                    activity.cropFlippedVertically = activity.cropFragment.cropView.flipYFromState;
                    // Rotation and mirroring as actually shown, with EXIF combined in.
                    activity.cropActualRotation = activity.cropFragment.cropView.getAppliedRotation();
                    activity.cropActuallyFlippedHorizontally = activity.cropFragment.cropView.mirrorX;
                    activity.cropActuallyFlippedVertically = activity.cropFragment.cropView.mirrorY;
                }
                
            }

            // Without filter state, the edited view shows the unfiltered crop.
            Bitmap outputBitmap = activity.croppedBitmap;
            
            if (activity.hasFilterState()) {
                FilterProcessor.FilterSession processor = new FilterProcessor.FilterSession(activity);
                int filterType = activity.filterType;
                // The filter runs on a one-element array, and the session is released right after.
                Bitmap filteredBitmap = processor.applyFilter(filterType, new Bitmap[]{activity.croppedBitmap})[0];
                processor.release();
                Bitmap inputBitmap = activity.croppedBitmap;
                if (filteredBitmap != inputBitmap) {
                    // Blends the original and the filtered bitmap by intensity percent; the cast
                    // to float comes first, so 75 gives 0.75.
                    outputBitmap = CommonHelper.blendBitmaps(inputBitmap, filteredBitmap, null, (float) activity.filterIntensity.intValue() / 100);
                    // The filtered bitmap is recycled unless the blend returned it as the output.
                    if (filteredBitmap != outputBitmap) {
                        filteredBitmap.recycle();
                    }
                }
            }

            // The main view gets the unfiltered crop and the edited view gets the filtered result,
            // before the fragment closes.
            activity.mainCroppedImageView.setImageBitmap(activity.croppedBitmap);
            activity.editedImageView.setImageBitmap(outputBitmap);
            activity.closeEditFragment();
        }
    }

    public interface EditCallback {}

}
