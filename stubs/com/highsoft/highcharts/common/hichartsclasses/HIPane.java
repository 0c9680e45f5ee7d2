/*
 * Stand-in for Highcharts for Android (com.highsoft.highcharts), which is not served here.
 * InstrumentSliderview builds its behaviour gauges with it; the option classes only hold what is
 * set on them and HIChartView draws the gauges plainly. Only the members the project calls.
 */
package com.highsoft.highcharts.common.hichartsclasses;

import java.util.ArrayList;

/** The gauge's pane: its arc and backgrounds. */
public class HIPane {
    private int startAngle;
    private int endAngle;
    private ArrayList<HIBackground> background;

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    public void setEndAngle(int endAngle) {
        this.endAngle = endAngle;
    }

    public void setBackground(ArrayList<HIBackground> background) {
        this.background = background;
    }
}
