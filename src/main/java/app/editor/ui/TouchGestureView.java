/*
 * Full-size touch layer that turns finger input into calls on its CropView: every event goes to
 * the ScaleGestureDetector first, then the average finger position drives panning, while onScale
 * drives zooming. Both paths rotate screen coordinates back into the image's unrotated space and
 * call applyImageMatrix after each change. lastX and lastY carry the previous centre from one
 * event to the next.
 */
package app.editor.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * The crop view's touch layer: dragging pans the image (following the centre of all fingers) and
 * pinching zooms it about the pinch centre.
 */
public class TouchGestureView extends View implements ScaleGestureDetector.OnScaleGestureListener {
    public final CropView cropView;
    public final ScaleGestureDetector scaleDetector;
    public float lastX;
    public float lastY;

    public TouchGestureView(CropView cropView, Context context) {
        super(context);
        this.cropView = cropView;
        this.scaleDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first, so during a pinch the same move can both zoom and
        // pan through the shifting finger centre.
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Centre of the fingers that stay down; a lifting finger no longer counts.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        if (count == 0) {
            return true;
        }
        // Example: fingers at x=100 and x=300 with the second lifting give a centre of 100, not
        // 200.
        float x = sumX / count;
        float y = sumY / count;
        // Only MOVE pans; down and pointer events just reset lastX and lastY below, so adding or
        // lifting a finger never makes the image jump.
        if (action == MotionEvent.ACTION_MOVE) {
            float[] delta = toImageSpace(x - lastX, y - lastY, true);
            cropView.panBy(delta[0], delta[1]);
            cropView.applyImageMatrix();
        } else if (action == MotionEvent.ACTION_DOWN) {
            // A new touch stops the crop view's running animation so the finger takes over from
            // where the image is.
            cropView.cancelAnimation();
        }
        lastX = x;
        lastY = y;
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float[] focus = toImageSpace(detector.getFocusX(), detector.getFocusY(), false);
        cropView.zoomAt(detector.getScaleFactor(), focus[0], focus[1]);
        cropView.applyImageMatrix();
        return true;
    }

    /**
     * The image views are turned about the crop centre, while panBy and zoomAt work in their
     * unturned space: a screen move or point is turned back by the shown rotation.
     */
    public float[] toImageSpace(float x, float y, boolean isMove) {
        Matrix back = new Matrix();
        back.setRotate(-cropView.getAppliedRotation(), cropView.pivotX, cropView.pivotY);
        float[] values = {x, y};
        if (isMove) {
            // A move is rotated with mapVectors, which ignores the pivot; a focus point needs
            // mapPoints, which rotates about pivotX and pivotY.
            back.mapVectors(values);
        } else {
            back.mapPoints(values);
        }
        return values;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true accepts the pinch so onScale is called for it.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
