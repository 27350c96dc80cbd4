package com.crystal.crystalrangeseekbar.interfaces;

/**
 * Stand-in for the range-seekbar library's change listener (library not served): receives the
 * selected minimum and maximum, as Long values.
 */
public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
