/*
 * Shows a horizontal ruler that the user scrolls beneath a fixed centre indicator to pick a value
 * counted in steps. The constructor stacks a RulerScrollView holding the Ruler, then the indicator
 * and two fading edge shadows, in one frame. onMeasure sizes the ruler to the view width plus
 * range steps on each side, and records scrollOffset, the scroll position that centres value zero.
 * setCurrentValue turns a value into a scroll position from stepWidth and that offset, so it
 * relies on a completed measure pass. Ruler.onDraw reads stepWidth, tickMargin and range from the
 * enclosing view on each draw.
 */
package com.rentanix.videomaker.movie.maker.PhotoEditing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.editor.ui.RulerScrollView;

public class EditView extends FrameLayout {

    public EditView.Ruler ruler;
    public float currentValue = 0;
    /**
     * Pixel spacing between ticks; field initializers run after the FrameLayout constructor, so
     * getResources already works here.
     */
    public int stepWidth = dpToPx(12.0f);
    public int tickMargin;
    public View indicator;
    public View leftShadow;
    public View rightShadow;
    /**
     * Scroll x that puts the ruler's centre under the indicator; it stays 0 until the first
     * onMeasure.
     */
    public float scrollOffset;
    public float range = 45;
    public static final int ZERO_VALUE = 0;
    public RulerScrollView scroller;
    /**
     * These negative sentinels never equal a measured size, so the first onMeasure always sizes
     * the children; setRange reuses the width sentinel to force that again.
     */
    public int viewHeight = -1023;
    public int viewWidth = -1103;
    public ValueListener valueListener;

    public class Ruler extends View {
        public Paint paint;
        public final EditView editView;


        public Ruler(EditView editView, Context context) {
            super(context);
            this.editView = editView;
            paint = new Paint();
            // Only the stroke and colour are fixed here; onDraw sets the alpha for each tick.
            paint.setStrokeWidth(editView.dpToPx(1));
            paint.setColor(Color.WHITE);
        }

        @Override
        public void onDraw(Canvas canvas) {
            float mid = ((float) getWidth()) / 2.0f;
            int i = 0;
            // Draws tick pairs outward from the centre until either side leaves the view
            while (true) {
                float offset = (float) (editView.stepWidth * i);
                float right = mid + offset;
                float left = mid - offset;
                // Both sides move by the same offset, so they leave the view together; stepWidth
                // must be above zero for the loop to reach this exit.
                if (right <= ((float) getWidth()) && left >= 0.0f) {
                    float lineTop = (float) editView.tickMargin;
                    float lineBottom = (float) (getHeight() - editView.tickMargin);
                    int alpha = 127;
                    // Every fifth tick, counting the centre as 0, is opaque and longer at the top:
                    // with tickMargin 40 it starts at 32 instead of 40, while still ending at
                    // height minus 40.
                    if (i % 5 == 0) {
                        alpha = 255;
                        lineTop *= 0.8f;
                    }
                    // Ticks beyond the allowed range are dimmed
                    if (offset > editView.range * editView.stepWidth) {
                        // With range 45, tick 45 still counts as inside and tick 46 is the first
                        // dimmed one.
                        alpha = 38;
                    }
                    paint.setAlpha(alpha);
                    canvas.drawLine(right, lineTop, right, lineBottom, paint);
                    canvas.drawLine(left, lineTop, left, lineBottom, paint);
                    i++;
                } else {
                    super.onDraw(canvas);
                    return;
                }
            }
        }
    }


    /**
     * Sets range, the number of steps on each side. The ruler is measured again, so its width and
     * scrollOffset follow the new range.
     */
    public void setRange(float range) {
        this.range = range;
        this.viewWidth = -1103;
        requestLayout();
    }

    public float getRange() {
        return this.range;
    }



    public float getCurrentValue() {
        return currentValue;
    }

    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scroller = new RulerScrollView(this, context);
        this.ruler = new Ruler(this, context);
        this.indicator = new View(context);
        this.leftShadow = new View(context);
        this.rightShadow = new View(context);
        this.scroller.setBackgroundColor(Color.TRANSPARENT);
        this.ruler.setBackgroundColor(Color.TRANSPARENT);




