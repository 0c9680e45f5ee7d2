/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x calls), which is not served here.
 * LineSliderView draws its trend chart with it; this plain version keeps what the code sets and
 * draws the data sets as plain lines. Only the members the project calls.
 */
package com.github.mikephil.charting.components;

/** A y axis: whether it is shown and its fixed range (NaN = from the data). */
public class YAxis {
    public boolean enabled = true;
    public float axisMaxValue = Float.NaN;
    public float axisMinValue = Float.NaN;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAxisMaxValue(float max) {
        this.axisMaxValue = max;
    }

    public void setAxisMinValue(float min) {
        this.axisMinValue = min;
    }
}
