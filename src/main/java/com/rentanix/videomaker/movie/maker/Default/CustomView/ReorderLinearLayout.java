/*
 * Lets the user drag a child of this linear layout to a new index, in either orientation. A touch
 * down posts longPressRunnable to run after 500 ms, and a release before then removes it. Once
 * `dragging` is true, interception routes every move to onTouchEvent. That handler slides the
 * floating DragItem and asks updateDragPosition for the slot under its centre, and moveItem then
 * animates the other children aside while keeping `items` in the new order. Near an edge of the
 * enclosing scroll view, AutoScroller animates the scroll and keeps the item under the finger. On
 * release finishDrag shrinks the item into its slot; when that settle ends, the children are
 * re-added in the new order and drag state is cleared.
 */
package com.rentanix.videomaker.movie.maker.Default.CustomView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.photo.feature.CenterScrollTask;
import app.photo.feature.PhotoFeatureView;
import ui.widget.ReorderDragStarter;

import com.rentanix.videomaker.movie.maker.PhotoRearrange.SelectImageSwapActivity;
import com.rentanix.videomaker.movie.maker.VideoEditing.CreateVideoMakerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Children are not reordered in the view tree during a drag; they are moved by view animations
 * while `items` tracks the order, and the tree is rebuilt only when the settle animation ends.
 */
public class ReorderLinearLayout extends LinearLayout {

    // Drag properties
    public boolean drawDragItem = true;
    /**
     * While true, onInterceptTouchEvent steals the gesture from the children and finishDrag runs
     * the settle; it is cleared when the settle ends.
     */
    public boolean dragging = false;
    /**
     * Factor for the floating copy's full size; at 1.3 a 100 px wide child is shown up to 130 px
     * wide.
     */
    public float dragScale = 1.3f;
    public DragItem dragItem;
    /**
     * Index in `items` of the dragged child's current slot, or -1 when no drag is set up; moveItem
     * rewrites it on every move.
     */
    public int dragPosition = -1;

    /**
     * Slot the item held before its centre left the layout on the cross axis, or -1. While it is
     * set the item is parked at the last slot, and finishDrag returns it here if released outside.
     */
    public int pendingPosition = -1;
    /**
     * True from release until the settle animation ends; both touch handlers then consume every
     * event, so no new drag can start mid-animation.
     */
    public boolean animating = false;
    /**
     * One entry per child in the order the user currently sees, which differs from the view tree
     * order until the drag is torn down.
     */
    public List<ChildInfo> items = new ArrayList<>();

    // Parent scroll properties
    public ViewGroup parentScrollView;

    public MoveListener moveListener;
    public DragStateListener dragStateListener;

    // Auto scroll properties
    public AutoScroller autoScroller;
    public boolean autoScrollEnabled = true;
    public AutoScrollListener autoScrollListener;

    /**
     * Last touch position in this layout's coordinates, used by AutoScroller as the finger point
     * while it scrolls without new events.
     */
    public PointF touchPoint = new PointF();
    public Interpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Posted on touch down and removed by finishDrag, so it only runs when a touch stays down for
     * 500 ms.
     */
    public Runnable longPressRunnable = new ReorderDragStarter(this);

    public ReorderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isHorizontal() {
        return getOrientation() == LinearLayout.HORIZONTAL;
    }

