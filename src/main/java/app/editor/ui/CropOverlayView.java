/*
 * Overlay owned by a CropView whose state it reads on every draw: viewCropRect,
 * cropInactiveRegionColor scaled by cropFraction, frameColor and showGrid. It keeps no crop state
 * of its own, so it only changes on screen when it is invalidated after those fields change.
 */
package app.editor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Drawn over the image: dims everything outside the crop rect, then draws its frame and, when
 * showGrid is set, a rule-of-thirds grid inside it.
 */
public class CropOverlayView extends View {
    public final CropView cropView;
    public final Paint dimPaint = new Paint();
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropOverlayView(CropView cropView, Context context) {
        super(context);
        this.cropView = cropView;
        linePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        RectF rect = cropView.viewCropRect;
        int width = getWidth();
        int height = getHeight();
        int dim = cropView.cropInactiveRegionColor;
        // The dim colour keeps its RGB while its alpha is scaled by cropFraction; e.g. alpha 200
        // at 0.5 gives 100, and 0 draws nothing.
        dimPaint.setColor(Color.argb(Math.round(Color.alpha(dim) * cropView.cropFraction),
                Color.red(dim), Color.green(dim), Color.blue(dim)));
        // Four rects (above, below, left, right) cover the outside of the crop rect without
        // overlapping, so no area is dimmed twice.
        canvas.drawRect(0, 0, width, rect.top, dimPaint);
        canvas.drawRect(0, rect.bottom, width, height, dimPaint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, dimPaint);
        canvas.drawRect(rect.right, rect.top, width, rect.bottom, dimPaint);

        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(cropView.frameColor);
        // Stroke widths are in dp, scaled by the screen density: a 2dp frame and 1dp grid lines.
        linePaint.setStrokeWidth(2 * density);
        canvas.drawRect(rect, linePaint);
        if (cropView.showGrid) {
            linePaint.setStrokeWidth(density);
            for (int i = 1; i < 3; i++) {
                // i = 1 and 2 place the lines at one third and two thirds of the rect.
                float x = rect.left + rect.width() * i / 3f;
                float y = rect.top + rect.height() * i / 3f;
                canvas.drawLine(x, rect.top, x, rect.bottom, linePaint);
                canvas.drawLine(rect.left, y, rect.right, y, linePaint);
            }
        }
    }
}
