/*
 * Stand-in for Highcharts for Android (com.highsoft.highcharts), which is not served here.
 * InstrumentSliderview builds its behaviour gauges with it; the option classes only hold what is
 * set on them and HIChartView draws the gauges plainly. Only the members the project calls.
 */
package com.highsoft.highcharts.common.hichartsclasses;

/** Chart-wide settings. */
public class HIChart {
    private String type;
    private int plotBorderWidth;
    private boolean plotShadow;
    private int marginTop;
    private int marginBottom;

    public void setType(String type) {
        this.type = type;
    }

    public void setPlotBorderWidth(int plotBorderWidth) {
        this.plotBorderWidth = plotBorderWidth;
    }

    public void setPlotShadow(boolean plotShadow) {
        this.plotShadow = plotShadow;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }
}
