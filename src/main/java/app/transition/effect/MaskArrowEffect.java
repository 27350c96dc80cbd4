/*
 * Slides two arrow-shaped masked cut-outs diagonally while the full second image fades in behind
 * them. The left arrow, cut from image2, moves from a quarter-frame up-left offset into place and
 * fades in; the right arrow, cut from image1, moves a quarter-frame down-right and fades out.
 * setupViews creates the base image, the hidden frontView and both arrows in stacking order;
 * applyProgress animates them and calls fadeFront, which needs the frontView created here.
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.allvideos.model.BitmapUtils;
import app.common.helper.CommonHelper;
import com.rentanix.videomaker.R;
import transition.core.BezierInterpolator;

public class MaskArrowEffect extends TransitionEffect {

    public ImageView baseImage;
    public ImageView leftArrow;
    public ImageView rightArrow;
    public Bitmap leftMask;
    public Bitmap rightMask;

    public MaskArrowEffect(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);

        leftMask = this.bitmapHelper.decodeResource(R.drawable.mask_arrow_1);
        rightMask = this.bitmapHelper.decodeResource(R.drawable.mask_arrow_2);
    }

    @Override
    public void applyProgress(float progress) {

        this.progress = BezierInterpolator.accelerateDecelerate(progress);

        // Offsets are a quarter of the frame, e.g. 800 by 600 puts the left arrow at (−200, −150)
        // at the start and the right arrow at (200, 150) at the end.
        float leftStartX = -this.width * 0.25f;
        float leftStartY = -this.height * 0.25f;
        float leftX = CommonHelper.lerp(leftStartX, 0, this.progress);
        float leftY = CommonHelper.lerp(leftStartY, 0, this.progress);
        leftArrow.setX(leftX);
        leftArrow.setY(leftY);
        leftArrow.setAlpha(CommonHelper.lerp(0, 1, this.progress));

        float rightEndX = this.width * 0.25f;
        float rightEndY = this.height * 0.25f;
        float rightX = CommonHelper.lerp(0, rightEndX, this.progress);
        float rightY = CommonHelper.lerp(0, rightEndY, this.progress);
        rightArrow.setX(rightX);
        rightArrow.setY(rightY);
        rightArrow.setAlpha(CommonHelper.lerp(1, 0, this.progress));

        // Raw progress with delay 0 and duration 1, so the front image's fade spans the whole run
        // and it becomes visible on the first progress above 0.
        fadeFront(0, 1, progress, "accdec");

        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap image1, Bitmap image2, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(image1, image2, currentFrame, frameCount, forwardDuration, backwardDuration);

        baseImage = new ImageView(this.context);
        frontView = new ImageView(this.context);
        leftArrow = new ImageView(this.context);
        rightArrow = new ImageView(this.context);

        container.addView(baseImage);

        // Kept GONE until fadeFront first runs, so the idle frame shows only image1; added before
        // the arrows so they draw over it.
        container.addView(frontView);
        frontView.setVisibility(View.GONE);

        container.addView(leftArrow);
        container.addView(rightArrow);

        baseImage.setImageBitmap(image1);
        frontView.setImageBitmap(image2);

        leftArrow.setImageBitmap(BitmapUtils.applyMask(image2, leftMask));

        rightArrow.setImageBitmap(BitmapUtils.applyMask(image1, rightMask));
    }
}
