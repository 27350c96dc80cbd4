/*
 * Builds the crop panel on top of the EditPhotoFragment layout: a CropView, restored from the
 * saved fields when scale is set, goes into previewFrame, and the ruler and three buttons are
 * inflated into optionsHolder. The ruler feeds RulerValueHandler, which turns the crop view, and
 * the buttons come back to onClick. scrollRotation and ninetyRotation keep the ruler angle and the
 * quarter turns alongside the view so they can be read when another button is passed to the
 * parent's click handler.
 */
package app.editor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentanix.videomaker.R;
import com.rentanix.videomaker.movie.maker.PhotoEditing.EditView;

/**
 * The crop panel: the photo in a CropView (pan and pinch), a rotation ruler of +-45 degrees, a
 * 90-degree turn and two flips. ImageEditingActivity fills the fields below before adding it; the
 * saved fields are null when the photo has no crop yet.
 */
public class CropFragment extends EditPhotoFragment {
    public Bitmap sourceBitmap;
    public int exifOrientation;
    public Float scrollRotation;
    public Integer ninetyRotation;
    public Float rotation;
    public Float scale;
    public Float positionX;
    public Float positionY;
    public Boolean flippedHorizontally;
    public Boolean flippedVertically;

    public CropView cropView;
    public EditView ruler;
    public RulerValueHandler valueHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        Context context = inflater.getContext();
        // Only scale is tested: when it is set, positionX, positionY, rotation and both flips are
        // passed as well, so the caller must fill them together.
        if (scale != null) {
            cropView = new CropView(context, scale, positionX, positionY, rotation, flippedHorizontally, flippedVertically);
        } else {
            cropView = new CropView(context);
        }
        // Defaults for a photo with no saved crop: ruler at 0 and no quarter turns.
        if (scrollRotation == null) {
            scrollRotation = 0f;
        }
        if (ninetyRotation == null) {
            ninetyRotation = 0;
        }
        // Before the first measure, so the first layout fits this bitmap.
        cropView.setBitmapWithOrientation(sourceBitmap, exifOrientation);
        previewFrame.addView(cropView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View options = inflater.inflate(R.layout.crop_options, optionsHolder, true);
        ruler = options.findViewById(R.id.rotation_ruler);
        valueHandler = new RulerValueHandler(ruler, cropView, (TextView) options.findViewById(R.id.rotation_value_text));
        ruler.setValueListener(valueHandler);
        // The ruler can show a value only once it has its full width (its scroll offset is 0
        // before). The crop view already holds the saved rotation, so this move must not turn it.
        ruler.ruler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Waits until the ruler content is wider than the ruler and the scroll offset is
                // positive; earlier layouts leave the listener in place to try again on the next
                // one.
                if (right - left > ruler.getWidth() && ruler.scrollOffset > 0) {
                    v.removeOnLayoutChangeListener(this);
                    valueHandler.ignoreChange = true;
                    ruler.setCurrentValue(scrollRotation);
                }
            }
        });
        options.findViewById(R.id.rotate_button).setOnClickListener(this);
        options.findViewById(R.id.flip_horizontal_button).setOnClickListener(this);
        options.findViewById(R.id.flip_vertical_button).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rotate_button) {
            // The turn is added to the image rotation and applied at once; ninetyRotation follows
            // it modulo 360, so a fourth press gives (270 + 90) % 360 = 0.
            cropView.rotateBy(90f);
            cropView.applyImageMatrix();
            ninetyRotation = (ninetyRotation + 90) % 360;
        } else if (id == R.id.flip_horizontal_button || id == R.id.flip_vertical_button) {
            // The fading copy keeps the unflipped picture and fades out over the flipped one.
            cropView.fadeImageView.setImageMatrix(
                    cropView.buildOrientationMatrix(cropView.flipXFromState, cropView.flipYFromState, false));
            // The flags act in bitmap space, before the view's rotation: after an odd number of
            // quarter turns, a flip on screen is the other flag's flip.
            if ((id == R.id.flip_horizontal_button) == (ninetyRotation % 180 == 0)) {
                cropView.flipXFromState = !cropView.flipXFromState;
            } else {
                // Example: the horizontal button at ninetyRotation 90 gives true == false, so this
                // branch toggles flipYFromState instead.
                cropView.flipYFromState = !cropView.flipYFromState;
            }
            // The new matrix is applied first; the fade-out of the copy then shows the flip as a
            // cross-fade.
            cropView.applyImageMatrix();
            cropView.animateOverlayFade();
        } else {
            // Any other click stores the ruler's clamped angle first, so scrollRotation is current
            // when the parent handles the click.
            scrollRotation = valueHandler.clampedValue;
            super.onClick(view);
        }
    }
}
