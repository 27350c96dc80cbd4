/*
 * Lets the user choose a span with two draggable thumbs below a strip of video frames, reporting
 * each thumb as a percentage from 0 to 100. Thumb positions are pixels from 0 to usableWidth, the
 * view width less one thumb width. setThumbPosition turns a pixel position into a percentage, and
 * setThumbValue does the reverse. The first onMeasure places the thumbs at the two ends and sends
 * onThumbsPlaced; touches then send onThumbPressed on down, onThumbMoved on each drag step and
 * onThumbReleased on up, to every listener added with addListener. initMaxWidth belongs after
 * layout, because it fixes the widest allowed span from where the thumbs stand.
 */
package com.rentanix.videomaker.movie.maker.BrinoMex.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.rentanix.videomaker.R;

import app.brinomex.frame.FrameInfo;
import app.brinomex.listener.RangeSeekListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Two-thumb range selector drawn over a frame strip. Each thumb is a FrameInfo holding its
 * bitmap, its number (0 left, 1 right), its pixel position and its value in percent.
 */
public class RangeSeekBarView extends View {
    /**
     * Thumb being dragged: 0 or 1, or -1 after a down that hit neither thumb. It starts at 0, so
     * the first onMeasure reports the left thumb.
     */
    public int activeThumb = 0;
    /**
     * Measured width in pixels including padding, set by onMeasure.
     */
    public int viewWidth;
    public int frameHeight;
    /**
     * Pixel range for thumb positions, viewWidth minus thumbWidth; for example 1100 − 100 = 1000.
     */
    public float usableWidth;
    /**
     * True until the first onMeasure has placed the thumbs, so later measures keep the positions
     * set by touch.
     */
    public boolean initialized;
    public final Paint overlayPaint = new Paint();
    public final Paint linePaint = new Paint();
    /**
     * Taken from the left handle bitmap and used for both thumbs in the position and percentage
     * math.
     */
    public float thumbWidth;
    public float thumbHeight;
    /**
     * Percentage given to the right thumb on first layout; the left thumb starts at 0.
     */
    public float maxValue;
    /**
     * Widest allowed pixel distance between the thumbs, which pushThumbs enforces; it is 0 until
     * initMaxWidth sets it.
     */
    public float minGap;


    public List<FrameInfo> thumbs;
    /**
     * Created lazily by addListener; every notification loop checks it for null.
     */
    public List<RangeSeekListener> listeners;


    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Resources res = this.getResources();

        Vector<FrameInfo> thumbs = new Vector<>();

