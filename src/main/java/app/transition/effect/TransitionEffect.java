/*
 * Holds the shared state and helpers for a transition between two images in a frame: the frame's
 * size, an animated container, a still image shown when nothing animates, a mode and a progress
 * value. A subclass's setupViews calls this setupViews first, which shows image1 still and empties
 * the container, and then adds its own views; its applyProgress sets view properties and calls
 * this applyProgress last, which swaps the still image for the container. computeProgress,
 * fadeFront and cycleMode give subclasses delayed eased phases, the front-image fade and per-frame
 * mode rotation.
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

public class TransitionEffect {

    /**
     * width and height come from the frame's layout params, so they are pixel sizes only when
     * those params hold explicit values.
     */
    public int mode, width, height, currentFrame, frameCount;
    public Context context;
    public ImageView imageView, frontView;
    public ViewGroup container;
    public float progress = 0;
    public boolean repeat = false;
    public BezierInterpolator interpolator;
    public BitmapUtils bitmapHelper;

    public TransitionEffect(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        this.context = context;
        this.bitmapHelper = new BitmapUtils(context);
        this.interpolator = new BezierInterpolator(this.context);

        this.width = frame.getLayoutParams().width;
        this.height = frame.getLayoutParams().height;

        container = frame.findViewById(R.id.animations_container);
        CommonHelper.setSize(container, width, height);

        imageView = frame.findViewById(R.id.image_when_no_animation);
        CommonHelper.setSize(imageView, width, height);

        mode = effectSetting;
        // Setting −150 makes the mode rotate with the frame index through cycleMode instead of
        // staying fixed.
        if (effectSetting == -150) {
            repeat = true;
        }
    }

    /**
     * Maps a time to 0..1 for a phase starting at delay and lasting duration: 0 up to the delay,
     * then (time − delay) / duration capped at 1 and eased by type, where dec uses the Bezier
     * table, acc the fourth power, accdec the cosine curve, and anything else or null stays
     * linear; a duration of 0 or less jumps straight to 1. Example: delay 0.1, duration 0.8, time
     * 0.5 gives 0.5, which accdec keeps at 0.5 and acc turns into 0.0625.
     */
    public float computeProgress(float delay, float duration, float currentTime, String type) {

        if (delay <= 0) {
            delay = 0;
        }
        if (currentTime <= delay) {
            return 0;
        }

        float dt = currentTime - delay;

        float progress = 0;

        if (duration > 0) {

            progress = dt / duration;
            if (progress >= 1) {
                progress = 1;
            }

            if (type != null) {

                if (type.equals("dec")) {
                    progress = interpolator.interpolate(progress);
                } else {

                    if (type.equals("acc")) {
                        progress = (float) Math.pow(progress, 4);
                    } else if (type.equals("accdec")) {
                        progress = BezierInterpolator.accelerateDecelerate(progress);
                    }
                }
            }

            progress = progress < 1 ? progress : 1;

        } else {
            progress = 1;
        }

        return progress;
    }

    public void applyProgress(float progress) {

        // Runs on every progress update, so the first animated frame replaces the still image.
        if (container.getVisibility() == View.GONE || container.getVisibility() == View.INVISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (imageView.getVisibility() == View.VISIBLE) {
            imageView.setVisibility(View.GONE);
        }
    }

    public void fadeFront(float delay, float duration, float currentTime, String interpolation) {

        // Nothing changes until time passes the delay; after that frontView must exist, so only
        // subclasses that create it can call this.
        if (currentTime > delay) {

            float fadeProgress = computeProgress(delay, duration, currentTime, interpolation);

            float alpha = CommonHelper.lerp(0, 1, fadeProgress);
            frontView.setAlpha(alpha);

            if (frontView.getVisibility() == View.GONE) {
                frontView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void cycleMode(int modes) {
        if (repeat) {
            // Rotates mode through 1..modes by frame index; on the final frame, when there are
            // more frames than modes and the rotation gives 1 or 2, mode becomes modes − 1.
            // Example: modes 4 and 6 frames give 2 on frame 5, which then becomes 3.
            mode = (currentFrame % modes) + 1;

            if (currentFrame == frameCount - 1 && frameCount > modes && mode <= 2 && modes > 2) {
                mode = modes - 1;
            }
        }
    }

    public void centerView(View view, float x, float y) {

        // Uses the layout-param size, so the view needs explicit width and height for its centre
        // to land on (x, y).
        view.setX(x - (view.getLayoutParams().width / 2f));
        view.setY(y - (view.getLayoutParams().height / 2f));
        view.requestLayout();
    }

    public void setupViews(Bitmap image1, Bitmap image2, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {

        this.currentFrame = currentFrame;
        this.frameCount = frameCount;

        imageView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(image1);

        // The container is hidden and cleared so each call rebuilds the effect's views from
        // scratch.
        container.setVisibility(View.GONE);
        container.removeAllViews();
    }
}
