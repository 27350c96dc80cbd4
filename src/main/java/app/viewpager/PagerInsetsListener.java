package app.viewpager;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.viewpager.widget.ViewPager;

import c.h.i.OnApplyWindowInsetsListener;
import c.h.i.ViewCompat;
import c.h.i.WindowInsetsCompat;

public class PagerInsetsListener implements OnApplyWindowInsetsListener {
    public final ViewPager pager;
    public final Rect insetsRect;

    public PagerInsetsListener(ViewPager viewPager) {
        this.pager = viewPager;
        this.insetsRect = new Rect();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        WindowInsetsCompat consumed = ViewCompat.o(v, insets);
        if (consumed.e()) {
            return consumed;
        } else {
            // The rect is reused across calls and seeded with the incoming values, so each side
            // can only shrink as children are visited.
            Rect insetsRect = this.insetsRect;
            insetsRect.left = consumed.b();
            insetsRect.top = consumed.d();
            insetsRect.right = consumed.c();
            insetsRect.bottom = consumed.a();
            int i = 0;

            // Dispatch the insets to every child and keep the smallest value left on each side
            for (int count = this.pager.getChildCount(); i < count; ++i) {
                WindowInsetsCompat childInsets;
                // Below API 21 children get no dispatch, and each side is compared with itself, so
                // the rect keeps the incoming values.
                if (Build.VERSION.SDK_INT >= 21) {
                    WindowInsets inApiForm = (WindowInsets) WindowInsetsCompat.g(consumed);
                    WindowInsets applied = this.pager.getChildAt(i).dispatchApplyWindowInsets(inApiForm);
                    // When the child returned different insets, a copy of them is what gets
                    // converted and compared.
                    if (!applied.equals(inApiForm)) {
                        inApiForm = new WindowInsets(applied);
                    }

                    childInsets = WindowInsetsCompat.h(inApiForm);
                } else {
                    childInsets = consumed;
                }

                insetsRect.left = Math.min(childInsets.b(), insetsRect.left);
                insetsRect.top = Math.min(childInsets.d(), insetsRect.top);
                insetsRect.right = Math.min(childInsets.c(), insetsRect.right);
                insetsRect.bottom = Math.min(childInsets.a(), insetsRect.bottom);
            }

            // Example: incoming left 24 and children leaving 24 and 0 give left 0.
            return consumed.f(insetsRect.left, insetsRect.top, insetsRect.right, insetsRect.bottom);
        }
    }
}
