/*
 * Opens the second image from the vertical centre line as three overlapping stripes of rising
 * opacity laid over the first image. setupViews stacks one frame per stripe, each holding a
 * full-size copy of image2 at alpha 0.4, 0.7 or 1; applyProgress widens each frame from the centre
 * on a staggered eased schedule while shifting its image the other way so the picture stays fixed.
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.common.helper.CommonHelper;

public class StripeEffect extends TransitionEffect {

    public int stripeCount = 3;
    public ImageView baseImage;
    public ImageView[] stripeImages;
    public FrameLayout[] stripeFrames;


    public StripeEffect(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
    }

    @Override
    public void applyProgress(float progress) {
        this.progress = progress;

        for (int i = 0; i < stripeCount; i++) {

            // Stripes 1 and 2 start 0.1 and 0.2 later and all grow over 0.8, so stripe 2, the
            // opaque one, finishes exactly at progress 1.0.
            if (i != 0) { // exclude first striped view

                float delay = 0;

                if (i == 1) {
                    delay = 0.1f;
                }
                if (i == 2) {
                    delay = 0.2f;
                }

                float stripeWidth = CommonHelper.lerp(0, width, computeProgress(delay, 0.8f, this.progress, "accdec"));

                float halfWidth = stripeWidth / 2f;

                float x = width / 2f;

                CommonHelper.setSize(stripeFrames[i], stripeWidth, height);

                // The frame's left edge sits at centre minus half its width and the image is
                // offset by the opposite amount: width 600 and stripe 300 give frame x 150 and
                // image x −150, so image2 stays at container x 0.
                stripeFrames[i].setX(x - halfWidth);
                stripeImages[i].setX(halfWidth - x);
                continue;
            }

            // Stripe 0 has no delay and reaches full width at progress 0.8.
            float stripeWidth = CommonHelper.lerp(0, width, computeProgress(0, 0.8f, this.progress, "accdec"));

            float halfWidth = stripeWidth / 2f;

            float x = width / 2f;

            CommonHelper.setSize(stripeFrames[i], stripeWidth, height);

            stripeFrames[i].setX(x - halfWidth);
            stripeImages[i].setX(halfWidth - x);
        }

        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap image1, Bitmap image2, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(image1, image2, currentFrame, frameCount, forwardDuration, backwardDuration);

        baseImage = new ImageView(this.context);

        container.addView(baseImage);
        baseImage.setImageBitmap(image1);

        stripeFrames = new FrameLayout[stripeCount];
        stripeImages = new ImageView[stripeCount];

        float alpha = 0;

        // Later stripes are added later and so draw above earlier ones, leaving the fully opaque
        // stripe on top as it catches up.
        for (int i = 0; i < stripeCount; i++) {

            stripeFrames[i] = new FrameLayout(this.context);
            container.addView(stripeFrames[i]);

            stripeImages[i] = new ImageView(this.context);
            stripeFrames[i].addView(stripeImages[i]);

            CommonHelper.setSize(stripeImages[i], width, height);

            stripeImages[i].setImageBitmap(image2);

            if (i == 0) {
                alpha = 0.4f;
                stripeImages[i].setAlpha(alpha);

            } else if (i == 1) {

                alpha = 0.7f;
                stripeImages[i].setAlpha(alpha);

            } else if (i == 2) {
                alpha = 1f;
                stripeImages[i].setAlpha(alpha);
            }
        }
    }
}
