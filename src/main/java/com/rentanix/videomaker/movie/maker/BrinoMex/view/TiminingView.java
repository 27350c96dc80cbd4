/*
 * Draws a row of video frame bitmaps side by side at the frames_video_height height, and schedules
 * a FrameExtractTask with the new width whenever the width changes. setVideo only stores the URI,
 * and nothing is drawn until frames is set.
 */
package com.rentanix.videomaker.movie.maker.BrinoMex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.View;

import com.rentanix.videomaker.R;

import app.brinomex.frame.FrameExtractTask;
import app.brinomex.task.TaskScheduler;

public class TiminingView extends View {
    public LongSparseArray<Bitmap> frames = null;
    public int frameHeight;
    public Uri videoUri;

    public TiminingView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.frameHeight = this.getContext().getResources().getDimensionPixelOffset(R.dimen.frames_video_height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Frames are read by key 0 through size − 1 and placed left to right, each starting where
        // the previous one ended; a missing key gives null and leaves x unchanged.
        if (this.frames != null) {
            canvas.save();
            int pos = 0;
            int i = 0;
            while (i < this.frames.size()) {
                Bitmap bitmap = this.frames.get(i);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, pos, 0.0f, null);
                    pos += bitmap.getWidth();
                }
                i++;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSizeAndState((getPaddingLeft() + getPaddingRight()) + getSuggestedMinimumWidth(), widthMeasureSpec, 1),
                resolveSizeAndState(getPaddingBottom() + getPaddingTop() + this.frameHeight, heightMeasureSpec, 1));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Height-only changes schedule nothing; the task receives this view and the width in
        // pixels.
        if (w != oldw) {
            TaskScheduler.schedule(new FrameExtractTask(this, "", 0L, "", w));
        }
    }

    public void setVideo(Uri uri) {
        this.videoUri = uri;
    }
}