        // Index 0 gets the left handle and index 1 the right, so each FrameInfo's thumbIndex
        // matches its list position, which onDraw and onTouchEvent depend on.
        for (int i = 0; i < 2; i++) {
            FrameInfo thumb = new FrameInfo();
            thumb.thumbIndex = i;
            if (i == 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.apptheme_text_select_handle_left);
                thumb.bitmap = bitmap;
                thumb.bitmapWidth = bitmap.getWidth();
                thumb.bitmapHeight = bitmap.getHeight();
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.apptheme_text_select_handle_right);
                thumb.bitmap = bitmap;
                thumb.bitmapWidth = bitmap.getWidth();
                thumb.bitmapHeight = bitmap.getHeight();
            }
            thumbs.add(thumb);
        }

        this.thumbs = thumbs;
        this.thumbWidth = this.thumbs.get(0).bitmapWidth;
        this.thumbHeight = this.thumbs.get(0).bitmapHeight;
        this.maxValue = 100.0F;
        frameHeight = this.getContext().getResources().getDimensionPixelOffset(R.dimen.frames_video_height);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.initialized = true;

        int overlayColor = ContextCompat.getColor(this.getContext(), R.color.black);
        overlayPaint.setAntiAlias(true);
        overlayPaint.setColor(overlayColor);
        // Alpha 177 out of 255 makes the shading partly transparent, so the frames stay visible
        // beneath it.
        overlayPaint.setAlpha(177);

        int lineColor = ContextCompat.getColor(this.getContext(), R.color.line_color);
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);

    }


    /**
     * Pushes the other thumb along when the dragged one would leave more than the minimum gap.
     */
    public final void pushThumbs(FrameInfo left, FrameInfo right, float delta, boolean leftMoving) {
        // Example for the left thumb moving left: right at 300, left at 100, minGap 50 and delta
        // of -20 give a gap of 220, so the right thumb is set to 130.
        if (leftMoving && !(delta >= 0.0F)) {
            if (right.position - (left.position + delta) > this.minGap) {
                right.position = left.position + delta + this.minGap;
                this.setThumbPosition(1, right.position);
            }
        } else if (!leftMoving && delta > 0.0F && right.position + delta - left.position > this.minGap) {
            // Example for the right thumb moving right: left at 100, right at 300, minGap 150 and
            // delta 10 give 310 − 100 = 210, so the left thumb moves to 160. Both branches run
            // before the dragged thumb's own position changes, and the pushed thumb is reported
            // through setThumbPosition.
            left.position = right.position + delta - this.minGap;
            this.setThumbPosition(0, left.position);
        }

    }


    public final void notifyReleased(RangeSeekBarView view, final int index, final float value) {
        if (this.listeners != null) {

            for (RangeSeekListener listener : listeners) {
                listener.onThumbReleased(view, index, value);
            }
        }

    }

    /**
     * Converts a pixel position into a percentage, with a thumb-width correction that raises the
     * left value and lowers the right. With usableWidth 1000 and thumbWidth 100, left at 250 gives
     * 25 + 2.5 = 27.5, and right at 750 gives 75 − 2.5 = 72.5. The index must be 0 or 1.
     */
    public final void setThumbPosition(final int index, final float pos) {
        thumbs.get(index).position = pos;
        if (index < thumbs.size() && !thumbs.isEmpty()) {
            final FrameInfo thumb = thumbs.get(index);
            final float scaled = (thumb.position) * 100;
            final float percent = scaled / (usableWidth);
            final float offset;
            if (index == 0) {
                offset = thumbWidth * percent / 100.0F;
                final float offsetScaled = 100 * offset;
                final float offsetPercent = offsetScaled / (usableWidth);
                thumb.value = (percent + offsetPercent);
            } else {
                offset = thumbWidth * (100.0F - percent) / 100.0F;
                final float offsetScaled = 100 * offset;
                final float offsetPercent = offsetScaled / (usableWidth);
                thumb.value = (percent - offsetPercent);
            }

            // Listeners hear onThumbMoved on every position change, pushes included.
            if (this.listeners != null) {
                for (RangeSeekListener listener : this.listeners) {
                    listener.onThumbMoved(this, index, thumb.value);
                }
            }
        }

        this.invalidate();
    }


    /**
     * The reverse direction, for a percentage set from code: with usableWidth 1000 and thumbWidth
     * 100, left at 50 goes to 500 − 50 = 450 and right at 50 to 500 + 50 = 550. It relies on
     * usableWidth from onMeasure, and unlike setThumbPosition it only redraws and tells no
     * listener.
     */
    public void setThumbValue(final int index, final float value) {
        this.thumbs.get(index).value = value;
        if (index < this.thumbs.size() && !this.thumbs.isEmpty()) {
            final FrameInfo thumb = this.thumbs.get(index);
            final float pos = thumb.value * this.usableWidth / 100.0F;
            if (index == 0) {
                final float offset = this.thumbWidth * thumb.value / 100.0F;
                thumb.position = (pos - offset);
            } else {
                final float offset = (100.0F - thumb.value) * this.thumbWidth / 100.0F;
                thumb.position = (pos + offset);
            }
        }

        this.invalidate();
    }

    /**
     * Returns the live list, so changes made by a caller show up in the next draw.
     */
    public List<FrameInfo> getThumbs() {
        return this.thumbs;
    }

    public void addListener(RangeSeekListener listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        this.listeners.add(listener);
    }

    /**
     * Takes the current span of the thumbs as the widest selection, then reports both thumbs as
     * released.
     */
    public void initMaxWidth() {
        // After the first layout this span equals usableWidth, for example 1000, so pushing only
        // starts once the thumbs would be further apart than at setup.
        this.minGap = this.thumbs.get(1).position - this.thumbs.get(0).position;
        notifyReleased(this, 0, this.thumbs.get(0).value);
        notifyReleased(this, 1, this.thumbs.get(1).value);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shade the areas outside the selected range
        if (!this.thumbs.isEmpty()) {
            for (FrameInfo thumb : this.thumbs) {
                if (thumb.thumbIndex == 0) {
                    float x = thumb.position + this.getPaddingLeft();
                    if (x > 0.0F) {
                        canvas.drawRect(new Rect((int) this.thumbWidth, 0, (int) (this.thumbWidth + x), frameHeight), overlayPaint);
                    }
                } else {
                    float x = thumb.position - this.getPaddingRight();
                    if (x < this.usableWidth) {
                        canvas.drawRect(new Rect((int) x, 0, (int) (this.viewWidth - this.thumbWidth), frameHeight), overlayPaint);
                    }
                }
            }
        }
        if (!this.thumbs.isEmpty()) {
            // Handles are drawn below the frame strip at paddingTop + frameHeight, which is why
            // onMeasure adds thumbHeight and frameHeight together.
            for (FrameInfo thumb : this.thumbs) {
                if (thumb.thumbIndex == 0) {
                    canvas.drawBitmap(thumb.bitmap, thumb.position + this.getPaddingLeft(), this.getPaddingTop() + frameHeight, null);
                } else {
                    canvas.drawBitmap(thumb.bitmap, thumb.position - this.getPaddingRight(), this.getPaddingTop() + frameHeight, null);
                }
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.viewWidth = resolveSizeAndState((this.getPaddingLeft() + this.getPaddingRight()) + this.getSuggestedMinimumWidth(), widthMeasureSpec, 1);
        this.setMeasuredDimension(this.viewWidth, resolveSizeAndState(this.getPaddingBottom() + this.getPaddingTop() + (int) this.thumbHeight + frameHeight, heightMeasureSpec, 1));
        // usableWidth is recomputed on every measure, but the thumbs are re-placed only on the
        // first, so later size changes leave their positions as they were.
        this.usableWidth = this.viewWidth - this.thumbWidth;
        if (this.initialized) {

            for (int index = 0; index < this.thumbs.size(); ++index) {
                FrameInfo thumb = this.thumbs.get(index);
                // Thumb 0 gets value 0 and position 0; thumb 1 gets maxValue (100) and position
                // usableWidth.
                thumb.value = this.maxValue * index;
                thumb.position = this.usableWidth * index;
            }

            int active = this.activeThumb;
            float value = this.thumbs.get(active).value;
            if (this.listeners != null) {
                for (RangeSeekListener listener : this.listeners) {
                    listener.onThumbsPlaced(this, active, value);
                }
            }

            this.initialized = false;
        }

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();


        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {

                // A down hits a thumb when x lies in [position, position + thumbWidth]; when both
                // spans contain x, the right thumb wins because it is checked last.
                this.activeThumb = -1;
                if (!this.thumbs.isEmpty()) {
                    for (int index = 0; index < this.thumbs.size(); ++index) {
                        float right = this.thumbs.get(index).position + this.thumbWidth;
                        if (x >= this.thumbs.get(index).position && x <= right) {
                            this.activeThumb = this.thumbs.get(index).thumbIndex;
                        }
                    }
                }

                // Returning false on a down stops the rest of the gesture from reaching this view,
                // so the MOVE case only runs with activeThumb at 0 or 1.
                if (this.activeThumb == -1) {
                    return false;
                }

                FrameInfo touched = this.thumbs.get(this.activeThumb);
                // lastTouchX is the anchor that drag deltas are measured from.
                touched.lastTouchX = x;
                int active = this.activeThumb;
                float value = touched.value;
                if (this.listeners != null) {

                    for (RangeSeekListener listener : this.listeners) {

                        listener.onThumbPressed(this, active, value);
                    }
                }

                return true;
            }


            case MotionEvent.ACTION_UP:

                if (this.activeThumb == -1) {
                    return false;
                }

                this.notifyReleased(this, this.activeThumb, this.thumbs.get(this.activeThumb).value);
                return true;


            case MotionEvent.ACTION_MOVE:

                FrameInfo first = this.thumbs.get(this.activeThumb);
                FrameInfo second = this.thumbs.get(this.activeThumb == 0 ? 1 : 0);
                // delta is measured from lastTouchX, which only advances on a free move; after a
                // clamp the anchor stays put, so the next delta still counts from the earlier
                // point.
                float delta = x - first.lastTouchX;
                float newX = first.position + delta;
                if (this.activeThumb == 0) {
                    // Left thumb: if its right edge would reach the right thumb, it is placed
                    // flush against it, and at or below 0 it is pinned to 0. Example: right at
                    // 600, bitmapWidth 100 and newX 520 give 620 ≥ 600, so the left thumb goes to
                    // 500.
                    if (first.bitmapWidth + newX >= second.position) {
                        first.position = second.position - first.bitmapWidth;
                    } else if (newX <= 0.0F) {
                        first.position = 0.0F;
                    } else {
                        this.pushThumbs(first, second, delta, true);
                        first.position += delta;
                        first.lastTouchX = x;
                    }
                } else if (newX <= second.position + second.bitmapWidth) {
                    first.position = second.position + first.bitmapWidth;
                } else if (newX >= this.usableWidth) {
                    first.position = this.usableWidth;
                } else {
                    this.pushThumbs(second, first, delta, false);
                    first.position += delta;
                    first.lastTouchX = x;
                }

                // Every move, clamped or not, ends in setThumbPosition, which recomputes the
                // percentage and sends onThumbMoved.
                this.setThumbPosition(this.activeThumb, first.position);
                this.invalidate();


                return true;
            default:
                return false;
        }


    }
}
