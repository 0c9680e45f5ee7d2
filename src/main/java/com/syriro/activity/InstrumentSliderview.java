/*
 * Builds one slider page holding two Highcharts gauge dials that show 0–100 scores taken from a
 * ChartDataDto's behavior memos. The constructor stores the context, the DTO and a type flag.
 * getView inflates the layout and picks memos 0 and 1 when type is 1, or memos 2 and 3 for any
 * other type. It turns each memo into chart options through Shareoption, which reads the stored
 * context for its localized caption text. Nothing is cached: every getView call inflates a fresh
 * view and rebuilds both option objects.
 */
package com.syriro.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.highsoft.highcharts.common.HIColor;
import com.highsoft.highcharts.common.hichartsclasses.HIBackground;
import com.highsoft.highcharts.common.hichartsclasses.HICSSObject;
import com.highsoft.highcharts.common.hichartsclasses.HICaption;
import com.highsoft.highcharts.common.hichartsclasses.HIChart;
import com.highsoft.highcharts.common.hichartsclasses.HICredits;
import com.highsoft.highcharts.common.hichartsclasses.HIExporting;
import com.highsoft.highcharts.common.hichartsclasses.HIGauge;
import com.highsoft.highcharts.common.hichartsclasses.HILabels;
import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import com.highsoft.highcharts.common.hichartsclasses.HIPane;
import com.highsoft.highcharts.common.hichartsclasses.HIPlotBands;
import com.highsoft.highcharts.common.hichartsclasses.HITitle;
import com.highsoft.highcharts.common.hichartsclasses.HITooltip;
import com.highsoft.highcharts.common.hichartsclasses.HIYAxis;
import com.highsoft.highcharts.core.HIChartView;
import com.syriro.dto.ChartDataDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class InstrumentSliderview extends BaseSliderView {
    /**
     * Both chart views stay null until getView finds them in the inflated layout; each getView
     * call replaces them.
     */
    HIChartView chartView;
    HIChartView chartView2;
    /**
     * This default DTO is replaced by the constructor argument, which is kept by reference, so
     * later changes to its memos show up on the next getView.
     */
    ChartDataDto chartDataDtos = new ChartDataDto();
    /**
     * Only the value 1 selects memos 0 and 1; 0, 2 or any other value selects memos 2 and 3.
     */
    int type = 0;

    /**
     * Needed by Shareoption to look up the localized caption string, so options can only be built
     * after construction.
     */
    Context context;
    public InstrumentSliderview(Context context,ChartDataDto chartDataDtos,int type){
        super(context);
        this.chartDataDtos = chartDataDtos;
        this.type = type;
        this.context = context;
    }

    /**
     * Returns a new view on each call, with one gauge per chart view; the memo list must hold at
     * least two entries for type 1 and four otherwise, or get throws IndexOutOfBoundsException.
     */
    @Override
    public View getView() {
        // Inflated without a parent, so the slider that receives the view decides its layout
        // parameters.
        View v= LayoutInflater.from(getContext()).inflate(R.layout.instrument_item,null);
        chartView = (HIChartView) v.findViewById(R.id.hc);
        chartView2 = (HIChartView) v.findViewById(R.id.hc2);
        HIOptions Options = new HIOptions();
        HIOptions HCoptions2 = new HIOptions();
        if(type == 1){
            // A score of "-" becomes value 0 with the series hidden; any other score is parsed
            // with Integer.valueOf, so a value such as "7.5" throws NumberFormatException. The
            // memo count goes through unchanged as caption text.
            Options =  chartDataDtos.getBehaviorMemos().get(0).getScore().equals("-")?
                    Shareoption(chartDataDtos.getBehaviorMemos().get(0).getName(),0,true,chartDataDtos.getBehaviorMemos().get(0).getCount()):Shareoption(chartDataDtos.getBehaviorMemos().get(0).getName(),Integer.valueOf(chartDataDtos.getBehaviorMemos().get(0).getScore()),false,chartDataDtos.getBehaviorMemos().get(0).getCount());
            HCoptions2=chartDataDtos.getBehaviorMemos().get(1).getScore().equals("-")?Shareoption(chartDataDtos.getBehaviorMemos().get(1).getName(),0,true,chartDataDtos.getBehaviorMemos().get(1).getCount()):Shareoption(chartDataDtos.getBehaviorMemos().get(1).getName(),Integer.valueOf(chartDataDtos.getBehaviorMemos().get(1).getScore()),false,chartDataDtos.getBehaviorMemos().get(1).getCount());
        }else{
            Options =  chartDataDtos.getBehaviorMemos().get(2).getScore().equals("-")?
                    Shareoption(chartDataDtos.getBehaviorMemos().get(2).getName(),0,true,chartDataDtos.getBehaviorMemos().get(2).getCount()):Shareoption(chartDataDtos.getBehaviorMemos().get(2).getName(),Integer.valueOf(chartDataDtos.getBehaviorMemos().get(2).getScore()),false,chartDataDtos.getBehaviorMemos().get(2).getCount());
            HCoptions2=chartDataDtos.getBehaviorMemos().get(3).getScore().equals("-")?Shareoption(chartDataDtos.getBehaviorMemos().get(3).getName(),0,true,chartDataDtos.getBehaviorMemos().get(3).getCount()):Shareoption(chartDataDtos.getBehaviorMemos().get(3).getName(),Integer.valueOf(chartDataDtos.getBehaviorMemos().get(3).getScore()),false,chartDataDtos.getBehaviorMemos().get(3).getCount());
        }
        // Options are applied only after both gauges are built, so both views are filled before
        // the method returns.
        chartView.setOptions(Options);
        chartView2.setOptions(HCoptions2);
        return v;
    }
    /**
     * Assembles a complete gauge configuration: chart type, title, caption, a 260-degree pane, a
     * 0–100 axis with colored bands, and a single-point series holding HVal. Exporting and credits
     * are turned off so the dial carries no extra menu or footer.
     */
    public HIOptions Shareoption(String name, int HVal, boolean ishidden, String HCount){
        HIOptions options = new HIOptions();
        HIChart chart = new HIChart();
        chart.setType("gauge");
        chart.setPlotBorderWidth(0);
        chart.setPlotShadow(false);
        chart.setMarginTop(1);
        chart.setMarginBottom(1);
        options.setChart(chart);
        HIExporting exporting = new HIExporting();
        exporting.setEnabled(false);
        options.setExporting(exporting);
        HICredits credit = new HICredits();
        credit.setEnabled(false);
        options.setCredits(credit);
        HITitle title = new HITitle();
        title.setAlign("left");
        HICSSObject textObjTitle = new HICSSObject();
        textObjTitle.setFontSize("16dp");
        title.setStyle(textObjTitle);
        title.setText(name);
        title.setMargin(1);
        // The single background is placed in a list here but attached only when the pane is
        // configured below.
        HIBackground background = new HIBackground();
        background.setBackgroundColor(HIColor.initWithHexValue("fff"));
        background.setBorderColor(HIColor.initWithHexValue("fff"));
        ArrayList<HIBackground> backgrounds = new ArrayList<HIBackground>();
        backgrounds.add(background);
        options.setTitle(title);
        HICaption caption = new HICaption();
        HICSSObject textObjCaption = new HICSSObject();
        textObjCaption.setFontSize("20dp");
        textObjCaption.setPadding("3dp");
        caption.setAlign("center");
        caption.setStyle(textObjCaption);
        // With HCount "3" the caption reads "(3", then the localized Times string, then "/100KM)";
        // a null count gives an empty caption instead of printing "null".
        if(HCount != null){
            caption.setText("("+HCount+context.getResources().getString(R.string.Times)+"/100KM)");
        }else{
            caption.setText("");
        }
        caption.setMargin(1);
        options.setCaption(caption);
        HIPane pane = new HIPane();
        // Setting start to -130 and end to 130 spans 260 degrees, leaving a 100-degree gap in the
        // circle.
        pane.setStartAngle(-130);
        pane.setEndAngle(130);
        pane.setBackground(backgrounds);
        options.setPane(pane);
        HIYAxis yAxis = new HIYAxis();
        // The 0–100 range matches the score scale, so the plot bands below cover the whole dial.
        yAxis.setMin(0);
        yAxis.setMax(100);
        yAxis.setMinorTickWidth(0);
        yAxis.setMinorTickLength(0);
        yAxis.setMinorTickPosition("inside");
        yAxis.setMinorTickColor(HIColor.initWithHexValue("fff"));
        yAxis.setTickPixelInterval(40);
        yAxis.setTickWidth(1);
        yAxis.setTickPosition("inside");
        yAxis.setTickLength(10);
        yAxis.setTickColor(HIColor.initWithHexValue("fff"));
        yAxis.setLabels(new HILabels());
        // A step of 2 shows every second tick label, which keeps the labels apart on a small dial.
        yAxis.getLabels().setStep(2);
        // An empty axis title is set explicitly so that no axis caption is drawn inside the gauge.
        yAxis.setTitle(new HITitle());
        yAxis.getTitle().setText("");
        // Ten contiguous bands, each 10 wide, split 0–100 into color segments; a score of 47 falls
        // in the 40–50 band.
        HIPlotBands band1 = new HIPlotBands();
        band1.setFrom(0);
        band1.setTo(10);
        band1.setColor(HIColor.initWithHexValue("87007d"));
        HIPlotBands band2 = new HIPlotBands();
        band2.setFrom(10);
        band2.setTo(20);
        band2.setColor(HIColor.initWithHexValue("aa0059"));
        HIPlotBands band3 = new HIPlotBands();
        band3.setFrom(20);
        band3.setTo(30);
        band3.setColor(HIColor.initWithHexValue("cc1754"));
        HIPlotBands band4 = new HIPlotBands();
        band4.setFrom(30);
        band4.setTo(40);
        band4.setColor(HIColor.initWithHexValue("dc3363"));
        HIPlotBands band7 = new HIPlotBands();
        band7.setFrom(40);
        band7.setTo(50);
        band7.setColor(HIColor.initWithHexValue("ff4800"));
        HIPlotBands band6 = new HIPlotBands();
        band6.setFrom(50);
        band6.setTo(60);
        band6.setColor(HIColor.initWithHexValue("ff6d00"));
        HIPlotBands band5 = new HIPlotBands();
        band5.setFrom(60);
        band5.setTo(70);
        band5.setColor(HIColor.initWithHexValue("ffce00"));
        HIPlotBands band8 = new HIPlotBands();
        band8.setFrom(70);
        band8.setTo(80);
        band8.setColor(HIColor.initWithHexValue("cedd12"));
        HIPlotBands band9 = new HIPlotBands();
        band9.setFrom(80);
        band9.setTo(90);
        band9.setColor(HIColor.initWithHexValue("58cc1b"));
        HIPlotBands band10 = new HIPlotBands();
        band10.setFrom(90);
        band10.setTo(100);
        band10.setColor(HIColor.initWithHexValue("019033"));
        // The list runs in ascending range order, 0–10 through 90–100, even though the variable
        // numbers do not follow that order.
        ArrayList<HIPlotBands> plotBand2 = new ArrayList<HIPlotBands>(Arrays.asList(band1, band2, band3, band4, band7, band6, band5, band8, band9, band10));
        yAxis.setPlotBands(plotBand2);
        ArrayList<HIYAxis> yAxis2 = new ArrayList<HIYAxis>(Collections.singletonList(yAxis));
        options.setYAxis(yAxis2);
        HIGauge gauge = new HIGauge();
        gauge.setName(name);
        // Mouse tracking is off, so the empty tooltip suffix set below has no visible effect on
        // touch.
        gauge.setEnableMouseTracking(false);
        gauge.setLegendIndex(1);
        gauge.setTooltip(new HITooltip());
        gauge.getTooltip().setValueSuffix("");
        gauge.setOvershoot(10);
        gauge.setWrap(false);
        // Only the series is hidden for a "-" score; the axis, bands, title and caption are still
        // configured and shown.
        gauge.setVisible(!ishidden);
        gauge.setSkipKeyboardNavigation(false);
        // The gauge holds exactly one point, the needle value HVal.
        ArrayList<Integer> data = new ArrayList<>(Collections.singletonList(HVal));
        gauge.setData(data);
        ArrayList<HIGauge> series = new ArrayList<>(Collections.singletonList(gauge));
        options.setSeries(series);
        return options;
    }
}
