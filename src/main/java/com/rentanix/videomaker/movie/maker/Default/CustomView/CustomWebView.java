/*
 * A WebView with one switch, touchEnabled, which is true by default and changed through
 * setTouchEnabled.
 */
package com.rentanix.videomaker.movie.maker.Default.CustomView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView whose touch handling can be switched off, so a page layered over the preview lets taps
 * through to the views below.
 */
public class CustomWebView extends WebView {
    public boolean touchEnabled = true;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, super is never called and false is returned, so the WebView neither
        // reacts to nor consumes the event.
        return touchEnabled && super.onTouchEvent(event);
    }
}
