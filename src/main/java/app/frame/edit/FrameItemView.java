/*
 * Builds one text box inside the frame view: a FrameLayout with clipping turned off, holding a
 * centred StyledTextView and a dashed border view stacked on top. The border stays hidden until a
 * blink. pulse runs one fade of the border and chains a BlinkStepper, and the shared phase field
 * counts the steps.
 */
package app.frame.edit;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import ui.widget.DashedBorderView;
import ui.widget.StyledTextView;

public class FrameItemView {




    public FrameLayout container;

    public StyledTextView textView;
    public DashedBorderView borderView;
    /**
     * Reset to 0 by BlinkStarter and advanced by BlinkStepper; its parity picks the fade direction
     * in pulse.
     */
    public int phase = 0;





    public FrameItemView(Context context, ViewGroup frameView) {


        container = new FrameLayout(context);

        container.setClipChildren(false);




        // Adding the container to frameView here gives it layout params, which the renderer edits
        // right after construction.
        frameView.addView(container);

        textView = new StyledTextView(context);
        borderView = new DashedBorderView(context);

        container.addView(textView);
        container.addView(borderView);

        textView.setGravity(Gravity.CENTER);

        textView.setIncludeFontPadding(false);


        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            textView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        }


        borderView.setVisibility(View.GONE);
    }

    // Fades the border in or out; odd phases fade out, even phases fade in
    public static void pulse(final FrameItemView target) {
        // The start alpha is set before animating, so each fade begins from a known value; each
        // fade lasts 150 ms after a 50 ms delay.
        target.borderView.setAlpha((target.phase % 2) == 1 ? 1f : 0f);
        target.borderView.animate().alpha((target.phase % 2) == 1 ? 0f : 1f)
                .setDuration(150)
                .setStartDelay(50)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(new BlinkStepper(target))
                .start();
    }
}
