/*
 * Draws centred text with three optional layers: per-line background boxes, a drop shadow and an
 * outline. The boxes and shadow go under the view's normal text and the outline goes over it. Each
 * extra layer rebuilds a StaticLayout that matches the view's own wrapping, places it at the left
 * padding and centres it vertically. Shadow offsets and stroke width scale with the current text
 * size relative to originalTextSize, and setTextSize resets that base.
 */
package ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class StyledTextView extends AppCompatTextView {


    public float originalTextSize;

    /**
     * Shadow, background and stroke each draw only when all of their nullable fields are set.
     */
    public Integer shadowColor = null;
    public Float shadowDx = null, shadowDy = null;

    public Integer backgroundColor = null;
    public Float backgroundExtraOutsideLength = null;

    public Integer strokeColor = null;
    public Float strokeWidth = null;

    public StyledTextView(Context context) {
        super(context, null);
        // The size the view starts with is the base until setTextSize is called.
        this.originalTextSize = getTextSize();
    }

    /**
     * Lays out the text with the given paint, using the view's width, line spacing, padding flag
     * and, from API 23, its break strategy. Alignment is centred, so the overlays line up with the
     * normal text.
     */
    public final StaticLayout buildLayout(TextPaint textPaint) {

        CharSequence source = getText();
        // The view's own text wraps inside its horizontal padding.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        float spacingMult = getLineSpacingMultiplier();
        float spacingAdd = getLineSpacingExtra();
        boolean includePad = getIncludeFontPadding();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new StaticLayout(source, textPaint, width, Layout.Alignment.ALIGN_CENTER, spacingMult, spacingAdd, includePad);
        } else {
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(source, 0, source.length(), textPaint, width);
            builder.setAlignment(Layout.Alignment.ALIGN_CENTER);
            builder.setLineSpacing(spacingAdd, spacingMult);
            builder.setIncludePad(includePad);
            builder.setBreakStrategy(getBreakStrategy());
            return builder.build();
        }
    }

    /**
     * Returns 0, which is transparent, when no background colour is set.
     */
    public int getTextBackgroundColor() {
        return backgroundColor != null ? backgroundColor : 0;
    }

    public float getTextBackgroundExtraOutsideLength() {
        return backgroundExtraOutsideLength != null ? backgroundExtraOutsideLength : 0;
    }

    @Override public void onDraw( Canvas canvas) {
        // Shadow offsets and stroke width scale with the current size against the size last passed
        // to setTextSize, or the starting size. For example, 48 now against 24 set doubles them.
        float multiplier = getTextSize() / originalTextSize;

        if (backgroundColor != null) {
            Paint paint = new Paint();
            paint.setColor(backgroundColor);
            paint.setAntiAlias(true);
            StaticLayout layout = buildLayout(getPaint());
            for (int i = 0; i<getLineCount(); i++) {
                // The layout starts at the left padding, as the view's own text does.
                float left = layout.getLineLeft(i) + getCompoundPaddingLeft();
                float right = layout.getLineRight(i) + getCompoundPaddingLeft();
                Rect lineBounds = new Rect();
                getLineBounds(i, lineBounds);
                // Each box stops above the extra line spacing, except on the last line, and is one
                // font spacing tall. For example, bottom 100, spacing extra 10 and font spacing 40
                // give 50 to 90. An outside length of 4 widens that to 46 to 94.
                float bottom = lineBounds.bottom - getLineSpacingExtra();
                if (i == getLineCount() -1) {
                    bottom = lineBounds.bottom;
                }
                float top = bottom - getPaint().getFontMetricsInt(null);
                if (backgroundExtraOutsideLength != null) {
                    left -= backgroundExtraOutsideLength;
                    top -= backgroundExtraOutsideLength;
                    right += backgroundExtraOutsideLength;
                    bottom += backgroundExtraOutsideLength;
                }
                // Empty text draws no boxes.
                if (getText().length() > 0) {
                    canvas.drawRect(new RectF(left, top, right, bottom), paint);
                }
            }
        }

        // Drawn before super.onDraw so the normal text covers the shadow.
        if (shadowDx != null && shadowDy != null && shadowColor != null) {
            TextPaint textPaint =  new TextPaint();
            textPaint.set(getPaint());
            textPaint.setColor(shadowColor);
            textPaint.setAntiAlias(true);

            StaticLayout layout = buildLayout(textPaint);
            float dx = (shadowDx * multiplier) + getCompoundPaddingLeft();
            float dy = (shadowDy * multiplier);

            // Centres the layout vertically, e.g. a 200 px view and a 120 px layout give 40.
            float translateY = (getHeight() / 2f) - (layout.getHeight() / 2f);
            dy += translateY;

            // Translating back afterwards leaves the canvas as super.onDraw expects it.
            canvas.translate(dx, dy);
            layout.draw(canvas);
            canvas.translate(-dx, -dy);
        }

        super.onDraw(canvas);

        // Drawn after super.onDraw so the outline sits over the filled glyphs.
        if (strokeColor != null && strokeWidth != null) {
            TextPaint textPaint =  new TextPaint();
            textPaint.set(getPaint());
            textPaint.setColor(strokeColor);
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(strokeWidth * multiplier);

            StaticLayout layout = buildLayout(textPaint);
            float translateY = (getHeight() / 2f) - (layout.getHeight() / 2f);

            canvas.translate(getCompoundPaddingLeft(), translateY);
            layout.draw(canvas);
            canvas.translate(-getCompoundPaddingLeft(), -translateY);
        }
    }

    /**
     * This form goes through the two-argument form, so any new size also becomes the base and the
     * multiplier returns to 1.
     */
    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        this.originalTextSize = size;
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextBackgroundExtraOutsideLength(float distance) {
        this.backgroundExtraOutsideLength = distance;
    }

    public void setTextBackgroundColor(int color) {
        this.backgroundColor = color;
    }

}
