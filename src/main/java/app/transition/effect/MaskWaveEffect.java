/*
 * Swaps two wave-masked cut-outs while the full second image fades in beneath them: image1's
 * cut-out grows to 1.25× and fades out as image2's shrinks from 1.25× to full size and fades in.
 * Masks are decoded once in the constructor, setupViews builds the stack and hides frontView, and
 * applyProgress eases the cut-outs and hands the raw value to fadeFront.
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

public class MaskWaveEffect extends TransitionEffect {

    public ImageView baseImage;
    public ImageView fadeOutImage;
    public ImageView fadeInImage;
    public Bitmap firstMask;
    public Bitmap secondMask;

    public MaskWaveEffect(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
        firstMask = this.bitmapHelper.decodeResource(R.drawable.mask_wave_1);
        secondMask = this.bitmapHelper.decodeResource(R.drawable.mask_wave_2);
    }

    @Override
    public void applyProgress(float progress) {

        // Scale and alpha use this eased value; at raw 0.5 it is exactly 0.5, giving both cut-outs
        // a scale of 1.125 and alpha 0.5.
        this.progress = BezierInterpolator.accelerateDecelerate(progress);

        fadeOutImage.setScaleX(CommonHelper.lerp(1, 1.25f, this.progress));
        fadeOutImage.setScaleY(CommonHelper.lerp(1, 1.25f, this.progress));
        fadeOutImage.setAlpha(CommonHelper.lerp(1, 0, this.progress));

        fadeInImage.setScaleX(CommonHelper.lerp(1.25f, 1, this.progress));
        fadeInImage.setScaleY(CommonHelper.lerp(1.25f, 1, this.progress));
        fadeInImage.setAlpha(CommonHelper.lerp(0, 1, this.progress));

        // Raw progress here because fadeFront applies its own accdec easing, so the front image
        // follows the same curve as the cut-outs.
        fadeFront(0, 1, progress, "accdec");

        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap image1, Bitmap image2, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(image1, image2, currentFrame, frameCount, forwardDuration, backwardDuration);

        baseImage = new ImageView(this.context);
        frontView = new ImageView(this.context);

        fadeOutImage = new ImageView(this.context);
        fadeInImage = new ImageView(this.context);

        container.addView(baseImage);

        // Layer order is base, hidden front image, then the two cut-outs, so the cut-outs draw
        // over the fading front image.
        container.addView(frontView);
        frontView.setVisibility(View.GONE);

        container.addView(fadeOutImage);
        container.addView(fadeInImage);

        baseImage.setImageBitmap(image1);
        frontView.setImageBitmap(image2);
        fadeOutImage.setImageBitmap(BitmapUtils.applyMask(image1, firstMask));
        fadeInImage.setImageBitmap(BitmapUtils.applyMask(image2, secondMask));
    }
}
