package com.rentanix.videomaker.movie.maker.Default.CustomView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.Objects;

/**
 * Reports touch-scroll, fling and idle transitions to one listener. The end of a fling is found by
 * polling the scroll position, because the view gives no callback when a fling stops.
 */
public class ResponsiveHorizontalScrollView extends HorizontalScrollView {

    private final String TAG = getClass().getName();

    public ScrollListener scrollListener;

    /**
     * Scroll State
     * <ul>
     * <li>SCROLL_STATE_TOUCH_SCROLL = 0</li>
     * <li>SCROLL_STATE_FLING = 1</li>
     * <li>SCROLL_STATE_IDLE = 2</li>
     * </ul>
     */
    public int scrollState = ScrollListener.SCROLL_STATE_IDLE;

    /**
     * Set by fling() and cleared on touch down or move. Read on release to choose between the
     * fling state and the idle state.
     */
    public boolean flinged = false;

    public Handler handler;

    public Runnable settleCheck;

    /**
     * Scroll position recorded by the previous settle check. Idle is reported only when two
     * samples taken 100 ms apart are equal.
     */
    public int lastScrollX = 0;

    public interface ScrollListener {

        /**
         * Constant with integer to represent the state of when the user is currently touch scrolling
         */
        int SCROLL_STATE_TOUCH_SCROLL = 0;

        /**
         * Constant with integer to represent the state when the user is not touching the ScrollView and it is currently
         * animating to scroll to the appropriate index
         */
        int SCROLL_STATE_FLING = 1;

        /**
         * Constant with integer to represent the state when the ScrollView has finished scrolling, either by directing
         * flinging or settling following a fling.
         */
        int SCROLL_STATE_IDLE = 2;

        void onScrollStateChanged(ResponsiveHorizontalScrollView scrollView, int scrollState);
    }

    public ResponsiveHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void notifyScrollListener() {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(this, scrollState);
        }
    }

    /**
     * Checks the scroll position every 100 ms until it stops changing, then switches to the idle state.
     */
    public void scheduleSettleCheck() {

        if (handler == null) {
            handler = new Handler();
        }

        if (settleCheck == null) {
            settleCheck = new Runnable() {

                public void run() {

                    // The view moved since the last sample, so it is still settling; sample again
                    // in another 100 ms.
                    if (lastScrollX - getScrollX() != 0) {
                        scheduleSettleCheck();
                    } else {
                        // Only notify changes
                        if (scrollState != ScrollListener.SCROLL_STATE_IDLE) {
                            scrollState = ScrollListener.SCROLL_STATE_IDLE;
                            notifyScrollListener();
                        }
                    }
                }
            };
        }

        // store last scroll X
        lastScrollX = getScrollX();

        // The same Runnable is reposted each time, so one removeCallbacks call cancels every
        // pending check.
        handler.postDelayed(settleCheck, 100);
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);
        flinged = true;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);

        // Any ScrollListener may be set; scroll changes themselves are not reported to it.
        if (scrollListener != null) {
            Objects.requireNonNull(scrollListener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // A release with enough velocity calls fling() inside super.onTouchEvent. That call must
        // come before the switch reads flinged.
        boolean res = super.onTouchEvent(ev);

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:

                // stop settle listener
                if (handler != null && settleCheck != null) {
                    // Cancel a pending settle check so an earlier fling's poll cannot switch an
                    // active touch to idle.
                    handler.removeCallbacks(settleCheck);
                }

                // ACTION_MOVE arrives many times per gesture, so the listener is notified only on
                // the first change.
                if (scrollState != ScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    scrollState = ScrollListener.SCROLL_STATE_TOUCH_SCROLL;
                    notifyScrollListener();
                }

                flinged = false;

                break;

            case MotionEvent.ACTION_UP:

                // only the release of a touch scroll is handled
                if (scrollState != ScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    return res;
                }

                // user is flinging left or right, we need to update scroll-state and notify settle-listener
                if (flinged) {
                    scrollState = ScrollListener.SCROLL_STATE_FLING;
                    notifyScrollListener();
                    scheduleSettleCheck();
                }

                // the settle down was so short or not moving to another position, the state should be idle
                else {
                    scrollState = ScrollListener.SCROLL_STATE_IDLE;
                    notifyScrollListener();
                }

                break;

        }

        return res;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
