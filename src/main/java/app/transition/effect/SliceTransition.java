/*
 * Splits the outgoing image into eight vertical strips that each slide right by one strip width
 * and fade out in the second half. This uncovers the incoming image, which slides in from one
 * strip width to the left behind them. setupViews builds one FrameLayout per strip, positioned
 * side by side, with an ImageView inside holding that strip's crop. applyProgress moves only the
 * inner images, so each strip's content slides within its own frame, which clips it by default.
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.allvideos.model.BitmapUtils;
import app.common.helper.CommonHelper;
import transition.core.BezierInterpolator;

public class SliceTransition extends TransitionEffect {

    public ImageView baseView;
    public int sliceCount = 8;
    public FrameLayout[] slices;
    public ImageView[] sliceImages;

    public SliceTransition(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
    }

    @Override
    public void applyProgress(float progress) {

        float easedProgress = BezierInterpolator.accelerateDecelerate(progress);
        this.progress = easedProgress;

        // With width 1000 and 8 slices, the base image starts at x -125 and ends at 0.
        baseView.setX(CommonHelper.lerp(-this.width / sliceCount, 0, easedProgress));
        for (int i = 0; i < sliceCount; i++) {
            this.progress = easedProgress;
            // Moves the image inside its strip frame, not the frame itself, so the strip's slot
            // stays put while its content slides toward the frame's right edge.
            sliceImages[i].setX(CommonHelper.lerp(0, this.width / sliceCount, easedProgress));

            // Tests the raw progress, so fading starts only after the halfway point. this.progress
            // is overwritten with the fade value and keeps it for the super call.
            if (progress > 0.5f) {
                this.progress = computeProgress(0.5f, 0.3f, progress, "accdec");
                sliceImages[i].setAlpha(CommonHelper.lerp(1f, 0f, this.progress));
            }
        }

        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap bitmap1, Bitmap bitmap2, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(bitmap1, bitmap2, currentFrame, frameCount, forwardDuration, backwardDuration);

        baseView = new ImageView(context);
        container.addView(baseView);

        baseView.setImageBitmap(bitmap2);

        sliceImages = new ImageView[sliceCount];
        slices = new FrameLayout[sliceCount];
        for (int i = 0; i < sliceCount; i++) {
            slices[i] = new FrameLayout(context);
            container.addView(slices[i]);
            CommonHelper.setSize(slices[i], this.width / sliceCount, this.height);
            // Strip i sits at x = i times the strip width; for example, strip 3 sits at 375 in a
            // 1000-pixel frame.
            slices[i].setX(this.width / sliceCount * i);

            sliceImages[i] = new ImageView(context);
            slices[i].addView(sliceImages[i]);
            CommonHelper.setSize(sliceImages[i], this.width / sliceCount, this.height);
            // Crops the matching column of bitmap1 in bitmap pixels, separately from the view
            // width.
            sliceImages[i].setImageBitmap(BitmapUtils.cropRegion(bitmap1, bitmap1.getWidth() / sliceCount * i, 0, bitmap1.getWidth() / sliceCount, bitmap1.getHeight()));
        }
    }
}
