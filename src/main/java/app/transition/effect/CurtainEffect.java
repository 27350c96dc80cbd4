/*
 * Cross-fades two masked copies of the images over the plain pair: image1's left curtain swells
 * and fades away while image2's right curtain shrinks into place and the full image2 fades in
 * beneath. The constructor decodes both masks once per effect; setupViews builds the four stacked
 * views, and applyProgress drives them all from one eased progress value.
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.allvideos.model.BitmapUtils;
import app.common.helper.CommonHelper;
import com.rentanix.videomaker.R;
import transition.core.BezierInterpolator;

public class CurtainEffect extends TransitionEffect {

    public ImageView baseImage, revealImage, leftCurtain, rightCurtain;

    public Bitmap leftMask;
    public Bitmap rightMask;

    public CurtainEffect(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
        leftMask = this.bitmapHelper.decodeResource(R.drawable.curtain_mask_1);
        rightMask = this.bitmapHelper.decodeResource(R.drawable.curtain_mask_2);
    }

    @Override
    public void applyProgress(float progress) {

        // Every view below uses this cosine ease, so at raw 0.25 the curtains are at about 0.146
        // of their travel.
        this.progress = BezierInterpolator.accelerateDecelerate(progress);

        // The left curtain scales 1 → 1.3 and goes from opaque to clear while the right curtain
        // does the reverse, so both reach their end state together at progress 1.
        leftCurtain.setScaleX(CommonHelper.lerp(1, 1.3f, this.progress));
        leftCurtain.setScaleY(CommonHelper.lerp(1, 1.3f, this.progress));
        leftCurtain.setAlpha(CommonHelper.lerp(1, 0, this.progress));

        rightCurtain.setScaleX(CommonHelper.lerp(1.3f, 1, this.progress));
        rightCurtain.setScaleY(CommonHelper.lerp(1.3f, 1, this.progress));
        rightCurtain.setAlpha(CommonHelper.lerp(0, 1, this.progress));

        revealImage.setAlpha(CommonHelper.lerp(0, 1, this.progress));

        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap image1, Bitmap image2, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(image1, image2, currentFrame, frameCount, forwardDuration, backwardDuration);

        // Order of addView sets stacking: base image, then reveal image, then the two curtains on
        // top with the right curtain uppermost.
        baseImage = new ImageView(this.context);
        container.addView(baseImage);
        baseImage.setImageBitmap(image1);

        revealImage = new ImageView(this.context);
        container.addView(revealImage);
        revealImage.setImageBitmap(image2);

        leftCurtain = new ImageView(this.context);
        rightCurtain = new ImageView(this.context);

        container.addView(leftCurtain);
        container.addView(rightCurtain);

        leftCurtain.setImageBitmap(BitmapUtils.applyMask(image1, leftMask));
        rightCurtain.setImageBitmap(BitmapUtils.applyMask(image2, rightMask));
    }
}
