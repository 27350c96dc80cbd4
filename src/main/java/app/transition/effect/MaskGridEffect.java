/*
 * Slides two grid-masked copies of the images across each other while crossfading them, above the
 * full from image and the full to image in frontView. setupViews must run before applyProgress: it
 * creates and stacks the four views, masks fromImage with maskGrid1 and toImage with maskGrid2,
 * and picks the slide direction from mode. applyProgress then places and fades the split layers
 * for each progress value.
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentanix.videomaker.R;

import app.allvideos.model.BitmapUtils;
import transition.core.BezierInterpolator;
import app.common.helper.CommonHelper;

public class MaskGridEffect extends TransitionEffect {

    /**
     * Fraction of the view size used as the shift distance; at width 1080 it is 1080 * 0.125 = 135
     * px, signed by xMultiplier.
     */
    public float splitRatio = 0.125f;
    /**
     * Field initializers run after the superclass constructor returns, so bitmapHelper must
     * already be usable then; both masks are decoded once per instance.
     */
    public Bitmap maskGrid1 = bitmapHelper.decodeResource(R.drawable.mask_grid_1);
    public Bitmap maskGrid2 = bitmapHelper.decodeResource(R.drawable.mask_grid_2);

    public ImageView fromView;
    public ImageView fromSplitView;
    public ImageView toSplitView;

    /**
     * Both stay 0 when mode is 0 or outside 1..4, so the split layers change alpha without moving.
     * In modes 1..4 exactly one is nonzero.
     */
    public int xMultiplier = 0;
    public int yMultiplier = 0;

    public MaskGridEffect(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
    }

    @Override
    public void applyProgress(float progress) {
        // The eased value drives the split layers, while fadeFront and super.applyProgress receive
        // the raw progress.
        this.progress = BezierInterpolator.accelerateDecelerate(progress);

        // The from layer uses the negated offset of the to layer, so the two layers sit on
        // opposite sides along the chosen axis.
        fromSplitView.setX(CommonHelper.lerp(0, width * splitRatio * -xMultiplier, this.progress));
        fromSplitView.setY(CommonHelper.lerp(0, height * splitRatio * -yMultiplier, this.progress));

        // Mode 2 at width 1080: toSplitView starts at x = 135 and slides to 0, while fromSplitView
        // goes from 0 to -135, so the two layers trade places along x.
        toSplitView.setX(CommonHelper.lerp(width * splitRatio * xMultiplier, 0, this.progress));
        toSplitView.setY(CommonHelper.lerp(height * splitRatio * yMultiplier, 0, this.progress));

        fromSplitView.setAlpha(CommonHelper.lerp(1, 0, this.progress));
        toSplitView.setAlpha(CommonHelper.lerp(0, 1, this.progress));

        fadeFront(0, 1, progress,"accdec");
        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap fromImage, Bitmap toImage, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(fromImage, toImage, currentFrame, frameCount, forwardDuration, backwardDuration);

        fromView = new ImageView(context);
        // frontView is inherited, not declared here; it holds toImage, starts GONE and is passed
        // to fadeFront with the raw progress.
        frontView = new ImageView(context);
        fromSplitView = new ImageView(context);
        toSplitView = new ImageView(context);

        container.addView(fromView);
        container.addView(frontView);
        frontView.setVisibility(View.GONE);

        // The split layers are added after frontView so they draw over both full images.
        container.addView(fromSplitView);
        container.addView(toSplitView);

        fromView.setImageBitmap(fromImage);
        frontView.setImageBitmap(toImage);
        fromSplitView.setImageBitmap(BitmapUtils.applyMask(fromImage, maskGrid1));
        toSplitView.setImageBitmap(BitmapUtils.applyMask(toImage, maskGrid2));

        // After cycleMode(4), mode picks the axis and sign; mode 0 leaves both multipliers as they
        // were, 0 on a fresh instance.
        cycleMode(4);
        if (mode == 0) {
        } else if (mode == 1) {
            xMultiplier = -1;
            yMultiplier = 0;
        } else if (mode == 2) {
            xMultiplier = 1;
            yMultiplier = 0;
        } else if (mode == 3) {
            xMultiplier = 0;
            yMultiplier = -1;
        } else if (mode == 4) {
            xMultiplier = 0;
            yMultiplier = 1;
        }
    }
}
