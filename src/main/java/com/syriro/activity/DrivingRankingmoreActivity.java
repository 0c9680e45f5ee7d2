/*
 * Shows one driver's ranking details for the period held in DrivingRankingActivity's static
 * Starttime, Endtime and Ranktype. The screen opens with a serialized RankDataDto extra. Three
 * background loaders then fetch the behaviour summary with its event list, the trip totals, and
 * the chart and grade data. Each loader turns its DAO's raw string either into a status code
 * posted to processhandler or into a message for the main-thread handler, which fills the labels,
 * the event list, the grade avatar and the slider pages. Results pass through fields such as
 * driverRankmoreDtos and reportsDtos, which the worker writes before sending its message. The
 * refresh button reruns all three loaders, and the radio group switches the slider between grade
 * pages and line-chart pages.
 */
package com.syriro.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.common.AppConstant;
import com.syriro.common.adapter.DriverRankingmoreAdapter;
import com.syriro.dao.ClientErrorReportDao;
import com.syriro.dao.DrivingRankingDao;
import com.syriro.dao.TripReportDao;
import com.syriro.dto.ChartDataDto;
import com.syriro.dto.DriverRankmoreDto;
import com.syriro.dto.EventsDto;
import com.syriro.dto.RankDataDto;
import com.syriro.dto.RankdriverDto;
import com.syriro.dto.ReportsDto;
import com.syriro.eLocation.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fields hold the views found in initelement and the latest loaded data. The three loaders may
 * finish in any order, so each handler case updates only its own part of the screen.
 */
