/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x calls), which is not served here.
 * LineSliderView draws its trend chart with it; this plain version keeps what the code sets and
 * draws the data sets as plain lines. Only the members the project calls.
 */
package com.github.mikephil.charting.components;

/** The legend (one colour box and label per data set) and where it is drawn. */
public class Legend {
    public enum LegendPosition { ABOVE_CHART_CENTER }

    public LegendPosition position;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }
}
