/*
 * Cross-fades to the incoming bitmap while two masked copies, one of each image, slide past each
 * other. setupViews stacks fromView, toView and the two masked layers in that order. applyProgress
 * needs those views: it moves and fades the masked layers and fades toView in, all on one eased
 * value.
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentanix.videomaker.R;

import app.allvideos.model.BitmapUtils;
import transition.core.BezierInterpolator;
import app.common.helper.CommonHelper;

public class HolographyEffect extends TransitionEffect {

    public ImageView fromView;
    public ImageView toView;
    public ImageView holoViewA;
    public ImageView holoViewB;
    /**
     * Decoded in a field initializer, after the superclass constructor has run; the same mask is
     * applied to both images.
     */
    public Bitmap holographyMask = bitmapHelper.decodeResource(R.drawable.holography_mask_1);

    public HolographyEffect(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
    }

    @Override
    public void applyProgress(float progress) {
        this.progress = BezierInterpolator.accelerateDecelerate(progress);

        // The outgoing copy drifts down by 5% of the height while fading out, and the incoming one
        // rises from 5% above into place; with a height of 1920, A moves from y 1 to 96 and B from
        // -96 to 0.
        holoViewA.setY(CommonHelper.lerp(1, height * 0.05f, this.progress));
        holoViewA.setAlpha(CommonHelper.lerp(1, 0, this.progress));

        holoViewB.setY(CommonHelper.lerp(-height * 0.05f, 0, this.progress));
        holoViewB.setAlpha(CommonHelper.lerp(0, 1, this.progress));

        toView.setAlpha(CommonHelper.lerp(0, 1, this.progress));


        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap fromImage, Bitmap toImage, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(fromImage, toImage, currentFrame, frameCount, forwardDuration, backwardDuration);

        fromView = new ImageView(context);
        container.addView(fromView);
        fromView.setImageBitmap(fromImage);

        toView = new ImageView(context);
        container.addView(toView);
        toView.setImageBitmap(toImage);

        holoViewA = new ImageView(context);
        holoViewB = new ImageView(context);

        container.addView(holoViewA);
        container.addView(holoViewB);


        holoViewA.setImageBitmap(BitmapUtils.applyMask(fromImage, holographyMask));
        holoViewB.setImageBitmap(BitmapUtils.applyMask(toImage, holographyMask));
    }

}
