package com.sasank.roundedhorizontalprogress;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/**
 * Stand-in for the rounded-progress-bar library's progress animation (library not served): moves
 * the bar's progress from one value to another over the animation's duration.
 */
public class ProgressAnimation extends Animation {
    private final ProgressBar bar;
    private final float from;
    private final float to;

    public ProgressAnimation(ProgressBar bar, float from, float to) {
        this.bar = bar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        bar.setProgress((int) (from + (to - from) * interpolatedTime));
    }
}
