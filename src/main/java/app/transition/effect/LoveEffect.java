/*
 * Reveals the incoming bitmap through two masked copies that converge on normal size over the
 * outgoing bitmap, then hands over to a full copy in frontView. setupViews stacks fromView, the
 * hidden frontView, and then the lower and upper mask layers. applyProgress needs those views: it
 * scales the masks on eased progress and passes raw progress, with the values 0.3 and 0.7, to the
 * superclass helper fadeFront.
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

public class LoveEffect extends TransitionEffect{

    public ImageView fromView;

    public ImageView upperMaskView;
    public ImageView lowerMaskView;


    public Bitmap maskUpper = bitmapHelper.decodeResource(R.drawable.mask_love_upper);
    public Bitmap maskLower = bitmapHelper.decodeResource(R.drawable.mask_love_lower);


    public LoveEffect(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
    }

    @Override
    public void applyProgress(float progress) {
        this.progress = BezierInterpolator.accelerateDecelerate(progress);

        // The lower mask grows from nothing while the upper mask shrinks from double size; at
        // eased 0.5 their scales are 0.5 and 1.5.
        lowerMaskView.setScaleX(CommonHelper.lerp(0, 1, this.progress));
        lowerMaskView.setScaleY(CommonHelper.lerp(0, 1, this.progress));

        upperMaskView.setScaleX(CommonHelper.lerp(2, 1, this.progress));
        upperMaskView.setScaleY(CommonHelper.lerp(2, 1, this.progress));

        fadeFront(0.3f, 0.7f, progress, "accdec");

        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap fromImage, Bitmap toImage, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(fromImage, toImage, currentFrame, frameCount, forwardDuration, backwardDuration);

        fromView = new ImageView(context);
        frontView = new ImageView(context);
        lowerMaskView = new ImageView(context);
        upperMaskView = new ImageView(context);

        container.addView(fromView);
        container.addView(frontView);
        // Hidden at first so toImage shows only through the masks; no code in this class makes it
        // visible again.
        frontView.setVisibility(View.GONE);
        container.addView(lowerMaskView);
        container.addView(upperMaskView);

        fromView.setImageBitmap(fromImage);
        frontView.setImageBitmap(toImage);

        lowerMaskView.setImageBitmap(BitmapUtils.applyMask(toImage, maskLower));
        upperMaskView.setImageBitmap(BitmapUtils.applyMask(toImage, maskUpper));
    }
}