    public void setDragStateListener(DragStateListener dragStateListener) {
        this.dragStateListener = dragStateListener;
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * Moves the dragged entry from dragPosition to destinationPosition. Every item between the two
     * slots is packed one slot toward the source, using margin bounds so differing sizes and
     * margins fit, and the dragged entry takes the slot left at the far end. Example, horizontal,
     * three 100 px children with 10 px margins on each side: moving 0 to 2 puts item 1 at x 10,
     * item 2 at x 130 and the dragged item at x 250.
     */
    public final void moveItem(int destinationPosition) {
        int sourcePosition = dragPosition;
        // Set before the comparison, so a repeated call with the same index is a no-op.
        dragPosition = destinationPosition;

        // Same index: nothing moves and no listener is touched.
        if (sourcePosition != destinationPosition) {

            // Get source ChildInfo and prepare new x and y position
            ChildInfo sourceInfo = items.get(sourcePosition);

            // The cross-axis coordinate keeps this value; the main-axis one is overwritten by the
            // loop, which runs at least once here.
            float newX = sourceInfo.bounds.left;
            float newY = sourceInfo.bounds.top;

            // Moving forward
            if (sourcePosition < destinationPosition) {

                // Packing starts at the outer left or top of the source's margin box, the first
                // space freed when the source leaves.
                float x = sourceInfo.marginBounds.left;
                float y = sourceInfo.marginBounds.top;

                for (int i = sourcePosition + 1; i <= destinationPosition; i++) {

                    // Prepare and update all items that are in between the source and destination
                    ChildInfo info = items.get(i);
                    View view = info.view;

                    RectF bounds = info.bounds;
                    float newInfoX = bounds.left;
                    float newInfoY = bounds.top;

                    if (isHorizontal()) {
                        // Each item shifts back into the freed space and x advances past it. The
                        // source's candidate slot is the one right after it, so after the last
                        // pass newX is the slot just beyond the destination item.
                        newInfoX = x + info.leftMargin;
                        x += info.marginBounds.width();
                        newX = x + sourceInfo.leftMargin;

                    } else {
                        newInfoY = y + info.topMargin;
                        y += info.marginBounds.height();
                        newY = y + sourceInfo.topMargin;
                    }

                    info.updateBounds(newInfoX, newInfoY);

                    // Animate between the old and new position
                    view.animate()
                        .x(newInfoX)
                        .y(newInfoY)
                        .setInterpolator(interpolator)
                        .setDuration(200)
                        .start();

                }

            } else { // Moving backward

                // Backward packing starts at the outer right or bottom of the source's margin box
                // and walks toward index 0.
                RectF marginBounds = sourceInfo.marginBounds;
                float x = marginBounds.right;
                float y = marginBounds.bottom;

                for (int i = sourcePosition - 1; i >= destinationPosition; i--) {

                    // Prepare and update all items that are in between the source and destination
                    ChildInfo info = items.get(i);
                    View view = info.view;

                    RectF bounds = info.bounds;
                    float newInfoX = bounds.left;
                    float newInfoY = bounds.top;

                    if (isHorizontal()) {
                        // The item's margin box is placed to end at x, and x then steps back over
                        // it; the source's candidate slot ends at the new x. Example with 120 px
                        // margin boxes: moving 2 to 0 from a right edge of 360 puts item 1 at 250,
                        // item 0 at 130 and the source at 10.
                        newInfoX = x - info.marginBounds.width() + info.leftMargin;
                        x -= info.marginBounds.width();
                        newX = x - sourceInfo.marginBounds.width() + sourceInfo.leftMargin;

                    } else {
                        newInfoY = y - info.marginBounds.height() + info.topMargin;
                        y -= info.marginBounds.height();
                        newY = y - sourceInfo.marginBounds.height() + sourceInfo.topMargin;
                    }

                    info.updateBounds(newInfoX, newInfoY);

                    // Animate between the old and new position
                    view
                        .animate()
                        .x(newInfoX)
                        .y(newInfoY)
                        .setInterpolator(interpolator)
                        .setDuration(200)
                        .start();

                }

            }

            // The dragged child's own bounds become the target that animateSettle centres the
            // floating copy on.
            sourceInfo.updateBounds(newX, newY);
            sourceInfo
                .view
                .animate()
                .x(newX)
                .y(newY)
                .setInterpolator(interpolator)
                .setDuration(200)
                .start();

            // Swap source and destination
            items.remove(sourcePosition);
            // Remove then insert shifts the entries in between by one, matching the positions just
            // animated; it is a move, not a swap.
            items.add(destinationPosition, sourceInfo);

            // Apply the same move to the activity's bitmap order
            if (moveListener != null) {
                // The listeners are cast, so this path requires `moveListener` to be a
                // PhotoFeatureView whose `reorderListener` is a
                // CreateVideoMakerActivity.BitmapReorderListener.
                PhotoFeatureView.ReorderListener reorderListener = ((PhotoFeatureView) moveListener).reorderListener;
                if (reorderListener != null) {
                    CreateVideoMakerActivity.BitmapReorderListener bitmapListener =
                        (CreateVideoMakerActivity.BitmapReorderListener) reorderListener;
                    // The same remove-then-insert runs on a copy of the photos array; toArray
                    // given an array of equal length writes the new order back into that same
                    // array.
                    ArrayList<Bitmap> reorderedBitmaps = new ArrayList<>(Arrays.asList(bitmapListener.activity.photos));
                    reorderedBitmaps.add(destinationPosition, reorderedBitmaps.remove(sourcePosition));
                    reorderedBitmaps.toArray(bitmapListener.activity.photos);
                    // The shared photo list follows, so a photo edited after the move is the one tapped.
                    SelectImageSwapActivity.selectedPhotos.add(destinationPosition, SelectImageSwapActivity.selectedPhotos.remove(sourcePosition));
                }
            }

        }
    }

    /**
     * Picks the slot under the drag item's centre on the main axis and hands it to moveItem. The
     * branch depends on whether the centre is inside the layout on the cross axis, whether the
     * item is returning from outside, and the direction of the last move; with no main-axis
     * movement the current slot is kept.
     */
    public void updateDragPosition() {
        int destinationPosition = dragPosition;

        // Check if drag item is moving out of the parent bounds
        if (!dragItem.isInParent()) {

            // Update the destination position to the last position of the parent's children
            destinationPosition = items.size() - 1;

            // Only the first exit records the slot; later calls while outside, with dragPosition
            // already last, leave it alone.
            if (pendingPosition == -1) {
                pendingPosition = dragPosition;
            }

        } else if (pendingPosition != -1) { // Check if there was a pending position

            // Reset the destination position to first item
            destinationPosition = 0;

            // Iterate through all items excluding the last item
            for (int i = 0; i < items.size() - 1; i++) {

                // Break if we find the first item where the drag item is hovering over
                float center = isHorizontal() ? dragItem.bounds.centerX() : dragItem.bounds.centerY();
                float bound = isHorizontal() ? items.get(i).bounds.right : items.get(i).bounds.bottom;

                // Example: right edges 100 and 220 with the centre at 150 give destination 1.
                if (center <= bound) {
                    break;
                }

                destinationPosition = i + 1;

            }

            // Reset pending position
            pendingPosition = -1;

        } else if (dragItem.movingForward) { // Check if drag item is moving forward and not pending

            // Iterate through next items after the current drag position
            for (int i = dragPosition + 1; i < items.size(); i++) {

                // Break if we find the first item where the drag item is hovering over
                float center = isHorizontal() ? dragItem.bounds.centerX() : dragItem.bounds.centerY();
                float bound = isHorizontal() ? items.get(i).bounds.left : items.get(i).bounds.top;

                if (center <= bound) {
                    break;
                }

                destinationPosition = i;

            }

            pendingPosition = -1;

        } else if (dragItem.movingBackward) { // Check if drag item is moving backward and not pending

            // Iterate backward through previous items before the current drag position
            for (int i = dragPosition - 1; i >= 0; i--) {

                // Break if we find the first item where the drag item is hovering over
                float center = isHorizontal() ? dragItem.bounds.centerX() : dragItem.bounds.centerY();
                float bound = isHorizontal() ? items.get(i).bounds.right : items.get(i).bounds.bottom;

                if (center >= bound) {
                    break;
                }

                destinationPosition = i;

            }

            pendingPosition = -1;
        }

        // Called every time, even when the destination equals dragPosition, in which case moveItem
        // does nothing.
        moveItem(destinationPosition);
    }

    /**
     * Ends a drag, or cancels a pending start. The long-press callback is always removed. With a
     * drag running, an item released outside returns to its recorded slot, and the settle runs
     * only if the last animateSettle grew the item, that is when reversed is true.
     */
    public final void finishDrag() {
        removeCallbacks(longPressRunnable);

        if (dragging) {
            // Check for pending position
            if (pendingPosition != -1) {
                moveItem(pendingPosition);
                pendingPosition = -1;
            }

            // Animate drag item to its new position
            if (dragItem.reversed) {
                // Set before animateSettle so its update listener also moves the item into its
                // slot, and so the touch handlers swallow events until the settle ends.
                animating = true;
                dragItem.animateSettle();

                if (dragStateListener != null) {
                    PhotoFeatureView featureView = (PhotoFeatureView) dragStateListener;
                    // Fades the feature view's clip holder and indicator back to full opacity over
                    // 200 ms.
                    featureView.clipHolder.animate().alpha(1.0f).setDuration(200).start();
                    featureView.currentIndicator.animate().alpha(1.0f).setDuration(200).start();
                }
            }

            if (autoScroller != null) {
                // Cancelling runs the scroll animator's end listener, which clears both direction
                // flags.
                autoScroller.stopScroll();
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the floating copy appears above them.
        super.dispatchDraw(canvas);

        // Draw drag item
        if (dragItem != null && dragItem.drawable != null && drawDragItem) {
            dragItem.drawable.draw(canvas);
        }
    }

    /**
     * An explicitly set view wins. Otherwise the direct parent counts only if it is a ScrollView
     * or HorizontalScrollView, never a more distant ancestor, and null results when neither
     * applies.
     */
    public ViewGroup getParentScrollableView() {
        if (parentScrollView != null) {
            return parentScrollView;
        }

        if (getParent() != null && (getParent() instanceof ScrollView || getParent() instanceof HorizontalScrollView)) {
            return (ViewGroup) getParent();
        }

        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the event here keeps children from reacting while the settle animation runs.
        if (animating) {
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Removed by finishDrag on up or cancel, so a shorter press never runs the
                // callback.
                postDelayed(longPressRunnable, 500);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishDrag();
                break;
        }

        // Recorded for every intercepted event, including the down that comes before a drag.
        touchPoint.set(ev.getX(), ev.getY());

        // False lets the children keep the gesture; once dragging is set, the rest of it goes to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animating) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            // Up and cancel end the drag whichever of the two handlers sees them.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                finishDrag();
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The item follows the finger first, and only then is it reslotted, so
                    // updateDragPosition sees the new centre.
                    dragItem.moveTo(event.getX(), event.getY());
                    updateDragPosition();

                    if (autoScroller != null) {
                        // Viewport rectangle on screen: the scroll view's screen position plus
                        // padding, sized by the viewport measured when the AutoScroller was made.
                        int[] scrollViewPosition = new int[2];
                        autoScroller.scrollView.getLocationOnScreen(scrollViewPosition);

                        float scrollViewLeft = scrollViewPosition[0] + autoScroller.scrollView.getPaddingLeft();
                        float scrollViewTop = scrollViewPosition[1] + autoScroller.scrollView.getPaddingTop();
                        float scrollViewRight = scrollViewLeft + autoScroller.viewportWidth;
                        float scrollViewBottom = scrollViewTop + autoScroller.viewportHeight;

                        // Calculate drag item actual position
                        int[] thisPosition = new int[2];
                        getLocationOnScreen(thisPosition);

                        // Drag bounds are in this layout's coordinates; adding its screen position
                        // puts both rectangles in screen space.
                        float dragItemLeft = dragItem.bounds.left + thisPosition[0];
                        float dragItemTop = dragItem.bounds.top + thisPosition[1];
                        float dragItemRight = dragItemLeft + dragItem.bounds.width();
                        float dragItemBottom = dragItemTop + dragItem.bounds.height();

                        RectF dragItemBounds = new RectF(dragItemLeft, dragItemTop, dragItemRight, dragItemBottom);

                        boolean horizontal = autoScroller.horizontal;

                        boolean reachedScrollViewStart = false;
                        boolean reachedScrollViewEnd = false;

                        // Only the scroll axis is checked, and an edge counts as reached as soon
                        // as any part of the item passes it.
                        if (horizontal) {
                            if (dragItemBounds.left < scrollViewLeft) {
                                reachedScrollViewStart = true;
                            }

                            if (dragItemBounds.right > scrollViewRight) {
                                reachedScrollViewEnd = true;
                            }

                        } else {
                            if (dragItemBounds.top < scrollViewTop) {
                                reachedScrollViewStart = true;
                            }

                            if (dragItemBounds.bottom > scrollViewBottom) {
                                reachedScrollViewEnd = true;
                            }
                        }

                        // Scroll auto until finger is moved back to the scroll view
                        if (autoScrollEnabled && dragItem.isInParent() && reachedScrollViewStart) { // Reached start of the scroll view
                            // Direction 0 sets `scrollingToStart`, so this guard keeps a scroll
                            // toward the start that is already running from being restarted.
                            if (dragItem.movingBackward && !autoScroller.scrollingToStart) {
                                autoScroller.startScroll(0);
                            }

                        } else if (autoScrollEnabled && dragItem.isInParent() && reachedScrollViewEnd) { // Reached beyond end of scroll view
                            // Direction 1 sets `scrollingToEnd`, and the same guard applies
                            // toward the end.
                            if (dragItem.movingForward && !autoScroller.scrollingToEnd) {
                                autoScroller.startScroll(1);
                            }

                        } else { // Not at an edge of the scroll view
                            // Leaving the edge, going outside the layout or auto scroll being
                            // disabled all stop a running scroll.
                            autoScroller.stopScroll();
                        }

                        // The scroll baseline resets on every real move, since touchPoint is
                        // refreshed below; the animator adds only scroll gained since this event.
                        // Example: touchPoint.x 300, baseline 50 and current scroll 80 place the
                        // item as if the finger were at 330.
                        autoScroller.startScrollX = autoScroller.scrollView.getScrollX();
                        autoScroller.startScrollY = autoScroller.scrollView.getScrollY();

                    }

                }
                break;
        }

        touchPoint.set(event.getX(), event.getY());

        // The layout consumes every event it receives, drag or not.
        return true;
    }

    public void setAutoScrollingEnabled(boolean enabled) {
        autoScrollEnabled = enabled;
    }

    public void setParentScrollableView(ViewGroup parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    public void setAutoScrollListener(AutoScrollListener listener) {
        autoScrollListener = listener;
    }

    /**
     * Invalidates so the floating copy appears or disappears at once.
     */
    public void setDragItemDrawingEnabled(boolean enabled) {
        drawDragItem = enabled;
        invalidate();
    }

    /**
     * Animates one scroll view's offset toward its start or end at constant speed, and meanwhile
     * keeps the dragged item under a still finger by moving it by the scroll gained.
     */
    public class AutoScroller {
        public ViewGroup scrollView;
        public boolean horizontal;

        public int maxScrollX, maxScrollY;
        public int viewportWidth, viewportHeight;
        public int startScrollX, startScrollY;

        public boolean scrollingToStart = false;
        public boolean scrollingToEnd = false;

        public ValueAnimator scrollAnimator;

        public AutoScroller(ViewGroup scrollView, boolean horizontal) {
            this.scrollView = scrollView;
            this.horizontal = horizontal;

            // Sizes are read once here and not refreshed by this class, so a later resize of the
            // scroll view or its content leaves them stale.
            viewportWidth = scrollView.getWidth() - scrollView.getPaddingLeft() - scrollView.getPaddingRight();
            viewportHeight = scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom();

            // Assumes the scroll view has a first child, the scrolled content.
            View child = scrollView.getChildAt(0);

            // The largest offset is content size minus viewport, floored at 0 for content that
            // fits. Example: 1000 px of content in a 400 px viewport gives 600.
            maxScrollX = child.getWidth() - viewportWidth;
            if (maxScrollX < 0) {
                maxScrollX = 0;
            }

            maxScrollY = child.getHeight() - viewportHeight;
            if (maxScrollY < 0) {
                maxScrollY = 0;
            }

            startScrollX = scrollView.getScrollX();
            startScrollY = scrollView.getScrollY();

        }

        /**
         * Direction 0 scrolls to offset 0 and any other value to the maximum offset, starting from
         * the current offset.
         */
        public void startScroll(int direction) {
            // Cancelling the old animator fires its end listener, which clears both flags and
            // reports onAutoScrollEnd, so the flags must be set after this call.
            stopScroll();

            if (direction == 0) {
                scrollingToStart = true;
                scrollingToEnd = false;

            } else {
                scrollingToStart = false;
                scrollingToEnd = true;
            }

            int from;
            int to;

            if (horizontal) {
                from = scrollView.getScrollX();
            } else {
                from = scrollView.getScrollY();
            }

            // Direction 0 scrolls towards the start, any other direction towards the end
            if (horizontal) {

                if (!scrollingToStart) {
                    to = maxScrollX;
                } else {
                    to = 0;
                }

            } else {

                if (!scrollingToStart) {
                    to = maxScrollY;
                } else {
                    to = 0;
                }

            }

            // Scroll duration grows with the distance in dp
            scrollAnimator = ValueAnimator.ofInt(from, to);
            // A null interpolator makes ValueAnimator linear, so the scroll speed stays constant.
            scrollAnimator.setInterpolator(null);

            float density = getContext().getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;

            int distance = Math.abs(to - from);
            // About 1.8 ms per dp of distance. Example: 600 px on a 480 dpi screen, density 3, is
            // 200 dp and takes 360 ms; zero distance gives zero duration.
            long duration = (long) (distance / density * 1.8f);

            scrollAnimator.setDuration(duration);
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();

                    if (horizontal) {
                        scrollView.setScrollX(value);
                    } else {
                        scrollView.setScrollY(value);
                    }

                    // Update drag item position to adjust layout
                    dragItem.moveTo(
                        touchPoint.x + (scrollView.getScrollX() - startScrollX),
                        touchPoint.y + (scrollView.getScrollY() - startScrollY)
                    );

                    // The layout scrolls with its content, so a still finger moves across it by
                    // the scroll delta; after the item is moved by that delta, reslotting here
                    // lets items pass beneath it.
                    updateDragPosition();

                    if (autoScrollListener != null) {
                        autoScrollListener.onAutoScrolled(scrollView.getScrollX(), scrollView.getScrollY());
                    }
                }
            });

            scrollAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Runs on cancel as well as on a natural end, because ValueAnimator calls
                    // onAnimationEnd after a cancel.
                    scrollingToStart = false;
                    scrollingToEnd = false;

                    if (autoScrollListener != null) {
                        autoScrollListener.onAutoScrollEnd(direction);
                    }
                }
            });

            scrollAnimator.start();

            if (autoScrollListener != null) {
                autoScrollListener.onAutoScrollStart(direction);
            }
        }

        public void stopScroll() {
            // Does nothing when no animator exists or it is not running.
            if (scrollAnimator != null && scrollAnimator.isRunning()) {
                scrollAnimator.cancel();
            }
        }

    }

    /**
     * Floating copy of the dragged child. `bounds` always has the scaled size and follows the
     * finger, while the drawable is drawn at the current width and height centred in it, so
     * animating those grows or shrinks the copy about its centre.
     */
    public class DragItem {
        public boolean movingForward = false;
        public boolean movingBackward = false;
        /**
         * Flipped by every animateSettle call: false means the next settle grows the item to the
         * scaled size, and true means it shrinks back and, on end, tears down the drag.
         */
        public boolean reversed = false;

        public BitmapDrawable drawable;

        public float originalWidth, originalHeight;
        public float scaledWidth, scaledHeight;
        public float width, height;
        public float offsetX, offsetY;
        /**
         * Touch point of the previous move, used to tell forward from backward.
         */
        public float lastX, lastY;

        public RectF bounds;

        public ValueAnimator settleAnimator;

        /**
         * The scaled bounds are centred on the child and the touch offset is measured from them,
         * so the grip point stays fixed while dragging. Example: a 100 px child at 0 with scale
         * 1.3 gives bounds starting at -15, and a touch at 40 gives an offset of 55.
         */
        public DragItem(RectF bounds, float touchPointX, float touchPointY, BitmapDrawable drawable) {
            originalWidth = bounds.width();
            originalHeight = bounds.height();

            scaledWidth = originalWidth * dragScale;
            scaledHeight = originalHeight * dragScale;

            width = originalWidth;
            // The drawn size starts at the child's size; animateSettle grows it.
            height = originalHeight;

            float left = bounds.centerX() - (scaledWidth / 2f);
            float top = bounds.centerY() - (scaledHeight / 2f);

            offsetX = touchPointX - left;
            offsetY = touchPointY - top;

            layoutAt(left, top);

            lastX = touchPointX;
            lastY = touchPointY;

            this.drawable = drawable;
        }

        public void moveTo(float touchPointX, float touchPointY) {
            // Only the main axis is compared; with no change on that axis both flags are false,
            // and updateDragPosition then keeps the slot.
            movingBackward = isHorizontal() ? touchPointX < lastX : touchPointY < lastY;
            movingForward = isHorizontal() ? touchPointX > lastX : touchPointY > lastY;

            layoutAt(touchPointX - offsetX, touchPointY - offsetY);

            lastX = touchPointX;
            lastY = touchPointY;

            updateView();

            if (drawDragItem) {
                invalidate();
            }

        }

        public void layoutAt(float left, float top) {
            if (bounds == null) {
                bounds = new RectF();
            }

            // Always the scaled size, whatever size is drawn.
            bounds.set(left, top, left + scaledWidth, top + scaledHeight);
        }

        /**
         * Checks only the cross axis: the centre must lie within the layout's height for a
         * horizontal layout, or its width for a vertical one, edges included. Running past either
         * end along the main axis still counts as inside.
         */
        public boolean isInParent() {
            return (isHorizontal() && (dragItem.bounds.centerY() >= 0 && dragItem.bounds.centerY() <= getHeight()))
                || !isHorizontal() && (dragItem.bounds.centerX() >= 0 && dragItem.bounds.centerX() <= getWidth());
        }

        public void updateView() {
            // Drawn rectangle, centred in bounds at the current animated size.
            float left = bounds.centerX() - (width / 2f);
            float top = bounds.centerY() - (height / 2f);
            float right = left + width;
            float bottom = top + height;

            // Update drag item bounds
            if (drawable != null && drawDragItem) {
                // Bounds are truncated to whole pixels.
                drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
            }

            // Update link view bounds
            if (dragStateListener != null) {
                int[] position = new int[2];
                // Converts the drawn rectangle from this layout to screen space, then to the
                // feature view's container that holds linkIcon.
                getLocationOnScreen(position);

                float startX = position[0] + left;
                float startY = position[1] + top;

                PhotoFeatureView featureView = (PhotoFeatureView) dragStateListener;

                // Place the link view relative to its container
                int[] containerPosition = new int[2];
                featureView.parent.getLocationOnScreen(containerPosition);

                float linkX = startX - containerPosition[0];
                float linkY = startY - containerPosition[1];
                // Equals the drawn width in whole pixels; the height below works the same way.
                int linkWidth = (int) (right - left + startX - startX);
                int linkHeight = (int) (bottom - top + startY - startY);

                featureView.linkIcon.setX(linkX);
                featureView.linkIcon.setY(linkY);

                // The layout is requested only when the size changes, so frames that merely move
                // the item skip a layout pass.
                if (featureView.linkIcon.getLayoutParams().width != linkWidth
                    || featureView.linkIcon.getLayoutParams().height != linkHeight) {
                    featureView.linkIcon.getLayoutParams().width = linkWidth;
                    featureView.linkIcon.getLayoutParams().height = linkHeight;
                    featureView.linkIcon.requestLayout();
                }
            }

        }

        /**
         * Animates the drawn size over 300 ms, toward the scaled size when reversed is false or
         * back to the child's size when true. The position moves toward the slot only while
         * `animating` is set, and the slot is centred using the scaled size because bounds keep
         * that size.
         */
        public final void animateSettle() {
            if (settleAnimator != null && settleAnimator.isRunning()) {
                settleAnimator.cancel();
            }

            float newWidth, newHeight;

            if (reversed) {
                newWidth = originalWidth;
                newHeight = originalHeight;
            } else {
                newWidth = scaledWidth;
                newHeight = scaledHeight;
            }

            float fromWidth = width;
            float fromHeight = height;
            float toWidth = newWidth;
            float toHeight = newHeight;

            // With no slot (dragPosition -1), start and end match, so only the size changes.
            PointF fromPosition = new PointF(bounds.left, bounds.top);
            PointF toPosition = new PointF(bounds.left, bounds.top);

            if (dragPosition != -1) {
                ChildInfo info = items.get(dragPosition);

                RectF parentBounds = info.bounds;
                toPosition.set(parentBounds.centerX() - (scaledWidth / 2f), parentBounds.centerY() - (scaledHeight / 2f));
            }

            settleAnimator = ValueAnimator.ofFloat(0f, 1f);
            settleAnimator.setInterpolator(interpolator);
            settleAnimator.setDuration(300);
            settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float time = (float) animation.getAnimatedValue();

                    width = interpolate(fromWidth, toWidth, time);
                    height = interpolate(fromHeight, toHeight, time);

                    // Without this flag only the size animates, and bounds keep following the
                    // finger.
                    if (animating) {
                        float newLeft = interpolate(fromPosition.x, toPosition.x, time);
                        float newTop = interpolate(fromPosition.y, toPosition.y, time);

                        layoutAt(newLeft, newTop);
                    }

                    updateView();

                    if (drawDragItem) {
                        invalidate();
                    }
                }
            });

            settleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // reversed is flipped before start, so false here means this run was the
                    // shrink and the drag is over; after a grow nothing is torn down.
                    if (!reversed) {
                        // Relies on dragPosition still pointing at a slot.
                        ChildInfo info = items.get(dragPosition);
                        info.view.setAlpha(info.originalAlpha);

                        // Re-adding the views in `items` order makes the reordering permanent in
                        // the view tree; each view first gets back the x and y captured when its
                        // ChildInfo was made, replacing the animated positions.
                        removeAllViews();

                        for (int i = 0; i < items.size(); i++) {
                            ChildInfo childInfo = items.get(i);
                            View view = items.get(i).view;

                            view.setX(childInfo.originalX);
                            view.setY(childInfo.originalY);

                            addView(view);
                        }

                        // Clean up
                        items.clear();
                        dragItem = null;
                        autoScroller = null;
                        dragPosition = -1;
                        pendingPosition = -1;
                        dragging = false;

                        invalidate();

                        // Cleared last, after the drag state is reset, so touches resume only once
                        // that state is clean.
                        animating = false;

                        if (dragStateListener != null) {
                            PhotoFeatureView featureView = (PhotoFeatureView) dragStateListener;
                            // Undoes the feature view's drag setup: linkIcon is removed from its
                            // container, and motion event splitting is re-enabled there.
                            featureView.parent.removeView(featureView.linkIcon);
                            featureView.parent.setMotionEventSplittingEnabled(true);

                            if (featureView.reorderListener != null) {
                                // With a reorder listener set, a CenterScrollTask is posted to the
                                // scroll view's queue rather than run now, after the views were
                                // re-added.
                                featureView.scrollView.post(new CenterScrollTask(featureView));
                            } else {
                                featureView.parent.setMotionEventSplittingEnabled(true);
                            }
                        }

                    }
                }
            });

            // Flipped before starting, so the end listener sees the new state.
            reversed = !reversed;
            settleAnimator.start();
        }

        public float interpolate(float from, float to, float time) {
            // Linear blend: time 0 gives from, 1 gives to, and 0.5 gives the midpoint.
            return (to - from) * time + from;
        }

    }

    /**
     * Snapshot of one child: its margins, starting position and alpha, plus bounds that moveItem
     * rewrites as the child is shuffled.
     */
    public class ChildInfo {
        public float leftMargin, topMargin, rightMargin, bottomMargin;
        public RectF bounds, marginBounds;
        public float originalX, originalY;
        public float originalAlpha;
        public View view;

        public ChildInfo(View view) {
            this.view = view;
            originalAlpha = view.getAlpha();

            // The cast requires the child's params to be LinearLayout.LayoutParams.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            leftMargin = layoutParams.leftMargin;
            topMargin = layoutParams.topMargin;
            rightMargin = layoutParams.rightMargin;
            bottomMargin = layoutParams.bottomMargin;

            this.originalX = view.getX();
            this.originalY = view.getY();

            updateBounds(originalX, originalY);

        }

        /**
         * Builds new rectangles rather than changing the old ones, from the view's current size;
         * marginBounds is the outer box moveItem packs. Example: a 100 px view at x 10 with 10 px
         * margins has a margin box from 0 to 120.
         */
        public void updateBounds(float x, float y) {
            bounds = new RectF(x, y, x + view.getWidth(), y + view.getHeight());
            marginBounds = new RectF(
                bounds.left - leftMargin,
                bounds.top - topMargin,
                bounds.right + rightMargin,
                bounds.bottom + bottomMargin
            );
        }

    }

    /**
     * Declares no methods; the layout casts a set listener to PhotoFeatureView when using it, so
     * it has to be one.
     */
    public interface MoveListener {
    }

    /**
     * Declares no methods; it is cast to PhotoFeatureView wherever the layout uses it, so it has
     * to be one.
     */
    public interface DragStateListener {
    }

    /**
     * Direction values are those passed to startScroll, 0 toward the start and any other value
     * toward the end; onAutoScrollEnd also follows a cancelled scroll.
     */
    public interface AutoScrollListener {
        /**
         * Called on every animation frame with the new scroll offsets.
         */
        void onAutoScrolled(int scrollX, int scrollY);

        void onAutoScrollStart(int direction);

        void onAutoScrollEnd(int direction);

    }

}
