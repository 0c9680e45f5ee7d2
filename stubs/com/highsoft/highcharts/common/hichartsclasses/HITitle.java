/*
 * Stand-in for Highcharts for Android (com.highsoft.highcharts), which is not served here.
 * InstrumentSliderview builds its behaviour gauges with it; the option classes only hold what is
 * set on them and HIChartView draws the gauges plainly. Only the members the project calls.
 */
package com.highsoft.highcharts.common.hichartsclasses;

/** A title text with its alignment and style. */
public class HITitle {
    private String align;
    private HICSSObject style;
    private String text;
    private int margin;

    public void setAlign(String align) {
        this.align = align;
    }

    public void setStyle(HICSSObject style) {
        this.style = style;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }
}
