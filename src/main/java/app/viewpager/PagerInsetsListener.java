/*
 * Makes sure every page child of a ViewPager gets the system window insets, not only the first
 * child to consume them. The pager's own inset handling runs first, and if it consumes the insets
 * they are passed on unchanged. Otherwise each child is dispatched the same insets. The reusable
 * rect keeps, side by side, the smallest inset any child left, and those minimums become the
 * insets returned to the pager's parent.
 */
package app.viewpager;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.viewpager.widget.ViewPager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class PagerInsetsListener implements OnApplyWindowInsetsListener {
    public final ViewPager pager;
    /**
     * Scratch rect reused across calls; it is reset from the incoming insets at the start of each
     * pass, so nothing carries over between dispatches.
     */
    public final Rect insetsRect;

    public PagerInsetsListener(ViewPager viewPager) {
        this.pager = viewPager;
        this.insetsRect = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Runs the pager's own onApplyWindowInsets first; the children are dispatched whatever it
        // returns.
        WindowInsetsCompat consumed = ViewCompat.onApplyWindowInsets(v, insets);
        if (consumed.isConsumed()) {
            return consumed;
        } else {
            Rect insetsRect = this.insetsRect;
            insetsRect.left = consumed.getSystemWindowInsetLeft();
            insetsRect.top = consumed.getSystemWindowInsetTop();
            insetsRect.right = consumed.getSystemWindowInsetRight();
            insetsRect.bottom = consumed.getSystemWindowInsetBottom();
            int i = 0;

            // Dispatch the insets to every child and keep the smallest value left on each side
            for (int count = this.pager.getChildCount(); i < count; ++i) {
                WindowInsetsCompat childInsets;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Every child starts from the insets the pager returned, not from what the
                    // previous child left behind.
                    WindowInsets inApiForm = consumed.toWindowInsets();
                    WindowInsets applied = this.pager.getChildAt(i).dispatchApplyWindowInsets(inApiForm);
                    // When the child changed the insets, a new WindowInsets is built from its
                    // result before it is wrapped for the minimum step below.
                    if (!applied.equals(inApiForm)) {
                        inApiForm = new WindowInsets(applied);
                    }

                    childInsets = WindowInsetsCompat.toWindowInsetsCompat(inApiForm);
                } else {
                    // Below API 21 the children are not dispatched, so the minimums leave the rect
                    // at the pager's own insets.
                    childInsets = consumed;
                }

                // Example: the pager's top inset is 48, one child consumes the top down to 0 and
                // another leaves 48, so the top ends at 0.
                insetsRect.left = Math.min(childInsets.getSystemWindowInsetLeft(), insetsRect.left);
                insetsRect.top = Math.min(childInsets.getSystemWindowInsetTop(), insetsRect.top);
                insetsRect.right = Math.min(childInsets.getSystemWindowInsetRight(), insetsRect.right);
                insetsRect.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), insetsRect.bottom);
            }

            // The parent sees a side as consumed if any child consumed it, because each side
            // carries the smallest value found.
            return consumed.replaceSystemWindowInsets(insetsRect.left, insetsRect.top, insetsRect.right, insetsRect.bottom);
        }
    }
}
