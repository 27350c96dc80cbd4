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

    public Rect mRect;
    public int padding;
    public Rect progressRect;
    public final Paint progressPaint = new Paint();
    public int width;

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);


        int bgColor = ContextCompat.getColor(getContext(), R.color.line_color);
        int progColor = ContextCompat.getColor(getContext(), R.color.progress_color);
        int h = getContext().getResources().getDimensionPixelOffset(R.dimen.progress_video_line_height);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progColor);
        padding = h;
    }

    /**
     * All four range callbacks move the same edge in the same way, whatever phase of the touch
     * they report.
     */
    @Override
    public void onStartTouch(RangeSeekBarView rangeSeekBarView, int i, float f) {
        updateRange(i, f);
    }

    @Override
    public void onRangeMoved(RangeSeekBarView rangeSeekBarView, int i, float f) {
        updateRange(i, f);
    }

    @Override
    public void onStopTouch(RangeSeekBarView rangeSeekBarView, int i, float f) {
        updateRange(i, f);
    }

    @Override
    public void onRangeChanged(RangeSeekBarView rangeSeekBarView, int i, float f) {
        updateRange(i, f);
    }

    @Override
    public void onProgress(int time, int what, float localProgress) {
        // Zero collapses the progress bar to no width at x 0. Any other value spans from the
        // range's left edge, e.g. width 1000 and 40 give a right edge of 400. This expects mRect
        // to exist, which updateRange ensures.
        if (localProgress == 0.0f) {
            Rect rect = this.mRect;
            this.progressRect = new Rect(0, rect.top, 0, rect.bottom);
        } else {
            Rect rect3 = this.mRect;
            this.progressRect = new Rect(rect3.left, rect3.top, (int) ((((float) (this.width)) * localProgress) / 100.0f), rect3.bottom);
        }
        invalidate();
    }

    /**
     * Moves the left (index 0) or right edge of the range rectangle to the given percentage.
     */
    public final void updateRange(int i, float f) {
        if (this.mRect == null) {
            // The first call starts from the full width, with the bar as tall as the progress line
            // dimension.
            this.mRect = new Rect(0, 0, this.width, this.padding);
        }
        // For example, width 800 and f 25 give x 200.
        int i2 = (int) ((((float) (this.width)) * f) / 100.0f);
        if (i == 0) {
            Rect rect = this.mRect;
            this.mRect = new Rect(i2, rect.top, rect.right, rect.bottom);
        } else {
            Rect rect2 = this.mRect;
            this.mRect = new Rect(rect2.left, rect2.top, i2, rect2.bottom);
        }
        // Each range move resets the progress bar.
        onProgress(0, 0, 0.0f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = this.mRect;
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
        setMeasuredDimension(this.width, resolveSizeAndState(getPaddingBottom() + getPaddingTop() + padding, heightMeasureSpec, 1));
    }
}
