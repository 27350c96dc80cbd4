/*
 * Shows the incoming image alone in a single view, with no per-view animation of its own.
 */
package app.transition.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

public class SingleImageTransition extends TransitionEffect {

    public ImageView toView;

    public SingleImageTransition(Context context, ViewGroup frame, int effectCode, int effectSetting) {
        super(context, frame, effectCode, effectSetting);
    }

    @Override
    public void applyProgress(float progress) {
        // No views are moved here; only the superclass handles progress.
        super.applyProgress(progress);
    }

    @Override
    public void setupViews(Bitmap bitmap1, Bitmap bitmap2, int currentFrame, int frameCount, float forwardDuration, float backwardDuration) {
        super.setupViews(bitmap1, bitmap2, currentFrame, frameCount, forwardDuration, backwardDuration);

        toView = new ImageView(context);
        // Only bitmap2 is added; bitmap1 is never shown by this class.
        container.addView(toView);
        toView.setImageBitmap(bitmap2);
    }
}
