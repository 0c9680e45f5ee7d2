/*
 * Stand-in for Highcharts for Android (com.highsoft.highcharts), which is not served here.
 * InstrumentSliderview builds its behaviour gauges with it; the option classes only hold what is
 * set on them and HIChartView draws the gauges plainly. Only the members the project calls.
 */
package com.highsoft.highcharts.common.hichartsclasses;

/** Axis label settings. */
public class HILabels {
    private int step;

    public void setStep(int step) {
        this.step = step;
    }
}
