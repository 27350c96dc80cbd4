/*
 * Turns a card showing the outgoing bitmap over to the incoming one, in front of a blurred
 * cross-fade of both. setupViews builds three stacked layers inside container: a plain container
 * with both images, a BlurView above it and pointed at it, and the flip container with the two
 * faces on top. It then picks a direction from mode, and it must run before applyProgress.
 * applyProgress rotates and shrinks the flip container and swaps which face is visible halfway
 * through the turn.
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentanix.videomaker.R;

import androidx.core.content.ContextCompat;
import app.allvideos.model.BitmapUtils;
import transition.core.BezierInterpolator;
import ui.widget.BlurView;
import app.common.helper.CommonHelper;

public class FlipEffect extends TransitionEffect {

    /**
     * Stays empty unless mode is 1–4, and an empty direction makes applyProgress skip rotation
     * entirely.
     */
    public String direction = "";

    public ImageView fromBlurView;
    public ImageView toBlurView;
    public BlurView blurView;
    public FrameLayout blurContainer;

    public ImageView fromFace;
    public ImageView toFace;

    public FrameLayout flipContainer;

    public FlipEffect(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
    }

    @Override
    public void applyProgress(float progress) {
        this.progress = BezierInterpolator.accelerateDecelerate(progress);

        toBlurView.setAlpha(CommonHelper.lerp(0, 1, this.progress));

        blurView.invalidate();

        if (direction.equals("right")) {
            flipContainer.setRotationY(CommonHelper.lerp(0, 180, this.progress));
        }
        else if (direction.equals("left")) {
            flipContainer.setRotationY(CommonHelper.lerp(0, -180, this.progress));
        }
        else if (direction.equals("up")) {
            flipContainer.setRotationX(CommonHelper.lerp(0, 180, this.progress));
        }
        else if (direction.equals("down")) {
            flipContainer.setRotationX(CommonHelper.lerp(0, -180, this.progress));
        }
            // Chooses the branch on raw progress but interpolates with eased progress; both
            // formulas give 0.825 when eased progress is 0.5, the first gives 1 at eased 0 and the
            // second gives 1 at eased 1.
            if (progress <= 0.5f) {
                flipContainer.setScaleX(CommonHelper.lerp(1, 0.65f, this.progress));
                flipContainer.setScaleY(CommonHelper.lerp(1, 0.65f, this.progress));
            }
            else {
                flipContainer.setScaleX(CommonHelper.lerp(0.65f, 1, this.progress));
                flipContainer.setScaleY(CommonHelper.lerp(0.65f, 1, this.progress));
            }

        // At eased 0.5 a set direction has turned the card 90 degrees, so it is seen edge-on and
        // the face swap does not show; before that fromFace fades out, after it toFace fades in
        // from 0.2.
        if (this.progress >= 0.5f) {
            toFace.setVisibility(View.VISIBLE);
            fromFace.setVisibility(View.GONE);

            // this.progress is overwritten with the phase result only after the rotation and the
            // scale have already used the eased value.
            this.progress = computeProgress(0.5f, 0.5f, this.progress, "accdec");
            toFace.setAlpha(CommonHelper.lerp(0.2f, 1, this.progress));
        }
        else {
            toFace.setVisibility(View.GONE);
            fromFace.setVisibility(View.VISIBLE);

            this.progress = computeProgress(0, 0.5f, this.progress, "accdec");
            fromFace.setAlpha(CommonHelper.lerp(1, 0, this.progress));
        }

        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap fromImage, Bitmap toImage, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(fromImage, toImage, currentFrame, frameCount, forwardDuration, backwardDuration);

        blurContainer = new FrameLayout(context);
        blurView = new BlurView(context);
        flipContainer = new FrameLayout(context);
        container.addView(blurContainer);
        container.addView(blurView);
        blurView.setOverlayColor(ContextCompat.getColor(context, R.color.blurViewOverlayColorFlip));
        blurView.setBlurredView(blurContainer);
        container.addView(flipContainer);

        fromBlurView = new ImageView(context);
        toBlurView = new ImageView(context);
        blurContainer.addView(fromBlurView);
        blurContainer.addView(toBlurView);

        toFace = new ImageView(context);
        fromFace = new ImageView(context);
        // toFace is added first so fromFace draws above it; applyProgress hides whichever face is
        // not current, so this order matters only before the first call.
        flipContainer.addView(toFace);
        flipContainer.addView(fromFace);

        fromBlurView.setImageBitmap(fromImage);
        toBlurView.setImageBitmap(toImage);

        // camera distance scaled by screen density
        flipContainer.setCameraDistance(5500 * context.getResources().getDisplayMetrics().density);

        // Any mode other than 1–4, including 0, leaves direction empty, so flipType below also
        // stays empty and is passed to BitmapUtils.flip unchanged.
        cycleMode(4);
        if (mode == 0) {
        } else if (mode == 1) {
            direction = "right";
        } else if (mode == 2) {
            direction = "left";
        } else if (mode == 3) {
            direction = "up";
        } else if (mode == 4) {
            direction = "down";
        }

        String flipType = "";
        // The flip type follows the rotation axis: turning about Y (right, left) pairs with "x",
        // turning about X (up, down) pairs with "y". toFace is shown through the rotated
        // container, so its bitmap is flipped along that axis.
        if (direction.equals("right") || direction.equals("left")) {
            flipType = "x";
        } else if (direction.equals("up") || direction.equals("down")) {
            flipType = "y";
        }

        toFace.setImageBitmap(BitmapUtils.flip(toImage, flipType));
        fromFace.setImageBitmap(fromImage);
    }
}
