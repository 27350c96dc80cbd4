package com.rentanix.videomaker.movie.maker.BrinoMex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.rentanix.videomaker.R;

import app.brinomex.listener.ProgressListener;
import app.brinomex.listener.RangeSeekListener;

/**
 * Draws the selected range as one bar and the playback progress over it in its own colour. Both
 * are given as percentages from 0 to 100 of the measured width.
 */
public class ProgressBarView extends View implements RangeSeekListener, ProgressListener {
    public final Paint bgPaint = new Paint();

    public Rect rangeRect;
    public int barHeight;
    public Rect progressRect;
    public final Paint progressPaint = new Paint();
    public int width;

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);


        int bgColor = ContextCompat.getColor(getContext(), R.color.line_color);
        int progColor = ContextCompat.getColor(getContext(), R.color.progress_color);
        int lineHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.progress_video_line_height);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progColor);
        barHeight = lineHeight;
    }

    /**
     * All four range callbacks move the same edge in the same way, whatever phase of the touch
     * they report.
     */
    @Override
    public void onThumbMoved(RangeSeekBarView rangeSeekBarView, int thumbIndex, float value) {
        updateRange(thumbIndex, value);
    }

    @Override
    public void onThumbsPlaced(RangeSeekBarView rangeSeekBarView, int thumbIndex, float value) {
        updateRange(thumbIndex, value);
    }

    @Override
    public void onThumbPressed(RangeSeekBarView rangeSeekBarView, int thumbIndex, float value) {
        updateRange(thumbIndex, value);
    }

    @Override
    public void onThumbReleased(RangeSeekBarView rangeSeekBarView, int thumbIndex, float value) {
        updateRange(thumbIndex, value);
    }

    @Override
    public void onProgress(int position, int duration, float percent) {
        // Zero collapses the progress bar to no width at x 0. Any other value spans from the
        // range's left edge, e.g. width 1000 and 40 give a right edge of 400. This expects
        // rangeRect to exist, which updateRange ensures.
        if (percent == 0.0f) {
            this.progressRect = new Rect(0, this.rangeRect.top, 0, this.rangeRect.bottom);
        } else {
            this.progressRect = new Rect(this.rangeRect.left, this.rangeRect.top, (int) ((this.width * percent) / 100.0f), this.rangeRect.bottom);
        }
        invalidate();
    }

    /**
     * Moves the left (index 0) or right edge of the range rectangle to the given percentage.
     */
    public final void updateRange(int thumbIndex, float value) {
        if (this.rangeRect == null) {
            // The first call starts from the full width, with the bar as tall as the progress line
            // dimension.
            this.rangeRect = new Rect(0, 0, this.width, this.barHeight);
        }
        // For example, width 800 and value 25 give x 200.
        int x = (int) ((this.width * value) / 100.0f);
        if (thumbIndex == 0) {
            this.rangeRect = new Rect(x, this.rangeRect.top, this.rangeRect.right, this.rangeRect.bottom);
        } else {
            this.rangeRect = new Rect(this.rangeRect.left, this.rangeRect.top, x, this.rangeRect.bottom);
        }
        // Each range move resets the progress bar.
        onProgress(0, 0, 0.0f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = this.rangeRect;
        if (rect != null) {
            canvas.drawRect(rect, this.bgPaint);
        }
        rect = this.progressRect;
        if (rect != null) {
            canvas.drawRect(rect, this.progressPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // width is stored for the percentage maths in updateRange and onProgress.
        this.width = resolveSizeAndState((getPaddingLeft() + getPaddingRight()) + getSuggestedMinimumWidth(), widthMeasureSpec, 1);
        setMeasuredDimension(this.width, resolveSizeAndState(getPaddingBottom() + getPaddingTop() + barHeight, heightMeasureSpec, 1));
    }
}
