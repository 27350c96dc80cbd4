/*
 * When run, posts work to the fragment's previewFrame so it runs on a later pass of that view's
 * message queue. That work fades activity.editOptionHolder to full opacity over 300 ms.
 */
package app.editor.ui;

import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.rentanix.videomaker.movie.maker.PhotoEditing.ImageEditingActivity;

public class EditorPostAnimator implements Runnable {

    public final ImageEditingActivity activity;
    public final EditPhotoFragment host;

    public EditorPostAnimator(ImageEditingActivity activity, EditPhotoFragment fragment) {
        this.activity = activity;
        this.host = fragment;
    }

    @Override
    public void run() {
        host.previewFrame.post(new Runnable() {
            @Override
            public void run() {
                activity.editOptionHolder.animate().alpha(1).setInterpolator(new AccelerateDecelerateInterpolator())
                        .setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                // Touches stay blocked until the fade ends; withEndAction runs
                                // only when the animation ends normally, not when it is cancelled.
                                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                        }).start();
            }
        });
    }
}
