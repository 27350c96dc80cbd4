/*
 * Wipes from the first image to the second by shrinking a clipping frame that holds image1 over a
 * frame holding image2. setupViews builds both frames with full-size images and then picks the
 * mode; applyProgress narrows the front frame's width in mode 1 or its height in mode 2 on the
 * eased progress.
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.common.helper.CommonHelper;
import transition.core.BezierInterpolator;

public class SlideEffect extends TransitionEffect {

    public FrameLayout frontFrame;
    public FrameLayout backFrame;
    public ImageView frontImage;
    public ImageView backImage;

    public SlideEffect(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
    }

    @Override
    public void applyProgress(float progress) {

        this.progress = BezierInterpolator.accelerateDecelerate(progress);

        switch (this.mode) {

            case 0:
                break;
            case 1:
                // Width shrinks from full to 0 while the image inside keeps full size, so the
                // frame crops image1 from the right and reveals image2 there; with 600 px and raw
                // 0.25 the eased 0.146 gives 512 px.
                int newWidth = (int) CommonHelper.lerp(this.width, 0, this.progress);
                frontFrame.getLayoutParams().width = newWidth;
                frontFrame.requestLayout();
                break;
            case 2:
                // Same wipe vertically, revealing image2 from the bottom up.
                int newHeight = (int) CommonHelper.lerp(this.height, 0, this.progress);
                frontFrame.getLayoutParams().height = newHeight;
                frontFrame.requestLayout();
                break;
        }

        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap image1, Bitmap image2, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(image1, image2, currentFrame, frameCount, forwardDuration, backwardDuration);

        backFrame = new FrameLayout(this.context);
        frontFrame = new FrameLayout(this.context);
        backImage = new ImageView(this.context);
        frontImage = new ImageView(this.context);

        container.addView(backFrame);
        container.addView(frontFrame);

        backFrame.addView(backImage);
        frontFrame.addView(frontImage);

        // Images are sized explicitly so shrinking their frames crops rather than rescales them.
        CommonHelper.setSize(backImage, width, height);
        CommonHelper.setSize(frontImage, width, height);

        backImage.setImageBitmap(image2);
        frontImage.setImageBitmap(image1);

        // Placed after super.setupViews so cycleMode sees the current frame index; modes other
        // than 1 and 2 leave the front frame untouched.
        cycleMode(4);
    }
}
