/*
 * Link between the EditView ruler and a CropView: adjustBy adds each ruler delta to the image
 * rotation and refresh reapplies the image matrix, so a rotation change shows only after refresh.
 */
package app.editor.ui;

import android.widget.TextView;

import com.rentanix.videomaker.movie.maker.PhotoEditing.EditView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Turns the crop image as the rotation ruler moves (RulerScrollView hands it each change) and
 * shows the ruler value.
 */
public class RulerValueHandler implements EditView.ValueListener {
    public final EditView ruler;
    public final CropView target;
    public final TextView valueText;
    /**
     * Locale.US symbols force a dot separator and the pattern keeps one decimal, so 12.5 shows as
     * "12.5" on every device.
     */
    public final DecimalFormat valueFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
    public float lastValue;
    public float clampedValue;
    /**
     * CropFragment reads clampedValue as the saved ruler angle and sets ignoreChange before moving
     * the ruler itself.
     */
    public boolean applyChanges = true;
    public boolean ignoreChange;

    public RulerValueHandler(EditView ruler, CropView target, TextView valueText) {
        this.ruler = ruler;
        this.target = target;
        this.valueText = valueText;
    }

    @Override
    public void adjustBy(float delta) {
        target.rotateBy(delta);
    }

    @Override
    public void refresh() {
        target.applyImageMatrix();
    }
}
