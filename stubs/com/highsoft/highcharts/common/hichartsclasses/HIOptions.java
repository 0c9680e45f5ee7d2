/*
 * Stand-in for Highcharts for Android (com.highsoft.highcharts), which is not served here.
 * InstrumentSliderview builds its behaviour gauges with it; the option classes only hold what is
 * set on them and HIChartView draws the gauges plainly. Only the members the project calls.
 */
package com.highsoft.highcharts.common.hichartsclasses;

import java.util.ArrayList;

/** The options of one chart. */
public class HIOptions {
    private HIChart chart;
    private HIExporting exporting;
    private HICredits credits;
    private HITitle title;
    private HICaption caption;
    private HIPane pane;
    private ArrayList<HIYAxis> yAxis;
    private ArrayList<HIGauge> series;

    public void setChart(HIChart chart) {
        this.chart = chart;
    }

    public void setExporting(HIExporting exporting) {
        this.exporting = exporting;
    }

    public void setCredits(HICredits credits) {
        this.credits = credits;
    }

    public void setTitle(HITitle title) {
        this.title = title;
    }

    public HITitle getTitle() {
        return title;
    }

    public void setCaption(HICaption caption) {
        this.caption = caption;
    }

    public HICaption getCaption() {
        return caption;
    }

    public void setPane(HIPane pane) {
        this.pane = pane;
    }

    public void setYAxis(ArrayList<HIYAxis> yAxis) {
        this.yAxis = yAxis;
    }

    public void setSeries(ArrayList<HIGauge> series) {
        this.series = series;
    }

    public ArrayList<HIGauge> getSeries() {
        return series;
    }
}
