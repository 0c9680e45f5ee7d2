/*
 * Builds one slider page holding an MPAndroidChart line chart with four score series taken from a
 * ChartDataDto. The constructor does all parsing up front: it walks the DTO's chart data, takes
 * x-axis labels from the OverSpeed category only, and turns each category's scores into entries in
 * one of four lists. It also tracks the lowest score in minvalue. getView inflates the layout,
 * assembles a LineData from those lists through getLineData, and passes it to showLineChart.
 * showLineChart sets the axes, using minvalue as the left-axis floor, before attaching the data.
 * Entries are placed by their index within each category, so every series lines up against the
 * OverSpeed labels.
 */
package com.syriro.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.syriro.dto.ChartDataDto;
import com.syriro.eLocation.R;

import java.util.ArrayList;

//对折线图的处理
public class LineSliderView extends BaseSliderView {
    /**
     * Replaced by the constructor argument; only its score string is read after construction.
     */
    ChartDataDto chartDataDtos =  new ChartDataDto();
    //区分开始与结束时间为
    String Starttime = "";
    String Endtime = "";
    private LineChart lineChart;
    private LineData lineData;
    private ArrayList<String> xDatas = new ArrayList<String>();//x轴的数据
    /**
     * Holds OverSpeed entries, the only series whose category also supplies the x labels.
     */
    private ArrayList<Entry> yDatas = new ArrayList<Entry>();//y轴的数据
    /**
     * yDatas2 holds SuddenTurn, yDatas3 Speeding and yDatas4 BrakeHard entries; all are filled
     * once in the constructor.
     */
    private ArrayList<Entry> yDatas2 =  new ArrayList<Entry>();
    private ArrayList<Entry> yDatas3 =  new ArrayList<Entry>();
    private ArrayList<Entry> yDatas4 =  new ArrayList<Entry>();
    /**
     * Starts at 0 and can only fall, so it ends at 0 unless some score is negative.
     */
    Float minvalue=0f;
    Context context;
    /**
     * All parsing happens here, so getView can be called repeatedly without reparsing the DTO.
     */
    public LineSliderView(Context context, ChartDataDto chartDataDtos,String Starttime,String Endtime){
        super(context);
        this.context = context;
        //初始化starttime以及endtime
        this.Starttime = Starttime;
        this.Endtime  = Endtime;
        this.chartDataDtos = chartDataDtos;
        // Categories other than the four matched below are ignored; a category that appears twice
        // appends its labels or entries a second time.
        for(int i=0;i<chartDataDtos.getChartDatas().size();i++){
            if( chartDataDtos.getChartDatas().get(i).getDrivingCate().equals("OverSpeed")){
                // Dates come only from OverSpeed, so the other series rely on its labels for their
                // x positions.
                for(int j=0;j<chartDataDtos.getChartDatas().get(i).getDateArr().size();j++){
                    xDatas.add( chartDataDtos.getChartDatas().get(i).getDateArr().get(j));
                }
                for(int m=0;m<chartDataDtos.getChartDatas().get(i).getScore().size();m++){
                    String score = chartDataDtos.getChartDatas().get(i).getScore().get(m);
                    // Spaces are removed only for the comparison: " - " and "" both become "0",
                    // while "85" is kept as it is. Any other non-numeric text makes Float.valueOf
                    // throw NumberFormatException.
                    score = score.replace(" ","").equals("-")||score.replace(" ","").equals("")?"0":score;
                    // With scores 40, -12 and 70 across all categories, minvalue ends at -12.
                    if(Float.valueOf(score)<minvalue){
                        minvalue = Float.valueOf(score);
                    }
                    // The x index is the score's position m within its own category, not a global
                    // counter.
                    yDatas.add(new BarEntry(Float.valueOf(score),m));
                }
            }else if(chartDataDtos.getChartDatas().get(i).getDrivingCate().equals("SuddenTurn")){
                // SuddenTurn scores follow the same blank and dash rule but add no x labels.
                for(int m=0;m<chartDataDtos.getChartDatas().get(i).getScore().size();m++){
                    String score = chartDataDtos.getChartDatas().get(i).getScore().get(m);
                    score = score.replace(" ","").equals("-")||score.replace(" ","").equals("")?"0":score;
                    if(Float.valueOf(score)<minvalue){
                        minvalue = Float.valueOf(score);
                    }
                    yDatas2.add(new BarEntry(Float.valueOf(score),m));
                }
            }else if(chartDataDtos.getChartDatas().get(i).getDrivingCate().equals("Speeding")){
                // Speeding scores follow the same blank and dash rule and go to the third series.
                for(int m=0;m<chartDataDtos.getChartDatas().get(i).getScore().size();m++){
                    String score = chartDataDtos.getChartDatas().get(i).getScore().get(m);
                    score = score.replace(" ","").equals("-")||score.replace(" ","").equals("")?"0":score;
                    if(Float.valueOf(score)<minvalue){
                        minvalue = Float.valueOf(score);
                    }
                    yDatas3.add(new BarEntry(Float.valueOf(score),m));
                }
            }else if(chartDataDtos.getChartDatas().get(i).getDrivingCate().equals("BrakeHard")){
                // BrakeHard scores follow the same blank and dash rule and go to the fourth
                // series.
                for(int m=0;m<chartDataDtos.getChartDatas().get(i).getScore().size();m++){
                    String score = chartDataDtos.getChartDatas().get(i).getScore().get(m);
                    score = score.replace(" ","").equals("-")||score.replace(" ","").equals("")?"0":score;
                    if(Float.valueOf(score)<minvalue){
                        minvalue = Float.valueOf(score);
                    }
                    yDatas4.add(new BarEntry(Float.valueOf(score),m));
                }
            }
        }
    }

