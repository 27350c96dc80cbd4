/*
 * Runnable posted to the edit screen's root view: once the bottom bar has a measured height, it
 * starts the bar one bar-height lower, makes it opaque and animates it to y 0 over 350 ms.
 */
package app.editor.ui;

import android.widget.LinearLayout;

public class BottomBarSlideIn implements Runnable {

    public final EditPhotoFragment fragment;

    public BottomBarSlideIn(EditPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LinearLayout bar = fragment.bottomBar;
        // Posted from onCreateView, so by now layout has run and getHeight() is the real height
        // rather than 0.
        bar.setY((float) bar.getHeight());
        fragment.bottomBar.setAlpha(1f);
        fragment.bottomBar.animate().y(0f).setDuration(350L).start();
    }
}
