/*
 * Reveals the incoming bitmap by zooming it and two masked copies of it down to normal size over
 * the outgoing bitmap. setupViews stacks fromView, toView and the two mask layers in that order,
 * so each later layer draws on top. It must run before applyProgress uses those views.
 * applyProgress eases the progress once and scales all three upper layers toward 1, each from a
 * different starting size.
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentanix.videomaker.R;

import app.allvideos.model.BitmapUtils;
import app.common.helper.CommonHelper;
import transition.core.BezierInterpolator;

public class DevourEffect extends TransitionEffect {

    public ImageView fromView;
    public ImageView toView;
    public ImageView maskView1;
    public ImageView maskView2;
    /**
     * Field initializers run after the superclass constructor returns, so they use the
     * bitmapHelper that constructor leaves, and each effect instance decodes both masks once.
     */
    public Bitmap maskDevour1 = bitmapHelper.decodeResource(R.drawable.mask_devour_1);
    public Bitmap maskDevour2 = bitmapHelper.decodeResource(R.drawable.mask_devour_2);

    public DevourEffect(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
    }

    @Override
    public void applyProgress(float progress) {
        this.progress = BezierInterpolator.accelerateDecelerate(progress);

        toView.setScaleX(CommonHelper.lerp(1.5f, 1, this.progress));
        toView.setScaleY(CommonHelper.lerp(1.5f, 1, this.progress));

        // The masked layers start larger than toView (2.5 and 4 against 1.5) and all three reach 1
        // together; at eased 0.5 the scales are 1.25, 1.75 and 2.5.
        maskView1.setScaleX(CommonHelper.lerp(2.5f, 1, this.progress));
        maskView1.setScaleY(CommonHelper.lerp(2.5f, 1, this.progress));

        maskView2.setScaleX(CommonHelper.lerp(4, 1, this.progress));
        maskView2.setScaleY(CommonHelper.lerp(4, 1, this.progress));

        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap fromImage, Bitmap toImage, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(fromImage, toImage, currentFrame, frameCount, forwardDuration, backwardDuration);

        fromView = new ImageView(context);
        toView = new ImageView(context);
        maskView1 = new ImageView(context);
        maskView2 = new ImageView(context);

        container.addView(fromView);
        container.addView(toView);
        container.addView(maskView1);
        container.addView(maskView2);

        fromView.setImageBitmap(fromImage);
        toView.setImageBitmap(toImage);

        maskView1.setImageBitmap(BitmapUtils.applyMask(toImage, maskDevour1));
        maskView2.setImageBitmap(BitmapUtils.applyMask(toImage, maskDevour2));
    }
}
