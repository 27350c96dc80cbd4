/*
 * Draws a watermark in the bottom-right corner of the root view and keeps it turning. Two
 * ImageViews in a FrameLayout show two logos, and the layout rotates about Y. startFlip alternates
 * a 2000 ms hold, in which the updates do nothing, with a 600 ms half-turn; its end listener
 * toggles showingFront and starts the next animation. resetFlip restores the pose and assigns the
 * logos before each hold. cancelFlip ends the current animator with cancelling set, so the end
 * listener does not restart the chain.
 */
package app.video.export;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.allvideos.model.BitmapUtils;
import app.common.helper.CommonHelper;
import transition.core.BezierInterpolator;

import com.rentanix.videomaker.R;

public class WatermarkFlipper {
    public ValueAnimator flipAnimator;
    public float progress;
    public ViewGroup container;
    public View backdrop;
    public FrameLayout flipLayout;
    public ImageView frontImage, backImage;
    public Bitmap logoA, logoB;
    /**
     * Chooses which logo the back view shows after each reset; it is toggled at the start of every
     * hold phase.
     */
    public boolean frontIsLogoA = true;
    /**
     * Set only around flipAnimator.end() in cancelFlip, to stop the restart in onAnimationEnd.
     */
    public boolean cancelling = false;
    /**
     * True during the hold phase, false during the turn.
     */
    public boolean showingFront = true;
    public boolean running = false;
    public BitmapUtils bitmapHelper;


    public WatermarkFlipper(Context context, View rootView) {
        bitmapHelper = new BitmapUtils(context);

        context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE).edit();
        logoA = bitmapHelper.decodeResource(R.drawable.watermark_1);
        logoB = bitmapHelper.decodeResource(R.drawable.watermark_2);

        container = rootView.findViewById(R.id.water_mark_view);
        backdrop = new View(context);
        container.addView(backdrop);
        backdrop.setAlpha(0.7f);

        flipLayout = new FrameLayout(context);
        container.addView(flipLayout);

        frontImage = new ImageView(context);
        backImage = new ImageView(context);
        flipLayout.addView(frontImage);
        flipLayout.addView(backImage);

        // A large camera distance keeps the perspective of the Y rotation from looking stretched
        // near 90 degrees.
        flipLayout.setCameraDistance(context.getResources().getDisplayMetrics().density * 5500);

        layoutWatermark(rootView);

        running = false;
        showingFront = true;
        frontIsLogoA = true;
        resetFlip();
        container.setVisibility(View.VISIBLE);
    }


    public void startFlip() {

        // The reset uses the current frontIsLogoA; the toggle takes effect at the next hold.
        if (showingFront) {
            resetFlip();
            frontIsLogoA = !frontIsLogoA;
        }

        flipAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // null means linear timing on a ValueAnimator; the easing is applied by hand in the update
        // listener.
        flipAnimator.setInterpolator(null);
        flipAnimator.setDuration(600L);
        if (showingFront) {
            flipAnimator.setDuration(2000L);
        }
        flipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The hold phase leaves the reset pose alone.
                if (!showingFront) {
                    progress = BezierInterpolator.accelerateDecelerate(value);
                    flipLayout.setRotationY(CommonHelper.lerp(0.0f, 180.0f, progress));
                    // The shrink-then-grow branch is chosen by the raw value, while rotation and
                    // scale follow the eased progress.
                    if (value <= 0.5f) {
                        flipLayout.setScaleX(CommonHelper.lerp(1.0f, 0.65f, progress));
                        flipLayout.setScaleY(CommonHelper.lerp(1.0f, 0.65f, progress));
                    } else {
                        flipLayout.setScaleX(CommonHelper.lerp(0.65f, 1.0f, progress));
                        flipLayout.setScaleY(CommonHelper.lerp(0.65f, 1.0f, progress));
                    }
                    // The views swap at the half-turn, where the layout starts to show its other
                    // side.
                    if (progress < 0.5f) {
                        frontImage.setVisibility(View.GONE);
                        backImage.setVisibility(View.VISIBLE);
                    } else {
                        frontImage.setVisibility(View.VISIBLE);
                        backImage.setVisibility(View.GONE);
                    }
                }
            }
        });
        flipAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // end() from cancelFlip calls this with cancelling true, so the chain stops
                // instead of starting another phase.
                if (!cancelling) {
                    showingFront = !showingFront;
                    startFlip();
                }
            }
        });
        flipAnimator.start();
    }


    public final void resetFlip() {
        flipLayout.setScaleX(1.0f);
        flipLayout.setScaleY(1.0f);
        flipLayout.setRotationY(0.0f);
        frontImage.setVisibility(View.GONE);
        backImage.setVisibility(View.VISIBLE);
        if (frontIsLogoA) {
            // The front view holds the opposite logo from the back view, passed through
            // BitmapUtils.flip, since it is seen after the layout has turned past 90 degrees.
            frontImage.setImageBitmap(BitmapUtils.flip(logoB, "x"));
            backImage.setImageBitmap(logoA);
        } else {
            frontImage.setImageBitmap(BitmapUtils.flip(logoA, "x"));
            backImage.setImageBitmap(logoB);
        }

    }

    public void layoutWatermark(View rootView) {
        // Sizes come from layout params, not the measured size; e.g. 1080 x 1080 gives a 224 x 74
        // box placed at (856, 1006).
        int width = rootView.getLayoutParams().width;
        int height = rootView.getLayoutParams().height;
        int containerWidth = (int) (width * 0.208f);
        int containerHeight = (int) (height * 0.06933333f);

        CommonHelper.setViewSize(container, containerWidth, containerHeight);
        container.setX(width - containerWidth);
        container.setY(height - containerHeight);
        frontImage.setVisibility(View.GONE);
        backImage.setVisibility(View.VISIBLE);

    }

    public void cancelFlip() {
        // Does nothing unless running is true and an animator exists; running is cleared
        // afterwards.
        if (running && flipAnimator != null) {
            cancelling = true;
            flipAnimator.end();
            cancelling = false;
            running = false;
        }
    }

}
