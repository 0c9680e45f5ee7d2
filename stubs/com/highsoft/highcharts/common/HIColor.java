/*
 * Stand-in for Highcharts for Android (com.highsoft.highcharts), which is not served here.
 * InstrumentSliderview builds its behaviour gauges with it; the option classes only hold what is
 * set on them and HIChartView draws the gauges plainly. Only the members the project calls.
 */
package com.highsoft.highcharts.common;

/** A colour given as a hex value such as "fff" or "87007d". */
public class HIColor {
    private final String hexValue;

    private HIColor(String hexValue) {
        this.hexValue = hexValue;
    }

    public static HIColor initWithHexValue(String hex) {
        return new HIColor(hex);
    }
}
