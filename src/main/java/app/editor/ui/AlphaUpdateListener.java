/*
 * Update listener for a ValueAnimator of Float values: each frame copies the animated value onto
 * the crop view's fadeImageView alpha.
 */
package app.editor.ui;

import android.animation.ValueAnimator;

/**
 * Sets the crop view's fading copy to each animated alpha value.
 */
public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CropView cropView;

    public AlphaUpdateListener(CropView cropView) {
        this.cropView = cropView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        cropView.fadeImageView.setAlpha((Float) animation.getAnimatedValue());
    }
}
