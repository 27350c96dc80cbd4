/*
 * Runs the transition effects in native graphics mode so real bitmap pixels can be read back. Each
 * effect is built on a 320x320 frame that holds the animations container and the still image view.
 * It is given a red photo and a blue photo through setupViews and is then stepped through
 * applyProgress. The remaining tests pin down details: how the pixel mask cuts the copies, the
 * scale pivot, the order in which stripes open, the delay and easing in computeProgress, and how
 * the repeating mode is picked from the frame.
 */
package app.transition.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.rentanix.videomaker.R;
import java.lang.reflect.Constructor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransitionEffectTest {

    /**
     * Builds the parent the effects expect: a 320x320 FrameLayout whose children carry the ids
     * animations_container and image_when_no_animation. Both children start at size 0, so any size
     * seen later was set by the effect.
     */
    private FrameLayout frame(Context context) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new ViewGroup.LayoutParams(320, 320));
        FrameLayout container = new FrameLayout(context);
        container.setId(R.id.animations_container);
        frame.addView(container, new FrameLayout.LayoutParams(0, 0));
        ImageView still = new ImageView(context);
        still.setId(R.id.image_when_no_animation);
        frame.addView(still, new FrameLayout.LayoutParams(0, 0));
        return frame;
    }

    /**
     * A solid ARGB_8888 bitmap the size of the frame, so a pixel check can tell which photo a copy
     * came from.
     */
    private Bitmap photo(int color) {
        Bitmap bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Every effect the preview can pick builds its views and runs from start to end. */
    @Test
    public void everyEffectRunsFromStillImageToAnimation() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Class<?>[] effects = {FadeEffect.class, SlideTransition.class, ScaleTransition.class,
                QuadSlideEffect.class, FlipEffect.class, ZoomRotateTransition.class, CircleEffect.class,
                LoveEffect.class, TwinMaskEffect.class, MidstTransition.class, MaskWaveEffect.class,
                MaskArrowEffect.class, PixelTransition.class, BlurEffect.class, TileSlideEffect.class,
                SliceTransition.class, DevourEffect.class, PieceScatterEffect.class, JigsawTransition.class,
                StripeEffect.class, GridEffect.class, TileEffect.class, CurtainEffect.class,
                HolographyEffect.class, SurgeEffect.class, SlideEffect.class, WatermarkEffect.class,
                SingleImageTransition.class};
        // A fresh frame for each effect keeps views left behind by one effect from affecting the
        // next.
        for (Class<?> type : effects) {
            FrameLayout frame = frame(activity);
            activity.setContentView(frame, new ViewGroup.LayoutParams(320, 320));
            // Every listed effect needs a public (Context, ViewGroup, int, int) constructor, and
            // getConstructor throws NoSuchMethodException when one is missing.
            Constructor<?> make = type.getConstructor(Context.class, ViewGroup.class, int.class, int.class);
            TransitionEffect effect = (TransitionEffect) make.newInstance(activity, frame, 1, 1);
            effect.setupViews(photo(Color.RED), photo(Color.BLUE), 1, 3, 1f, 1f);
            // Right after setup and before any progress, the still image view shows. The simple
            // name in each message says which effect failed.
            assertEquals(type.getSimpleName(), View.VISIBLE, effect.imageView.getVisibility());
            // Steps through 0, 0.25, 0.5, 0.75 and 1. These values are exact in binary floating
            // point, so the loop lands on 1 and reaches the end state.
            for (float progress = 0f; progress <= 1f; progress += 0.25f) {
                effect.applyProgress(progress);
            }
            // By the end the container is visible and stretched to the frame's 320 px width.
            assertEquals(type.getSimpleName(), View.VISIBLE, effect.container.getVisibility());
            assertEquals(type.getSimpleName(), 320, effect.container.getLayoutParams().width);
        }
    }

    @Test
    public void pixelCopiesAreCutByTheMaskTurnedToTheirOwnEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PixelTransition effect = new PixelTransition(activity, frame(activity), 0, 1);
        // A 1x2 mask in which only the top pixel is opaque black and the bottom pixel stays
        // transparent. It is set before setupViews so the copies are cut with it.
        effect.pixelMask = Bitmap.createBitmap(1, 2, Bitmap.Config.ARGB_8888);
        effect.pixelMask.setPixel(0, 0, Color.BLACK); // top half kept
        effect.setupViews(photo(Color.RED), photo(Color.BLUE), 0, 2, 1f, 1f);
        Bitmap right = ((BitmapDrawable) effect.rightView.getDrawable()).getBitmap();
        Bitmap bottom = ((BitmapDrawable) effect.bottomView.getDrawable()).getBitmap();
        // The right copy is blue at x=300 and transparent at x=20, so the kept half of the mask
        // was turned to face the right edge. The bottom copy shows the same along y.
        assertEquals(Color.BLUE, right.getPixel(300, 80));
        assertEquals(0, Color.alpha(right.getPixel(20, 80)));
        assertEquals(Color.BLUE, bottom.getPixel(80, 300));
        assertEquals(0, Color.alpha(bottom.getPixel(80, 20)));
    }

    @Test
    public void scalePivotFollowsTheModeAndStripesOpenOneAfterAnother() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The expected pivot of 256 is 0.8 of the 320 px side. Which corner it marks follows the
        // mode passed as the constructor's last argument.
        ScaleTransition scale = new ScaleTransition(activity, frame(activity), 0, 2);
        scale.setupViews(photo(Color.RED), photo(Color.BLUE), 0, 2, 1f, 1f);
        scale.applyProgress(0.5f);
        assertEquals(256f, scale.fromView.getPivotX(), 0.01f);
        assertEquals(256f, scale.toView.getPivotY(), 0.01f);

        StripeEffect stripes = new StripeEffect(activity, frame(activity), 0, 1);
        stripes.setupViews(photo(Color.RED), photo(Color.BLUE), 0, 2, 1f, 1f);
        // At 0.15 the first stripe is wider than the second and the third is still 0 wide, so the
        // stripes open in turn and not together.
        stripes.applyProgress(0.15f);
        assertTrue(stripes.stripeFrames[0].getLayoutParams().width > stripes.stripeFrames[1].getLayoutParams().width);
        assertEquals(0, stripes.stripeFrames[2].getLayoutParams().width);
    }

    @Test
    public void progressWaitsForTheDelayAndIsShapedByItsType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TransitionEffect effect = new TransitionEffect(activity, frame(activity), 0, 1);
        // The cases read as (delay, length, time, type). At time 0.2 the delay has only just
        // ended, which gives 0. At time 0.6 the linear value is (0.6 - 0.2) / 0.8 = 0.5.
        assertEquals(0f, effect.computeProgress(0.2f, 0.8f, 0.2f, null), 0f);
        assertEquals(0.5f, effect.computeProgress(0.2f, 0.8f, 0.6f, null), 1e-5f);
        // 0.0625 is 0.5 to the fourth power, so acc raises the linear value to power 4. At the
        // midpoint accdec stays at 0.5 and dec lands above 0.8.
        assertEquals(0.0625f, effect.computeProgress(0.2f, 0.8f, 0.6f, "acc"), 1e-5f);
        assertEquals(0.5f, effect.computeProgress(0.2f, 0.8f, 0.6f, "accdec"), 1e-5f);
        assertTrue(effect.computeProgress(0.2f, 0.8f, 0.6f, "dec") > 0.8f);
        // A zero length gives 1 once the delay has passed, and a time far past the end is clamped
        // to 1.
        assertEquals(1f, effect.computeProgress(0.2f, 0f, 0.3f, null), 0f);
        assertEquals(1f, effect.computeProgress(0f, 1f, 5f, null), 0f);
    }

    @Test
    public void repeatingModeCyclesByFrameAndAvoidsAnEasyLastMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The two setups below differ only in their third argument, frame 5 against frame 9 of 10.
        TransitionEffect effect = new TransitionEffect(activity, frame(activity), 0, -150);
        effect.setupViews(photo(Color.RED), photo(Color.BLUE), 5, 10, 1f, 1f);
        // With 4 modes, frame 5 must give mode 2 and the last frame, 9, must give mode 3.
        effect.cycleMode(4);
        assertEquals(2, effect.mode);
        effect.setupViews(photo(Color.RED), photo(Color.BLUE), 9, 10, 1f, 1f);
        effect.cycleMode(4);
        assertEquals(3, effect.mode);
    }
}