public class DrivingRankingmoreActivity extends AbstractActivity {
    SliderLayout slider;
    /**
     * onCreate replaces this with the intent extra; the empty default exists only before that.
     */
    RankDataDto rankDataDto=new RankDataDto();
    /**
     * getData's worker thread resets this to an empty object on every run and fills it before
     * posting message 3. Case 3 reads the driver name, car number and total time from here.
     */
    DriverRankmoreDto driverRankmoreDtos=new DriverRankmoreDto();
    TextView drivername,driverno,date,total_mileage,total_drivertime,total_drivertcount,datedisplay;
    RecyclerView cardaterecycleview;
    RadioGroup ratinggroup;
    DriverRankingmoreAdapter driverRankingmoreAdapter;
    /**
     * Event rows shown by the adapter. The scroll listener also reads them to pick the date of the
     * first visible row.
     */
    ArrayList<EventsDto> eventsDtos=new ArrayList<>();
    /**
     * Chart data behind the slider pages. Until message 1 arrives, setSlider would build its pages
     * from this empty object.
     */
    ChartDataDto chartDataDtos=new ChartDataDto();
    /**
     * Trip report rows filled by getTripDuringData before it sends message 7, which case 7 then
     * reads.
     */
    ArrayList<ReportsDto> reportsDtos=new ArrayList<>();
    /**
     * Index of the first visible event row, updated on every scroll.
     */
    int displayedposition=0;
    ImageView Avatarmg,refreshButton;
    RelativeLayout rlTimeline;
    ImageButton menuButtonRoot;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_rankingmore);
        // The caller must put a RankDataDto in the extras under the key rankDataDto. If the intent
        // carries no extras, getExtras() returns null and this line throws.
        rankDataDto=(RankDataDto) getIntent().getExtras().getSerializable("rankDataDto");
        // initelement finds the views, so it must run before any setText below.
        initelement();
        // These labels start with values from the intent. Case 3 later overwrites them with the
        // driver name and car number returned by the server.
        drivername.setText(rankDataDto.getDriverNo());
        driverno.setText(rankDataDto.getCarNO());
        initLoadingDialog();
        // The three loaders run on separate threads at once, so their results reach the handler in
        // no fixed order.
        getData();
        getTripDuringData();
        getChardata();
    }

    /**
     * Maps the checked button's position in the group to a slider mode. Index 0 rebuilds the grade
     * and gauge pages, and index 1 the line chart. Any other index leaves the slider as it is.
     */
    private class RadioButtonListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // 根据ID获取选中的按钮
            View rb = group.findViewById(checkedId);
            // 依选中项切换图表
            if(group.indexOfChild(rb) == 0) {

                setSlider(false);
            }
            else if(group.indexOfChild(rb) == 1){
                setSlider(true);

            }

        }
    }
    /**
     * Loads the driver's behaviour summary and event list. On success it posts the events as
     * message 3, then message 97, which stamps the refresh time.
     */
    public void getData(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                processhandler.sendEmptyMessage(1001);
                String jsonStr="";
                driverRankmoreDtos = new DriverRankmoreDto();
                DrivingRankingDao Dao = new DrivingRankingDao(context);

                // Without a network the DAO is not called. The string ConnectionError stands in as
                // the reply, so this case takes the same path as a connection error reported by
                // the DAO.
                if (CheckNetworkConnected()){
                    jsonStr = Dao.getBehaviors(
                            rankDataDto.getCarNO(),
                            rankDataDto.getIButtonID(),
                            DrivingRankingActivity.Starttime,
                            DrivingRankingActivity.Endtime,
                            rankDataDto.getSubCompNO(),
                            rankDataDto.getDriverNo(),
                            DrivingRankingActivity.Ranktype);
                }else {
                    jsonStr="ConnectionError";
                }
                // Only space characters are removed. A reply of three spaces becomes empty and is
                // sent as 1010, while any other content goes on to the checks and parsing.
                String trimmedStr=jsonStr.replace(" ","");

                // The checks run in this order: ConnectionError gives 1003, CONNECT_TIMEOUT gives
                // 1005, TIMEOUT_EXCEPTION gives 1010 and error gives 1002. Only a reply matching
                // none of them is parsed.
                if ("ConnectionError".equals(jsonStr)){
                    processhandler.sendEmptyMessage(1003);
                }else if (AppConstant.CONNECT_TIMEOUT.equals(jsonStr)){
                    processhandler.sendEmptyMessage(1005);
                }else if (AppConstant.TIMEOUT_EXCEPTION.equals(jsonStr)){
                    processhandler.sendEmptyMessage(1010);
                }else if ("error".equals(jsonStr)){
                    processhandler.sendEmptyMessage(1002);
                }else{
                    if ("".equals(trimmedStr)){
                        processhandler.sendEmptyMessage(1010);
                    }else {

                        Gson gson=new Gson();
                        // A NoData reply posts nothing, so the labels and lists keep whatever they
                        // last showed.
                        if ("NoData".equals(jsonStr)){
                        }else{
                            try {
                                // The reply is first read as a generic envelope. Its status must
                                // pass responsecheck before the data part is used; if it fails,
                                // nothing is posted.
                                RankdriverDto rankdriverDto = gson.fromJson(jsonStr,new TypeToken<RankdriverDto>(){}.getType());
                                if (responsecheck(rankdriverDto.getStatus())){
                                    // The data part is turned back into JSON and parsed again as
                                    // the concrete type, because the envelope does not fix that
                                    // type.
                                    String driverDtoinfo=gson.toJson(rankdriverDto.getData());
                                    driverRankmoreDtos=gson.fromJson(driverDtoinfo,new TypeToken<DriverRankmoreDto>(){}.getType());
                                    ArrayList<EventsDto> loadedEvents=new ArrayList<>();
                                    // If the events field is missing, Gson writes it as null and
                                    // reads that back as null. size() below then throws, and the
                                    // generic catch sends 1004.
                                    String eventsDto=gson.toJson(driverRankmoreDtos.getEvents());
                                    loadedEvents=gson.fromJson(eventsDto,new TypeToken<List<EventsDto>>(){}.getType());
                                    // An empty event list hides the timeline, and a non-empty one
                                    // shows it again.
                                    if (loadedEvents.size()==0){
                                        runOnUiThread(() -> rlTimeline.setVisibility(View.GONE));
                                    }else{
                                        runOnUiThread(() -> rlTimeline.setVisibility(View.VISIBLE));
                                    }
                                    // The event list travels in the message, while the summary
                                    // stays in driverRankmoreDtos for case 3 to read.
                                    handler.obtainMessage(3, loadedEvents).sendToTarget();
                                    handler.sendEmptyMessage(97);

                                }
                            } catch (JsonSyntaxException je) {
                                ClientErrorReportDao clientErrorReportDao=new ClientErrorReportDao(context);
                                Log.e(TAG, "JsonSyntaxException : " + je.toString());
                                processhandler.sendEmptyMessage(1009);

                            } catch (Exception e) {
                                Log.e(TAG, "Exception : " + e.toString());
                                processhandler.sendEmptyMessage(1004);
                            }

                        }
                    }

                }
            }
        });
        thread.start();
    }
    /**
     * Loads trip totals for the sub-company and IPNO over the same period, using the same status
     * mapping as getData. On success it stores the parsed ReportsDto list and sends message 7.
     */
    public void getTripDuringData(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // As in the other loaders, 1001 goes out before the request is made.
                processhandler.sendEmptyMessage(1001);
                String jsonStr="";
                TripReportDao Dao = new TripReportDao(context);

                if (CheckNetworkConnected()){
                    jsonStr = Dao.getTripDuring(
                            rankDataDto.getSubCompNO(),
                            rankDataDto.getIPNO(),
                            DrivingRankingActivity.Starttime,
                            DrivingRankingActivity.Endtime);
                }else {
                    jsonStr="ConnectionError";
                }
                String trimmedStr=jsonStr.replace(" ","");

                if ("ConnectionError".equals(jsonStr)){
                    processhandler.sendEmptyMessage(1003);
                }else if (AppConstant.CONNECT_TIMEOUT.equals(jsonStr)){
                    processhandler.sendEmptyMessage(1005);
                }else if (AppConstant.TIMEOUT_EXCEPTION.equals(jsonStr)){
                    processhandler.sendEmptyMessage(1010);
                }else if ("error".equals(jsonStr)){
                    processhandler.sendEmptyMessage(1002);
                }else{
                    if ("".equals(trimmedStr)){
                        processhandler.sendEmptyMessage(1010);
                    }else {

                        Gson gson=new Gson();
                        if ("NoData".equals(jsonStr)){
                        }else{
                            try {
                                RankdriverDto rankdriverDto = gson.fromJson(jsonStr,new TypeToken<RankdriverDto>(){}.getType());
                                if (responsecheck(rankdriverDto.getStatus())){
                                    String driverDtoinfo=gson.toJson(rankdriverDto.getData());
                                    // Stored before message 7 is sent, so the handler sees the new
                                    // list.
                                    reportsDtos=gson.fromJson(driverDtoinfo,new TypeToken<List<ReportsDto>>(){}.getType());
                                    handler.sendEmptyMessage(7);
                                }
                            } catch (JsonSyntaxException je) {
                                ClientErrorReportDao clientErrorReportDao=new ClientErrorReportDao(context);
                                Log.e(TAG, "JsonSyntaxException : " + je.toString());
                                processhandler.sendEmptyMessage(1009);

                            } catch (Exception e) {
                                Log.e(TAG, "Exception : " + e.toString());
                                processhandler.sendEmptyMessage(1004);
                            }

                        }
                    }

                }
            }
        });
        thread.start();
    }

    /**
     * Loads the grade and chart values for the device and driver. Unlike the other two loaders, it
     * keeps the result in a local variable and hands it over as the object of message 1.
     */
    public void getChardata(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                processhandler.sendEmptyMessage(1001);
                String jsonStr="";
                ChartDataDto loadedChart = new ChartDataDto();
                DrivingRankingDao Dao = new DrivingRankingDao(context);

                // The chart request is made only with a network; otherwise the reply is the
                // ConnectionError string and code 1003 follows.
                if (CheckNetworkConnected()){
                    jsonStr = Dao.getBehaviorsChart(
                            DrivingRankingActivity.Starttime,
                            DrivingRankingActivity.Endtime,
                            rankDataDto.getIPNO(),
                            rankDataDto.getDriverNo());
                }else {
                    jsonStr="ConnectionError";
                }
                String trimmedStr=jsonStr.replace(" ","");

                if ("ConnectionError".equals(jsonStr)){
                    processhandler.sendEmptyMessage(1003);
                }else if (AppConstant.CONNECT_TIMEOUT.equals(jsonStr)){
                    processhandler.sendEmptyMessage(1005);
                }else if (AppConstant.TIMEOUT_EXCEPTION.equals(jsonStr)){
                    processhandler.sendEmptyMessage(1010);
                }else if ("error".equals(jsonStr)){
                    processhandler.sendEmptyMessage(1002);
                }else{
                    if ("".equals(trimmedStr)){
                        processhandler.sendEmptyMessage(1010);
                    }else {

                        Gson gson=new Gson();
                        if ("NoData".equals(jsonStr)){
                        }else{
                            try {
                                RankdriverDto rankdriverDto = gson.fromJson(jsonStr,new TypeToken<RankdriverDto>(){}.getType());
                                if (responsecheck(rankdriverDto.getStatus())){
                                    String chartDataDto=gson.toJson(rankdriverDto.getData());
                                    loadedChart=gson.fromJson(chartDataDto,new TypeToken<ChartDataDto>(){}.getType());
                                    // Posted only after the status check passes. Case 1 stores
                                    // the chart data carried in the message as chartDataDtos.
                                    handler.obtainMessage(1, loadedChart).sendToTarget();
                                }
                            } catch (JsonSyntaxException je) {
                                ClientErrorReportDao clientErrorReportDao=new ClientErrorReportDao(context);
                                Log.e(TAG, "JsonSyntaxException : " + je.toString());
                                processhandler.sendEmptyMessage(1009);

                            } catch (Exception e) {
                                Log.e(TAG, "Exception : " + e.toString());
                                processhandler.sendEmptyMessage(1004);
                            }

                        }
                    }

                }
            }
        });
        thread.start();
    }
    /**
     * Finds the views and wires the back, refresh and radio listeners. onCreate relies on every
     * view here being assigned before it writes any labels.
     */
    public void initelement(){
        menuButtonRoot=findViewById(R.id.menuButtonRoot);
        menuButtonRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu button closes this screen.
                finish();
            }
        });
        datedisplay=findViewById(R.id.datedisplay);
        rlTimeline=findViewById(R.id.rlTimeline);
        Avatarmg=findViewById(R.id.Avatarmg);
        // The decorateimg view acts as the refresh button.
        refreshButton = findViewById(R.id.decorateimg);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rerunning all three loaders refreshes every part of the screen. Each loader
                // sends its own 1001 first.
                getData();
                getTripDuringData();
                getChardata();



            }
        });
        ratinggroup=findViewById(R.id.radioGroup2);
        // Switching buttons rebuilds the slider from the chart data already held, without a new
        // request.
        ratinggroup.setOnCheckedChangeListener(new RadioButtonListener());
        drivername=findViewById(R.id.drivername);
        driverno=findViewById(R.id.driverno);
        date=findViewById(R.id.date);
        total_mileage=findViewById(R.id.total_mileage);
        total_drivertime=findViewById(R.id.total_drivertime);
        total_drivertcount=findViewById(R.id.total_drivertcount);
        cardaterecycleview=findViewById(R.id.cardaterecycleview);
        slider=findViewById(R.id.slider);
        // Sets the two colours of the pager dots from hex strings.
        slider.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#00b2df"), Color.parseColor("#b2b2b2"));

    }
    /**
     * Clears the slider and rebuilds it from chartDataDtos. true gives one line-chart page
     * spanning Starttime to Endtime. false gives a grade page plus two instrument pages built with
     * modes 1 and 2. It must run after chartDataDtos holds the data to show, which case 1 ensures
     * by calling it last.
     */
    public void setSlider(boolean linecharter){

        slider.removeAllSliders();
        if (linecharter){
            //線圖
            LineSliderView lineview =new LineSliderView(context,chartDataDtos,DrivingRankingActivity.Starttime,DrivingRankingActivity.Endtime);
            slider.addSlider(lineview);
        }else {
            //等級圖
            GradeSliderView textSliderView = new GradeSliderView(context,chartDataDtos);

            slider.addSlider(textSliderView);
            //儀表板
            InstrumentSliderview instrumentSliderview = new InstrumentSliderview(context,chartDataDtos,1);
            slider.addSlider(instrumentSliderview);
            InstrumentSliderview instrumentSliderview1 = new InstrumentSliderview(context,chartDataDtos,2);
            slider.addSlider(instrumentSliderview1);

        }



    }



    /**
     * Runs on the main looper, so every case may touch views. The meaning of codes 1, 3, 7 and 97
     * is set by the loaders that send them.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Sets the avatar from the grade, then rebuilds the slider pages. If no radio
                // button is checked, getCheckedRadioButtonId gives -1, findViewById finds nothing
                // and indexOfChild returns -1. The result is not 1, so the grade pages are shown.
                case 1:
                    // Kept in the field so later radio switches can rebuild the pages without
                    // reloading.
                    chartDataDtos=(ChartDataDto) msg.obj;

                    // Grades A to K each pick their own letter icon. Any other value, such as an
                    // empty string or a lowercase letter, shows the no-grade icon.
                    if(chartDataDtos.getGrade().equals("A")){
                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconlettera));
                    }else if(chartDataDtos.getGrade().equals("B")){
                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterbl));
                    }else if(chartDataDtos.getGrade().equals("C")){
                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconlettercl));
                    }else if(chartDataDtos.getGrade().equals("D")){
                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterdl));
                    }else if(chartDataDtos.getGrade().equals("E")){
                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconlettere));
                    }else if(chartDataDtos.getGrade().equals("F")){
                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterf));
                    }else if(chartDataDtos.getGrade().equals("G")){
                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterg));
                    }else if(chartDataDtos.getGrade().equals("H")){
                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterh));
                    }else if(chartDataDtos.getGrade().equals("I")){
                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletteri));
                    }else if(chartDataDtos.getGrade().equals("J")){
                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterj));
                    }else if(chartDataDtos.getGrade().equals("K")){
                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterk));
                    }else{
                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletternone));
                    }
                    // Rebuilds the pages that match the checked radio button.
                    setSlider(ratinggroup.indexOfChild(ratinggroup.findViewById(ratinggroup.getCheckedRadioButtonId())) == 1);
                    break;
                // Fills the header from driverRankmoreDtos, which getData wrote before posting,
                // and the list from the message object.
                case 3:

                    drivername.setText(driverRankmoreDtos.getDriveName());
                    // A period whose start equals its end shows one date. Otherwise both are
                    // joined with a tilde, as in start~end.
                    if(!DrivingRankingActivity.Starttime.equals(DrivingRankingActivity.Endtime)){
                        date.setText(DrivingRankingActivity.Starttime+"~"+DrivingRankingActivity.Endtime);
                    }else{
                        date.setText(DrivingRankingActivity.Starttime);
                    }
                    driverno.setText(driverRankmoreDtos.getCarNo());


                    String driveTotalTime=driverRankmoreDtos.getDriveTotalTime();

                    if (driveTotalTime.length()>2) {
                        if (driveTotalTime.substring(0, 2).equals("00")) {
                            driveTotalTime = driveTotalTime.substring(3, driveTotalTime.length());
                        }
                    }
                    // Each message builds a new adapter and layout manager over the received list,
                    // replacing the previous ones.
                    eventsDtos=(ArrayList<EventsDto>) msg.obj;
                    driverRankingmoreAdapter =new DriverRankingmoreAdapter(context,eventsDtos);
                    cardaterecycleview.setLayoutManager(new LinearLayoutManager(context));
                    cardaterecycleview.setAdapter(driverRankingmoreAdapter);


                    // setOnScrollListener holds a single listener, so the one from an earlier
                    // message is replaced, not added to.
                    cardaterecycleview.setOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);

                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            //获取显示的第一个,更新显示的日期
                            LinearLayoutManager recyclerViewLayoutManager = (LinearLayoutManager) cardaterecycleview.getLayoutManager();

                            // For example, when the row at index 4 is the first one on screen, the
                            // date label shows eventsDtos[4]'s date.
                            displayedposition = recyclerViewLayoutManager.findFirstVisibleItemPosition();
                            // With an empty list the date lookup is skipped and the label keeps
                            // its text.
                            if(eventsDtos.size()>0){

                                datedisplay.setText(eventsDtos.get(displayedposition).getDate());
                            }
                        }
                    });
                    break;


                // Only rows whose types is the string 0 fill the mileage and minutes labels, and
                // those rows also clear the count label. If several rows match, the last one wins;
                // if none match, the labels stay unchanged.
                case 7:
                    for(ReportsDto reportsDto:reportsDtos){

                        if(reportsDto.getTypes().equals("0")){
                            total_mileage.setText(reportsDto.getTotalTripMileage());
                            total_drivertime.setText(reportsDto.getDuringMin());
                            total_drivertcount.setText("");

                        }

                    }
                    // Sent after the loop, whether or not any row matched.
                    processhandler.sendEmptyMessage(1002);
                    break;
                

                    // Logs the stored refresh time and shows the current local time after the
                    // fast_RefreshTime text. For example, a refresh at five past two in the
                    // afternoon shows 14:05:09.
                    case 97:
                                       Log.d(TAG, "time 97 : " + currentLoginInfo.refreshTime);
                                       Date date = new Date();
                                       SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                                       String localtime = formatter.format(date);
                                       TextView refreshTimeTextView = (TextView) findViewById(R.id.refreshTimeTextView);
                                      refreshTimeTextView.setText(getResources().getString(R.string.fast_RefreshTime) + " " + localtime);
                                    break;

            }

        }
    };
}
