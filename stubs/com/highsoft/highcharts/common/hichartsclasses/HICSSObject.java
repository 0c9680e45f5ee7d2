/*
 * Stand-in for Highcharts for Android (com.highsoft.highcharts), which is not served here.
 * InstrumentSliderview builds its behaviour gauges with it; the option classes only hold what is
 * set on them and HIChartView draws the gauges plainly. Only the members the project calls.
 */
package com.highsoft.highcharts.common.hichartsclasses;

/** Text style. */
public class HICSSObject {
    private String fontSize;
    private String padding;

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public void setPadding(String padding) {
        this.padding = padding;
    }
}
