/*
 * Stand-in for Highcharts for Android (com.highsoft.highcharts), which is not served here.
 * InstrumentSliderview builds its behaviour gauges with it; the option classes only hold what is
 * set on them and HIChartView draws the gauges plainly. Only the members the project calls.
 */
package com.highsoft.highcharts.common.hichartsclasses;

import java.util.ArrayList;

import com.highsoft.highcharts.common.HIColor;

/** The gauge's value axis: range, ticks, labels, title and coloured bands. */
public class HIYAxis {
    private int min;
    private int max;
    private int minorTickWidth;
    private int minorTickLength;
    private String minorTickPosition;
    private HIColor minorTickColor;
    private int tickPixelInterval;
    private int tickWidth;
    private String tickPosition;
    private int tickLength;
    private HIColor tickColor;
    private HILabels labels;
    private HITitle title;
    private ArrayList<HIPlotBands> plotBands;

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMinorTickWidth(int minorTickWidth) {
        this.minorTickWidth = minorTickWidth;
    }

    public void setMinorTickLength(int minorTickLength) {
        this.minorTickLength = minorTickLength;
    }

    public void setMinorTickPosition(String minorTickPosition) {
        this.minorTickPosition = minorTickPosition;
    }

    public void setMinorTickColor(HIColor minorTickColor) {
        this.minorTickColor = minorTickColor;
    }

    public void setTickPixelInterval(int tickPixelInterval) {
        this.tickPixelInterval = tickPixelInterval;
    }

    public void setTickWidth(int tickWidth) {
        this.tickWidth = tickWidth;
    }

    public void setTickPosition(String tickPosition) {
        this.tickPosition = tickPosition;
    }

    public void setTickLength(int tickLength) {
        this.tickLength = tickLength;
    }

    public void setTickColor(HIColor tickColor) {
        this.tickColor = tickColor;
    }

    public void setLabels(HILabels labels) {
        this.labels = labels;
    }

    public HILabels getLabels() {
        return labels;
    }

    public void setTitle(HITitle title) {
        this.title = title;
    }

    public HITitle getTitle() {
        return title;
    }

    public void setPlotBands(ArrayList<HIPlotBands> plotBands) {
        this.plotBands = plotBands;
    }
}
