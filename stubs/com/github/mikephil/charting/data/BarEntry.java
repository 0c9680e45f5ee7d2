/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x calls), which is not served here.
 * LineSliderView draws its trend chart with it; this plain version keeps what the code sets and
 * draws the data sets as plain lines. Only the members the project calls.
 */
package com.github.mikephil.charting.data;

/** The entry type the code builds its points with. */
public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
