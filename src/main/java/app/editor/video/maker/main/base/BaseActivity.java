/*
 * Activity base whose dispatchTouchEvent returns true without calling super while the flag is off,
 * so touches are reported as handled and never reach the window's views.
 */
package app.editor.video.maker.main.base;

import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the editing screens: while interactionEnabled is false (during loading) every touch is
 * swallowed before it reaches a view.
 */
public class BaseActivity extends AppCompatActivity {

    public boolean interactionEnabled = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!interactionEnabled) return true;
        return super.dispatchTouchEvent(ev);
    }
}
