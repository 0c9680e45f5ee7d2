/*
 * Stand-in for Highcharts for Android (com.highsoft.highcharts), which is not served here.
 * InstrumentSliderview builds its behaviour gauges with it; the option classes only hold what is
 * set on them and HIChartView draws the gauges plainly. Only the members the project calls.
 */
package com.highsoft.highcharts.common.hichartsclasses;

import java.util.ArrayList;

/** A gauge series: its name, needle values and display settings. */
public class HIGauge {
    private String name;
    private boolean enableMouseTracking;
    private int legendIndex;
    private HITooltip tooltip;
    private int overshoot;
    private boolean wrap;
    private boolean visible = true;
    private boolean skipKeyboardNavigation;
    private ArrayList<Integer> data;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setEnableMouseTracking(boolean enableMouseTracking) {
        this.enableMouseTracking = enableMouseTracking;
    }

    public void setLegendIndex(int legendIndex) {
        this.legendIndex = legendIndex;
    }

    public void setTooltip(HITooltip tooltip) {
        this.tooltip = tooltip;
    }

    public HITooltip getTooltip() {
        return tooltip;
    }

    public void setOvershoot(int overshoot) {
        this.overshoot = overshoot;
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setSkipKeyboardNavigation(boolean skipKeyboardNavigation) {
        this.skipKeyboardNavigation = skipKeyboardNavigation;
    }

    public void setData(ArrayList<Integer> data) {
        this.data = data;
    }

    public ArrayList<Integer> getData() {
        return data;
    }
}