        // A HorizontalScrollView hosts a single child, so the ruler goes in a wrapping row whose
        // width follows the ruler width set in onMeasure.
        LinearLayout content = new LinearLayout(context);
        content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(this.ruler);
        this.scroller.addView(content);
        // Children draw in add order, so the indicator and shadows added after the scroller are
        // drawn over the ruler.
        addView(this.scroller);
        addView(this.indicator);
        addView(this.leftShadow);
        addView(this.rightShadow);
        // Rotating the right shadow mirrors the shared left-to-right gradient, putting the colour
        // at the right edge, fading inward.
        this.rightShadow.setRotation(180.0f);
        // A background from XML attributes is kept; otherwise black, which through
        // setBackgroundColor also tints the shadows created above.
        if (getBackground() == null) {
            setBackgroundColor(Color.BLACK);
        }
        setCurrentValueIndicatorColor(Color.YELLOW);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Sizes are only recomputed when the measured size changes or setRange changes range. A
        // later change to stepWidth reaches the ruler width only after such a change, although
        // onDraw reads range on every draw.
        if (width != viewWidth || height != viewHeight) {
            viewWidth = width;
            viewHeight = height;
            // The ruler spans the view width plus the full range of steps on each side
            int totalRulerWidth = width + ((int) Math.ceil(((double) (range * stepWidth)) * 2.0));
            // With height 100, tickMargin is 40, so ticks run from y 40 to 60 and the indicator
            // spans 0 to 60, ending where the ticks end.
            tickMargin = Math.round(((float) viewHeight) * 0.4f);
            // Example: width 1080, stepWidth 36 and range 45 give a ruler of 1080 + 3240 = 4320,
            // so this is 2160 - 540 = 1620.
            scrollOffset = (((float) totalRulerWidth) / 2.0f) - (((float) viewWidth) / 2.0f);
            int indicatorWidth = dpToPx(2.0f);
            this.indicator.getLayoutParams().width = indicatorWidth;
            this.indicator.getLayoutParams().height = viewHeight - tickMargin;
            this.indicator.setX(((float) viewWidth) / 2.0f - ((float) indicatorWidth) / 2.0f);
            this.indicator.setY(0.0f);
            this.indicator.requestLayout();
            this.ruler.getLayoutParams().width = totalRulerWidth;
            this.ruler.requestLayout();
            this.ruler.invalidate();



            // Each shadow covers a fixed fraction of the view width from its own edge.
            int shadowWidth = (int) (((float) viewWidth) / 4.46423f);
            this.leftShadow.getLayoutParams().width = shadowWidth;
            this.leftShadow.setX(0.0f);
            this.leftShadow.requestLayout();
            this.rightShadow.getLayoutParams().width = shadowWidth;
            this.rightShadow.setX((float) (viewWidth - shadowWidth));
            this.rightShadow.requestLayout();
            // The children were measured above with their old sizes: measure them again with the
            // new ones, so the ruler is as wide as set in this same pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public final int dpToPx(float dp) {
        // Scales by densityDpi over the 160 dpi baseline and truncates: 12 dp at 420 dpi is 31.5,
        // giving 31.
        return (int) ((((float) getResources().getDisplayMetrics().densityDpi) / 160.0f) * dp);
    }

    public void setShadowColor(int color) {
        // One drawable serves both shadows, going from the given colour at its left to
        // transparent.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradientDrawable.setColors(new int[]{color, Color.TRANSPARENT});
        this.leftShadow.setBackground(gradientDrawable);
        this.rightShadow.setBackground(gradientDrawable);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        setShadowColor(color);
    }

    public void setValueListener(ValueListener valueListener) {
        this.valueListener = valueListener;
    }

    /**
     * Scroll x is stepWidth times value plus scrollOffset: value 2 with stepWidth 36 and offset
     * 1620 scrolls to 1692, and value 0 centres the ruler.
     */
    public void setCurrentValue(float value) {
        // syncEnabled stays off through the programmatic scroll and applyScroll, and is turned
        // back on after.
        this.scroller.syncEnabled = false;
        this.scroller.scrollTo(Math.round((((float) this.stepWidth) * value) + scrollOffset), 0);
        this.scroller.applyScroll();
        this.scroller.syncEnabled = true;
    }

    public HorizontalScrollView getScroller() {
        return this.scroller;
    }

    public void setCurrentValueIndicatorColor(int color) {
        this.indicator.setBackgroundColor(color);
    }

    public interface ValueListener {
        void adjustBy(float delta);

        void refresh();
    }
}
