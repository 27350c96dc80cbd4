/*
 * Brings the incoming image in from all four edges as four copies cut by a pixel-pattern mask,
 * over the outgoing image. The constructor decodes one mask. setupViews makes rotated variants of
 * it and stacks the views. applyProgress slides each copy in from one full frame length beyond its
 * edge to 0.
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentanix.videomaker.R;
import app.allvideos.model.BitmapUtils;
import app.common.helper.CommonHelper;
import transition.core.BezierInterpolator;

public class PixelTransition extends TransitionEffect {
    public Bitmap pixelMask;

    public ImageView baseView, topView, leftView, rightView, bottomView;

    public PixelTransition(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);

        // A single mask sheet; the left, right and bottom copies use rotated versions of it.
        pixelMask = bitmapHelper.decodeResource(R.drawable.mask_pixel_1);
    }

    @Override
    public void applyProgress(float progress) {
        this.progress = BezierInterpolator.accelerateDecelerate(progress);

        // The top and bottom copies move in y from -height and +height, and the left and right
        // copies move in x from -width and +width; all four meet at 0. In a 1080-pixel-tall frame,
        // the top copy starts at y -1080.
        topView.setY(CommonHelper.lerp(-this.height, 0, this.progress));
        leftView.setX(CommonHelper.lerp(-this.width, 0, this.progress));
        rightView.setX(CommonHelper.lerp(this.width, 0, this.progress));
        bottomView.setY(CommonHelper.lerp(this.height, 0, this.progress));

        // Same fade call as MidstTransition: arguments 0 and 1, mode "dec" and the raw, uneased
        // progress.
        fadeFront(0f, 1f, progress, "dec");

        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap bitmap1, Bitmap bitmap2, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(bitmap1, bitmap2, currentFrame, frameCount, forwardDuration, backwardDuration);

        baseView = new ImageView(context);
        frontView = new ImageView(context);
        topView = new ImageView(context);
        leftView = new ImageView(context);
        rightView = new ImageView(context);
        bottomView = new ImageView(context);

        container.addView(baseView);
        // The front view is inserted below all four edge copies and starts GONE.
        container.addView(frontView);
        frontView.setVisibility(View.GONE);
        container.addView(topView);
        container.addView(leftView);
        container.addView(rightView);
        container.addView(bottomView);

        baseView.setImageBitmap(bitmap1);
        frontView.setImageBitmap(bitmap2);

        // The top copy uses the mask unrotated.
        topView.setImageBitmap(BitmapUtils.applyMask(bitmap2, pixelMask));
        // Rotating by -90, 90 and 180 turns the top mask toward the left, right and bottom edges.
        // Each rotate call builds a new bitmap.
        leftView.setImageBitmap(BitmapUtils.applyMask(bitmap2, BitmapUtils.rotate(pixelMask, -90)));
        rightView.setImageBitmap(BitmapUtils.applyMask(bitmap2, BitmapUtils.rotate(pixelMask, 90)));
        bottomView.setImageBitmap(BitmapUtils.applyMask(bitmap2, BitmapUtils.rotate(pixelMask, 180)));
    }
}
