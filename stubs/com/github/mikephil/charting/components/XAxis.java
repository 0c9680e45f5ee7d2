/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x calls), which is not served here.
 * LineSliderView draws its trend chart with it; this plain version keeps what the code sets and
 * draws the data sets as plain lines. Only the members the project calls.
 */
package com.github.mikephil.charting.components;

/** The x axis settings: where its labels go and their text size. */
public class XAxis {
    public enum XAxisPosition { BOTTOM }

    public XAxisPosition position = XAxisPosition.BOTTOM;
    /** Label text size in dp. */
    public float textSize = 10f;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }
}
