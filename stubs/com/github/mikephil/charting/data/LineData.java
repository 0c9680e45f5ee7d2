/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x calls), which is not served here.
 * LineSliderView draws its trend chart with it; this plain version keeps what the code sets and
 * draws the data sets as plain lines. Only the members the project calls.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

/** The x labels shared by all data sets, the data sets, and how values are labelled. */
public class LineData {
    public final ArrayList<String> xVals;
    public final ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
    /** Value text size in dp. */
    public float valueTextSize = 9f;
    public boolean drawValues = true;

    public LineData(ArrayList<String> xVals, LineDataSet dataSet) {
        this.xVals = xVals;
        dataSets.add(dataSet);
    }

    public void addDataSet(LineDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }
}
