/*
 * Slides two masked halves of the incoming image in from opposite sides over the outgoing image
 * while fading them in. The constructor decodes the two masks. setupViews stacks the base, hidden
 * front, left and right views and applies each mask to bitmap2 once. applyProgress then moves and
 * fades both halves on every frame.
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

public class MidstTransition extends TransitionEffect {
    public Bitmap leftMask, rightMask;
    public ImageView baseView, leftView, rightView;

    public MidstTransition(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);

        // Runs after super returns, so bitmapHelper is used only once the TransitionEffect
        // constructor has finished.
        leftMask = bitmapHelper.decodeResource(R.drawable.mask_midst_left);
        rightMask = bitmapHelper.decodeResource(R.drawable.mask_midst_right);
    }

    @Override
    public void applyProgress(float progress) {
        this.progress = BezierInterpolator.accelerateDecelerate(progress);

        // The halves start 40% of the width out on their own sides and both reach x 0; in a
        // 1000-pixel frame they start at -400 and 400, while alpha rises from 0 to 1.
        leftView.setX(CommonHelper.lerp(-this.width * 0.4f, 0, this.progress));
        leftView.setAlpha(CommonHelper.lerp(0f, 1f, this.progress));
        rightView.setX(CommonHelper.lerp(this.width * 0.4f, 0, this.progress));
        rightView.setAlpha(CommonHelper.lerp(0f, 1f, this.progress));
        fadeFront(0f, 1f, progress, "dec");
        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap bitmap1, Bitmap bitmap2, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(bitmap1, bitmap2, currentFrame, frameCount, forwardDuration, backwardDuration);
        baseView = new ImageView(context);
        frontView = new ImageView(context);
        leftView = new ImageView(context);
        rightView = new ImageView(context);
        container.addView(baseView);
        container.addView(frontView);
        frontView.setVisibility(View.GONE);
        container.addView(leftView);
        container.addView(rightView);

        baseView.setImageBitmap(bitmap1);
        frontView.setImageBitmap(bitmap2);

        // Both halves mask the whole bitmap2, so at x 0 they line up with the front image.
        leftView.setImageBitmap(BitmapUtils.applyMask(bitmap2, leftMask));
        rightView.setImageBitmap(BitmapUtils.applyMask(bitmap2, rightMask));
    }
}
