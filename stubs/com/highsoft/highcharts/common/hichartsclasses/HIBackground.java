/*
 * Stand-in for Highcharts for Android (com.highsoft.highcharts), which is not served here.
 * InstrumentSliderview builds its behaviour gauges with it; the option classes only hold what is
 * set on them and HIChartView draws the gauges plainly. Only the members the project calls.
 */
package com.highsoft.highcharts.common.hichartsclasses;

import com.highsoft.highcharts.common.HIColor;

/** A pane background. */
public class HIBackground {
    private HIColor backgroundColor;
    private HIColor borderColor;

    public void setBackgroundColor(HIColor backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBorderColor(HIColor borderColor) {
        this.borderColor = borderColor;
    }
}
