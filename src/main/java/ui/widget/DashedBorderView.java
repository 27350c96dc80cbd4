/*
 * Draws a dashed rounded border as two strokes on the same dashes, then draws the text on top. The
 * first stroke is wide and uses borderColor. The second is half as wide and uses innerColor, so
 * each dash shows innerColor edged with borderColor.
 */
package ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.appcompat.widget.AppCompatTextView;

import app.allvideos.model.DensityUtils;

public class DashedBorderView extends AppCompatTextView {

    public Integer borderColor;
    public Integer innerColor;

    public DashedBorderView(Context context) {
        super(context, null);
        borderColor = Color.BLACK;
        innerColor = Color.WHITE;
    }

	@Override public void onDraw(Canvas canvas) {

	    // The constructor sets both colours, and setting either to null leaves only the text.
	    if (borderColor != null && innerColor != null) {

	        float broaderLineWidth = DensityUtils.dpToPx(2, getContext());
            float broaderLineOffset = 0;
            // The corner radius is 2.5 percent of the width, e.g. 10 px for a 400 px view. With
            // offset 0 the strokes are centred on the view's edges.
            float radius = getWidth() * 0.025f;

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(new DashPathEffect(new float[]{DensityUtils.dpToPx(5, getContext()), DensityUtils.dpToPx(5, getContext()) }, 0));

            RectF rect = new RectF(broaderLineOffset, broaderLineOffset, getWidth()- broaderLineOffset, getHeight()- broaderLineOffset);
            paint.setColor(borderColor);
            paint.setStrokeWidth(broaderLineWidth);
            canvas.drawRoundRect(rect, radius, radius, paint);

            paint.setColor(innerColor);
            paint.setStrokeWidth(broaderLineWidth/2);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }


        super.onDraw(canvas);
	}
}