    /**
     * Each call inflates a new view and rebuilds the LineData from the lists stored at
     * construction.
     */
    @Override
    public View getView() {
        View v= LayoutInflater.from(getContext()).inflate(R.layout.linechart,null);
        this.lineChart = (LineChart) v.findViewById(R.id.linechart_f);
        lineData = getLineData();
        showLineChart(lineChart, lineData);
        String time = Starttime.substring(Starttime.length()-5,Starttime.length());
        String firststr = time.substring(0,1);
        if(firststr.equals("/")){
            time = time.substring(1,time.length());
        }
        SpannableStringBuilder styledText = new SpannableStringBuilder(chartDataDtos.getScore()+context.getResources().getString(R.string.score));
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#0079ff")), 0,chartDataDtos.getScore().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return v;
    }
    /**
     * Sets every chart option first and attaches the data last.
     */
    private void showLineChart(LineChart lineChart, LineData lineData) {
        lineChart.setDoubleTapToZoomEnabled(true);
        lineChart.setDrawBorders(false);//设置无边框
        lineChart.setScaleEnabled(true);  //设置缩放状态
        lineChart.setDrawGridBackground(false);
        lineChart.setDescription("");//数据描述
        lineChart.setDescriptionPosition(750f, 70f);
        lineChart.setDescriptionTextSize(1f);
        lineChart.animateXY(1000, 1000);//一开始从最低点开始动画运动
        lineChart.getAxisLeft().setAxisMinValue(0.000f);
        // Value labels are hidden on every point so that four overlapping lines stay readable.
        lineData.setDrawValues(false);
        lineChart.setMaxVisibleValueCount(100);
        // Only the left axis is shown; the right axis is disabled.
        lineChart.getAxisRight().setEnabled(false);//设置右边的y轴隐藏
        //X轴设定教值内容
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴的位置
        xAxis.setTextSize(12f);//设置文字大小
        //Y轴设定教值内容，
        YAxis yAxis = lineChart.getAxisLeft();
        // The top of the axis is fixed at 100. The floor is taken from minvalue, which replaces
        // the 0 set earlier, so a negative score such as -12 is not clipped.
        yAxis.setAxisMaxValue(100);
        yAxis.setAxisMinValue(minvalue);
        lineChart.getLegend().setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);//设置图例居中
        // The data is attached after the axis limits are set.
        lineChart.setData(lineData);//把数据设置到图标中去
    }
    /**
     * Wraps the four entry lists in styled datasets that share the OverSpeed date labels, in the
     * order OverSpeed, SuddenTurn, Speeding, BrakeHard.
     */
    public LineData getLineData(){
        //以下为前台显示的用语
        String HA = context.getResources().getString(R.string.HA);
        String HB = context.getResources().getString(R.string.HB);
        String HC =  context.getResources().getString(R.string.HC);
        String HT = context.getResources().getString(R.string.HT);
        // OverSpeed entries are labeled with the HC string, SuddenTurn with HT, Speeding with HA
        // and BrakeHard with HB.
        LineDataSet lineDataSet = new LineDataSet(yDatas,HC);
        lineDataSet.setColor(Color.parseColor("#ff5490"));//颜色
        lineDataSet.setDrawCircleHole(true);//设置圆心
        lineDataSet.setCircleRadius(2f);//设置圆点半径数据
        lineDataSet.setCircleColor(Color.parseColor("#ff5490"));//设置圆点颜色
        lineDataSet.setLineWidth(1.0f);
        LineDataSet lineDataSet2 = new LineDataSet(yDatas2,HT);
        lineDataSet2.setColor(Color.parseColor("#c87f00"));//颜色
        lineDataSet2.setDrawCircleHole(true);//设置圆心
        lineDataSet2.setCircleRadius(2f);//设置圆点半径数据
        lineDataSet2.setCircleColor(Color.parseColor("#c87f00"));//设置圆点颜色
        lineDataSet2.setLineWidth(1.0f);

        LineDataSet lineDataSet3 = new LineDataSet(yDatas3,HA);
        lineDataSet3.setColor(Color.parseColor("#00d201"));//颜色
        lineDataSet3.setDrawCircleHole(true);//设置圆心
        lineDataSet3.setCircleRadius(2f);//设置圆点半径数据
        lineDataSet3.setCircleColor(Color.parseColor("#00d201"));//设置圆点颜色
        lineDataSet3.setLineWidth(1.0f);

        LineDataSet lineDataSet4 = new LineDataSet(yDatas4,HB);
        lineDataSet4.setColor(Color.parseColor("#0078ff"));//颜色
        lineDataSet4.setDrawCircleHole(true);//设置圆心
        lineDataSet4.setCircleRadius(2f);//设置圆点半径数据
        lineDataSet4.setCircleColor(Color.parseColor("#0078ff"));//设置圆点颜色
        lineDataSet4.setLineWidth(1.0f);
        // The first dataset goes into the constructor along with the x labels; the other three are
        // added after it in a fixed order.
        LineData lineData1 = new LineData(xDatas,lineDataSet);
        lineData1.addDataSet(lineDataSet2);
        lineData1.addDataSet(lineDataSet3);
        lineData1.addDataSet(lineDataSet4);
        lineData1.setValueTextSize(12);//设置显示数据文字大小
        return lineData1;
    }


}
