package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

/**
 * Stand-in for the range-seekbar library's CrystalRangeSeekbar (library not served): a bar with
 * two thumbs that the user drags to pick a span. Fields: absoluteMinValue / absoluteMaxValue = the
 * lowest / highest value of the bar, selectedMinValue / selectedMaxValue = the selected minimum /
 * maximum when set. The listener gets the selected span as Long values at once when set and on
 * every drag.
 */
public class CrystalRangeSeekbar extends View {
    public float absoluteMinValue = 0f;
    public float selectedMinValue = 0f;
    public float absoluteMaxValue = 100f;
    public float selectedMaxValue = 100f;

    private float leftPos = -1f;
    private float rightPos = -1f;
    private int dragging;
    private OnRangeSeekbarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumb;

    /**
     * This stub reads no XML attributes, so a layout's min_value, max_value or colours are
     * ignored. The bar spans 0 to 100 with fixed grey and indigo paint until the public fields are
     * set, whereas the library reads those attributes in its constructor.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb = 12f * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        report();
    }

    private float span() {
        return absoluteMaxValue - absoluteMinValue;
    }

    private float left() {
        return leftPos >= 0 ? leftPos : (span() > 0 ? (selectedMinValue - absoluteMinValue) / span() : 0f);
    }

    private float right() {
        return rightPos >= 0 ? rightPos : (span() > 0 ? (selectedMaxValue - absoluteMinValue) / span() : 1f);
    }

    private void report() {
        if (listener != null) {
            listener.valueChanged(Long.valueOf(Math.round(absoluteMinValue + span() * left())), Long.valueOf(Math.round(absoluteMinValue + span() * right())));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) (thumb * 3), heightMeasureSpec));
    }

    private float track() {
        return Math.max(1f, getWidth() - 2 * thumb);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float x0 = thumb + track() * left();
        float x1 = thumb + track() * right();
        paint.setStrokeWidth(thumb / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumb, y, thumb + track(), y, paint);
        paint.setColor(Color.rgb(63, 81, 181));
        canvas.drawLine(x0, y, x1, y, paint);
        canvas.drawCircle(x0, y, thumb, paint);
        canvas.drawCircle(x1, y, thumb, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pos = Math.min(1f, Math.max(0f, (event.getX() - thumb) / track()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = Math.abs(pos - left()) <= Math.abs(pos - right()) ? 1 : 2;
                if (pos > right()) {
                    dragging = 2;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                break;
            default:
                dragging = 0;
                return true;
        }
        if (dragging == 1) {
            leftPos = Math.min(pos, right());
            rightPos = right();
        } else if (dragging == 2) {
            rightPos = Math.max(pos, left());
            leftPos = left();
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            dragging = 0;
        }
        report();
        invalidate();
        return true;
    }
}
