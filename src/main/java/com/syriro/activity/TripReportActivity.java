/*
 * Shows a trip report for one vehicle and its driver over a chosen day range, with a side drawer
 * for picking the range, the vehicle and saved favorites. getDriver loads the vehicle and
 * sub-company lists on a worker thread, and its message 5 on the main-thread handler builds the
 * drawer and starts three workers that fetch the trip list, the time-ratio panels and the behavior
 * chart, each answering with its own message. The workers and the drawer share driverinfos, whose
 * check flags choose the vehicle, and the committed range in Starttime, Endtime and Timetype.
 * Closing the drawer after a submit reruns the three loads.
 */
package com.syriro.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.common.AppConstant;
import com.syriro.common.adapter.TripReportCarInfoAdapter;
import com.syriro.common.adapter.TripReportRecycleviewAdapter;
import com.syriro.common.adapter.TripReportRecycleviewAdaptershrink;
import com.syriro.common.dbhelper.DriverRankingDBHelper;
import com.syriro.dao.ClientErrorReportDao;
import com.syriro.dao.DrivingRankingDao;
import com.syriro.dao.TripReportDao;
import com.syriro.dto.ChartDataDto;
import com.syriro.dto.DriverInfoDto;
import com.syriro.dto.DriverRankInfosDto;
import com.syriro.dto.DriverRankmoreDto;
import com.syriro.dto.FavoriterankcarDto;
import com.syriro.dto.RankDataDto;
import com.syriro.dto.RankdriverDto;
import com.syriro.dto.ReportsDto;
import com.syriro.dto.SubCompInfoDto;
import com.syriro.dto.TripDetailsDto;
import com.syriro.dto.TripDetailsmergeDto;
import com.syriro.dto.TripReportDto;
import com.syriro.dto.TripReportexpandableDto;
import com.syriro.dto.TripsDto;
import com.syriro.eLocation.R;
import com.syriro.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * processhandler, TAG, currentLoginInfo, CheckNetworkConnected, responsecheck, checkresult and
 * initLoadingDialog are not declared in this class, so they come from AbstractActivity; every
 * worker reports its progress and failures to processhandler by numeric code and leaves the screen
 * updates to the local handler.
 */
public class TripReportActivity extends AbstractActivity {

    Context context;

    /**
     * Vehicle list filled by getDriver. Each entry's check flag is the drawer selection, and every
     * loader scans it to decide whose data to request. getDriver and the picker result both
     * replace the instance, so an adapter built on the older list only sees the new one after
     * setCountries.
     */
    ArrayList<DriverInfoDto> driverinfos = new ArrayList<>();
    ArrayList<SubCompInfoDto> subCompInfoDtos = new ArrayList<>();
    DriverRankInfosDto driverRankInfosDto = new DriverRankInfosDto();
    DriverRankmoreDto driverRankmoreDtos = new DriverRankmoreDto();
    TripReportDto tripReportDto = new TripReportDto();
    ArrayList<TripReportDto> tripReportDtos = new ArrayList<>();
    ArrayList<TripsDto> tripsDtos = new ArrayList<>();
    /**
     * Flat rows for the first day that getData requests, one row per trip detail. Only the first
     * row of each day carries its date and the rest hold "", which is what the scroll listener
     * relies on to label the visible day. getData replaces the instance on every load, so message
     * 3 has to pass it to the recycler adapter again.
     */
    ArrayList<TripDetailsmergeDto> tripDetailsmergeDtos = new ArrayList<>();
    ArrayList<ReportsDto> reportsDtos = new ArrayList<>();
    ChartDataDto chartDataDtos = new ChartDataDto();
    DriverInfoDto driverInfoDto = new DriverInfoDto();
    /**
     * Committed range in the yyyy/MM/dd form that sdf writes. Both start as today, and only the
     * submit buttons and the update button copy the drawer's date fields into them, so picking
     * dates alone changes nothing until one of those is pressed.
     */
    public String Starttime;
    public String Endtime;
    /**
     * Committed range code "0" to "6". The codes equal the datespinner positions, which is why the
     * spinner can be restored with Integer.valueOf(Timetype). Choosing a favorite also sets it
     * from the stored code.
     */
    public String Timetype;


    TextView drivername, driverno, datedisplay, date, total_mileage, total_drivertime,
            total_drivertcount;

    String starttimestr, endtimestr;

    RecyclerView driverecycleview, cardaterecycleview;
    ImageButton menuButtonRoot;
    ImageView Avatarmg, decorateimg, stausimg1, stausimg2, stausimg3;
    public DrawerLayout drawer;
    public View navList;
    private LayoutInflater mInflater;
    ArrayList<RankDataDto> quickViewList;
    ExpandableListView expandableListView;
    TextView starttimetxt, Endtimetxt, Proportiontxt1, Proportiontxt2, Proportiontxt3
            , timetxt1, timetxt2, timetxt3, vehicletitle, staustxt1, staustxt2, staustxt3;
    Button submitbtn, subcompbtn, deletebtn, submitbtn2, resetbtn, updatebtn, driverbtn, Addfsbtn;
    Spinner datespinner, classificationspinner;
    Spinner fspinner;
    Switch selectAlldriver;
    Switch selectAllcomp;
    TripReportCarInfoAdapter tripReportCarInfoAdapter;
    TripReportRecycleviewAdapter tripReportRecycleviewAdapter;
    TripReportRecycleviewAdaptershrink tripReportRecycleviewAdaptershrink;
    ArrayList<String> times = new ArrayList<>();
    ArrayList<String> fscomp = new ArrayList<>();
    ArrayList<String> category = new ArrayList<>();
    public int selectint = 0;
    /**
     * Favorites shown in fspinner. Index 0 is always a placeholder named by R.string.myfavorites
     * and the rest come from DriverRankingDBHelper, so a spinner position maps straight onto an
     * index here; favoritetitle holds the same names in the same order for the spinner's adapter.
     */
    ArrayList<FavoriterankcarDto> favoriterankcarDtos = new ArrayList<>();
    ArrayList<String> favoritetitle = new ArrayList<>();
    /**
     * sdf formats the committed range and the drawer fields with slashes, while ddf uses dashes;
     * getDays turns slashes into dashes to parse with ddf, so the day keys in days and the date
     * passed to getData(date) are always in the dashed form.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    SimpleDateFormat ddf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Index of the first visible row of cardaterecycleview, recomputed on every scroll callback
     * and used to look up that row's date.
     */
    int displayedposition = 0;
    ArrayList<String> days = new ArrayList<>();
    /**
     * One group per day of the committed range. The expandable adapter was built on this very
     * instance, so it is refilled in place rather than reassigned.
     */
    ArrayList<TripReportexpandableDto> tripReportexpandableDtos = new ArrayList<>();
    /**
     * Day offsets from today that the datespinner listener computes for the start and end of a
     * preset range; for example the nearly-seven-days choice gives -6 and 0, which is seven days
     * counting today.
     */
    int endateselect = 0, intdateselect = 0;
    /**
     * Pending range code picked in the drawer but not yet committed; a submit or update copies it
     * into Timetype. The value "6" is the custom range, the only code under which tapping the date
     * fields opens a picker.
     */
    public String Time = "0";
    /**
     * Selected index into favoriterankcarDtos and fspinner; 0 means the placeholder, so no
     * favorite is chosen.
     */
    public int fssp = 0;
    private String text_enddate = null;

    SearchView search;
    /**
     * Set by submitchange and read once in onDrawerClosed, which clears it after rerunning the
     * loads, so closing the drawer without a submit fetches nothing. Being static, it is shared by
     * every instance of the activity.
     */
    public static boolean submitchk;
    public View layout_1, layout_2, layout_3;
    SliderLayout slider;
    LinearLayout grouplayout, ordinarylayout, fslayout;
    RelativeLayout Subcomplayout;
    CheckBox chk1, chk2, chk3, chk4;
    Calendar calendar;
    /**
     * Car number handed in by the launching intent. When it matches an entry in driverinfos, every
     * loader requests that vehicle whatever is checked in the drawer; empty means no override.
     */
    String MapmonitoringCarno = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trip_report);
        context = TripReportActivity.this;
        // Start and end both default to today, so the first chart message shows the single-day
        // grade view rather than the line chart.
        Date date = new Date();
        Starttime = sdf.format(date);
        Endtime = sdf.format(date);
        Timetype = "0";
        // Views and the expandable and recycler adapters are set up before getDriver starts,
        // because the main-thread messages its work leads to write into those views.
        initelement();
        initLoadingDialog();

        getDriver();

        // The extra is read after the worker thread has started, yet it is still in place before
        // any loader reads it: the loaders start only from message 5, and the main looper cannot
        // deliver that message until onCreate has returned.
        Intent intent = super.getIntent();
        if (intent.getExtras()!=null && intent.getExtras().getString("MapmonitoringCarno") != null) {

            MapmonitoringCarno = intent.getExtras().getString("MapmonitoringCarno");

        }

    }

    /**
     * Bound to the main looper so that workers can hand results over by message number and all
     * view updates run on the UI thread: 1 draws the chart and grade, 3 lays out a full trip load,
     * 4 refreshes after one day is loaded, 5 follows the vehicle list, 7 fills the ratio panels
     * and 97 stamps the refresh time.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    // Grades A through K each pick their own letter icon; any other string,
                    // including an empty one, falls through to the iconletternone image.
                    String grade = chartDataDtos.getGrade();
                    if (grade.equals("A")) {

                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconlettera));
                    } else if (grade.equals("B")) {

                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterbl));
                    } else if (grade.equals("C")) {

                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconlettercl));
                    } else if (grade.equals("D")) {

                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterdl));
                    } else if (grade.equals("E")) {

                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconlettere));
                    } else if (grade.equals("F")) {

                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterf));
                    } else if (grade.equals("G")) {

                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterg));
                    } else if (grade.equals("H")) {

                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterh));
                    } else if (grade.equals("I")) {

                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletteri));
                    } else if (grade.equals("J")) {

                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterj));
                    } else if (grade.equals("K")) {

                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletterk));
                    } else {

                        Avatarmg.setImageDrawable(context.getResources().getDrawable(R.drawable.iconletternone));
                    }

                    // The slider is emptied first so that only one view shows. A one-day range
                    // gets GradeSliderView, and a longer range gets LineSliderView, which also
                    // receives the range ends.
                    slider.removeAllSliders();

                    if (Starttime.equals(Endtime)) {
                        GradeSliderView gradeSliderView = new GradeSliderView(context, chartDataDtos);
                        slider.addSlider(gradeSliderView);
                    } else {
                        LineSliderView lineSliderView = new LineSliderView(context, chartDataDtos, Starttime, Endtime);
                        slider.addSlider(lineSliderView);
                    }
                    // driverInfoDto is whichever entry the most recent loader picked, so the name
                    // and car number match the data just drawn.
                    drivername.setText(driverInfoDto.getDriverName());
                    driverno.setText(driverInfoDto.getCarNO());
                    break;

                case 3:
                    // Only set when there is at least one row; with no trips the previous label
                    // stays.
                    if (tripDetailsmergeDtos.size() > 0) {
                        datedisplay.setText(tripDetailsmergeDtos.get(0).getDates());

                    }
                    // The header shows a single date for a one-day range and "start-end"
                    // otherwise, both in the slash form.
                    if (!Starttime.equals(Endtime)) {
                        date.setText(Starttime + "-" + Endtime);
                    } else {
                        date.setText(Starttime);
                    }
                    // days is recomputed here on the main thread from the committed range, so it
                    // reflects any range change made since the worker computed its own copy.
                    days = getDays();
                    tripReportRecycleviewAdaptershrink.setCountries(tripReportexpandableDtos);

                    // The recycler adapter must receive the list again because getData built a new
                    // instance; the expandable list was refilled in place by the runnable posted
                    // just before this message.
                    tripReportRecycleviewAdapter.setCountries(tripDetailsmergeDtos);
                    // Group 0 is the only day getData filled with rows, so it is opened; the other
                    // days load when their group is clicked.
                    expandableListView.expandGroup(0);

                    break;

                case 4:
                    // Sent by getData(date) after it attached one day's rows to its group; this
                    // only redraws the expandable list, and then 1002 goes to processhandler.
                    tripReportRecycleviewAdaptershrink.setCountries(tripReportexpandableDtos);
                    processhandler.sendEmptyMessage(1002);

                    break;

                case 5:
                    // Runs once getDriver has finished, whatever its outcome. The drawer is built
                    // first so that its vehicle adapter wraps the list just loaded, and then the
                    // three loaders start in parallel on their own threads.
                    initNavList();
                    getData();
                    getTripDuringData();
                    getChardata();
                    break;
                case 7:
                    // Types "0", "1" and "2" fill the first, second and third panel. Only type "0"
                    // also fills the totals, and the trip count is blanked. A during value such as
                    // 2:15 is shown as 2, the hours string, 15 and then the min string, because
                    // the colon is replaced and the min string appended.
                    for (ReportsDto reportsDto : reportsDtos) {
                        if (reportsDto.getTypes().equals("0")) {
                            total_mileage.setText(reportsDto.getTotalTripMileage());
                            total_drivertime.setText(reportsDto.getDuringMin());
                            total_drivertcount.setText("");
                            Proportiontxt1.setText(reportsDto.getRatio() + "%");
                            timetxt1.setText(reportsDto.getDuringMin().replace(":", context.getString(R.string.hours))
                                    + context.getString(R.string.min));
                        } else if (reportsDto.getTypes().equals("1")) {
                            Proportiontxt2.setText(reportsDto.getRatio() + "%");
                            timetxt2.setText(reportsDto.getDuringMin().replace(":", context.getString(R.string.hours))
                                    + context.getString(R.string.min));
                        } else if (reportsDto.getTypes().equals("2")) {
                            Proportiontxt3.setText(reportsDto.getRatio() + "%");
                            timetxt3.setText(reportsDto.getDuringMin().replace(":", context.getString(R.string.hours))
                                    + context.getString(R.string.min));
                        }
                    }
                    // Sent after the loop, even when no entry had a recognised type.
                    processhandler.sendEmptyMessage(1002);
                    break;

                case 97:
                    // Stamps the current clock time as HH:mm:ss after a trip load; the refresh
                    // time from currentLoginInfo is only logged.
                    Log.d(TAG, "time 97 : " + currentLoginInfo.refreshTime);
                    Date date = new Date();
                    SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");    // 讓日期呈現你喜歡的格式
                    String dateString = df.format(date);
                    TextView textView = (TextView) findViewById(R.id.refreshTimeTextView);
                    textView.setText(getResources().getString(R.string.fast_RefreshTime) + " " + dateString);
                    break;
            }
        }
    };

    /**
     * Fetches the trip report for the first day of the committed range on a worker thread,
     * flattens it into rows and lays out one expandable group per day, leaving the other days to
     * be loaded on demand by getData(date).
     */
    public void getData() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                String resultString;
                // Every worker sends 1001 to processhandler before any network work, then sends
                // exactly one outcome code from the chain below, except on "NoData" or a status
                // rejected by responsecheck, where nothing further is sent from here.
                processhandler.sendEmptyMessage(1001);
                driverRankmoreDtos = new DriverRankmoreDto();
                TripReportDao dao = new TripReportDao(context);
                boolean ydriver = true;
                // The loop keeps overwriting driverInfoDto, so when several entries are checked
                // the last checked one wins; ydriver records whether any was checked at all.
                for (DriverInfoDto driverInfoDto1 : driverinfos) {
                    if (driverInfoDto1.isDrivercheck()) {
                        driverInfoDto = driverInfoDto1;
                        ydriver = false;
                    }
                }
                boolean yd = false;
                // A matching car number from the intent overrides the drawer selection; again the
                // last match wins.
                if (!MapmonitoringCarno.equals("")) {
                    for (DriverInfoDto driverInfoDto1 : driverinfos) {
                        if (driverInfoDto1.getCarNO().equals(MapmonitoringCarno)) {
                            driverInfoDto = driverInfoDto1;
                            yd = true;
                        }
                    }
                }

                // With nothing checked and no intent match, the first vehicle is used; with an
                // empty list driverInfoDto keeps whatever it held before.
                if (!yd && ydriver && driverinfos.size() > 0) {
                    driverInfoDto = driverinfos.get(0);
                }
                if (CheckNetworkConnected()) {
                    // Only the first day is requested. For a three-day range, days holds three
                    // keys and the call asks for day one alone; days two and three are fetched
                    // when their groups are clicked. If Starttime or Endtime cannot be parsed,
                    // days is empty and the whole range is requested in slash form.
                    days = getDays();


                    if (days.size() > 0) {

                        resultString = dao.getTripReport(driverInfoDto.getSubCompNo(), driverInfoDto.getIPNO(), days.get(0), days.get(0));
                    } else {
                        resultString = dao.getTripReport(driverInfoDto.getSubCompNo(), driverInfoDto.getIPNO(), Starttime, Endtime);
                    }
                } else {
                    resultString = "ConnectionError";
                }

                // Responses consisting only of spaces become "" here and are routed to 1010; only
                // spaces are removed, so other whitespace still reaches the JSON parser.
                String resultSp = resultString.replace(" ", "");


                // The sentinel strings are compared exactly, and before any parsing, so a sentinel
                // is never fed to Gson; "NoData" falls past the whole chain and sends nothing.
                if ("ConnectionError".equals(resultString)) { // 連線錯誤
                    processhandler.sendEmptyMessage(1003);
                } else if (AppConstant.CONNECT_TIMEOUT.equals(resultString)) { // 連線Timeout
                    processhandler.sendEmptyMessage(1005);
                } else if (AppConstant.TIMEOUT_EXCEPTION.equals(resultString)) { // 連線Timeout
                    processhandler.sendEmptyMessage(1010);
                } else if ("error".equals(resultString)) { // error
                    processhandler.sendEmptyMessage(1002);
                } else if ("".equals(resultSp)) {
                    processhandler.sendEmptyMessage(1010);
                } else { // no error
                    Gson gson = new Gson();

                    if (!"NoData".equals(resultString)) { // 有資料
                        try {
                            // The envelope is parsed first; its data is written back to JSON and
                            // parsed again with a typed TypeToken, which is how the generic
                            // payload becomes a typed list.
                            RankdriverDto rankdriverDto =
                                    gson.fromJson(resultString, new TypeToken<RankdriverDto>() {
                                    }.getType());
                            if (responsecheck(rankdriverDto.getStatus())) {
                                String jsondata = gson.toJson(rankdriverDto.getData());

                                tripReportDtos = gson.fromJson(jsondata, new TypeToken<List<TripReportDto>>() {
                                }.getType());


                                // Only the first report is used. An empty data list throws
                                // IndexOutOfBoundsException, which lands in the generic catch and
                                // sends 1004.
                                tripReportDto = tripReportDtos.get(0);
                                String jsontripdata = gson.toJson(tripReportDto.getTrips());

                                gson.toJson(tripReportDto.getReports());
                                tripsDtos = gson.fromJson(jsontripdata, new TypeToken<List<TripsDto>>() {
                                }.getType());

                                TripDetailsmergeDto tripDetailsmergeDto = new TripDetailsmergeDto();
                                tripDetailsmergeDtos = new ArrayList<>();
                                // Each day's details become flat rows, and only the first row of a
                                // day keeps the date. For a day with three trips the rows carry
                                // the date, then "", then "", which lets the scroll listener show
                                // a day's label only when its first trip reaches the top.
                                for (TripsDto tripsDto : tripsDtos) {
                                    String jsontripdetaildata = gson.toJson(tripsDto.getTripDetails());
                                    ArrayList<TripDetailsDto> tripDetailsDtos = gson.fromJson(jsontripdetaildata, new TypeToken<List<TripDetailsDto>>() {
                                    }.getType());
                                    int i = 0;
                                    for (TripDetailsDto tripDetailsDto : tripDetailsDtos) {
                                        tripDetailsmergeDto = new TripDetailsmergeDto();
                                        if (i == 0) {
                                            tripDetailsmergeDto.setDates(tripsDto.getDates());
                                        } else {
                                            tripDetailsmergeDto.setDates("");
                                        }
                                        tripDetailsmergeDto.setEndAddr(tripDetailsDto.getEndAddr());
                                        tripDetailsmergeDto.setEndPX(tripDetailsDto.getEndPX());
                                        tripDetailsmergeDto.setEndPY(tripDetailsDto.getEndPY());
                                        tripDetailsmergeDto.setEndTime(tripDetailsDto.getEndTime());
                                        tripDetailsmergeDto.setStartAddr(tripDetailsDto.getStartAddr());
                                        tripDetailsmergeDto.setStartPX(tripDetailsDto.getStartPX());
                                        tripDetailsmergeDto.setStartPY(tripDetailsDto.getStartPY());
                                        tripDetailsmergeDto.setStartTime(tripDetailsDto.getStartTime());
                                        tripDetailsmergeDto.setTemperatureMemo(tripDetailsDto.getTemperatureMemo());
                                        tripDetailsmergeDto.setTripMileage(tripDetailsDto.getTripMileage());
                                        tripDetailsmergeDto.setTripTime(tripDetailsDto.getTripTime());
                                        tripDetailsmergeDto.setTypeName(tripDetailsDto.getTypeName());
                                        tripDetailsmergeDto.setTypes(tripDetailsDto.getTypes());
                                        tripDetailsmergeDto.setIO_devices(tripDetailsDto.getIO_devices());
                                        tripDetailsmergeDtos.add(tripDetailsmergeDto);
                                        i++;
                                    }

                                }
                                // The list is refilled in place on the main thread rather than replaced, because the
                                // expandable adapter was built on this same instance in
                                // initelement(). tripDetailsmergeDtos, by contrast, is a new list
                                // on each load, so message 3 has to hand it to the recycler
                                // adapter again.
                                final ArrayList<TripReportexpandableDto> newexpandableDtos = new ArrayList<>();
                                TripReportexpandableDto tripReportexpandableDto = new TripReportexpandableDto();
                                // Group i gets the i-th day key, and only group 0 receives rows,
                                // because only the first day was requested; the other groups keep
                                // a null list, which is what the group click checks to decide
                                // whether to load that day.
                                for (int i = 0; i < days.size(); i++) {
                                    tripReportexpandableDto = new TripReportexpandableDto();
                                    tripReportexpandableDto.setDate(days.get(i));
                                    if (i == 0) {
                                        tripReportexpandableDto.setTripDetailsmergeDtos(tripDetailsmergeDtos);
                                    }
                                    newexpandableDtos.add(tripReportexpandableDto);
                                }
                                // The runnable and message 3 are queued on the same main-thread
                                // handler in this order, so the in-place refill always runs before
                                // message 3 redraws the list.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        tripReportexpandableDtos.clear();
                                        tripReportexpandableDtos.addAll(newexpandableDtos);
                                    }
                                });
                                handler.sendEmptyMessage(3);
                                // Message 97 follows so the refresh time is stamped only after a
                                // successful load.
                                handler.sendEmptyMessage(97);

                            }
                        } catch (JsonSyntaxException e) {
                            new ClientErrorReportDao(context);
                            Log.e(TAG, "JsonSyntaxException : " + e.toString());
                            processhandler.sendEmptyMessage(1009);
                        } catch (Exception e) {
                            Log.e(TAG, "Exception : " + e.toString());
                            processhandler.sendEmptyMessage(1004);
                        }
                    }
                }
            }
        });
        t.start();
    }

    /**
     * Fetches the time-ratio summary for the whole committed range, not just the first day, using
     * the same vehicle choice and the same outcome codes as getData; a good response replaces
     * reportsDtos and sends message 7.
     */
    public void getTripDuringData() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                String resultString;
                processhandler.sendEmptyMessage(1001);
                // Each worker resets this shared field at the start; the three loaders run
                // concurrently and all write driverInfoDto by the same rules, so they settle on
                // the same vehicle.
                driverRankmoreDtos = new DriverRankmoreDto();
                TripReportDao dao = new TripReportDao(context);
                boolean ydriver = true;
                for (DriverInfoDto driverInfoDto1 : driverinfos) {
                    if (driverInfoDto1.isDrivercheck()) {
                        driverInfoDto = driverInfoDto1;
                        ydriver = false;
                    }
                }
                boolean yd = false;
                if (!MapmonitoringCarno.equals("")) {
                    for (DriverInfoDto driverInfoDto1 : driverinfos) {
                        if (driverInfoDto1.getCarNO().equals(MapmonitoringCarno)) {
                            driverInfoDto = driverInfoDto1;
                            yd = true;
                        }
                    }
                }

                if (!yd && ydriver && driverinfos.size() > 0) {
                    driverInfoDto = driverinfos.get(0);
                }
                if (CheckNetworkConnected()) {
                    resultString = dao.getTripDuring(driverInfoDto.getSubCompNo(), driverInfoDto.getIPNO(), Starttime, Endtime);
                } else {
                    resultString = "ConnectionError";
                }

                String resultSp = resultString.replace(" ", "");


                if ("ConnectionError".equals(resultString)) { // 連線錯誤
                    processhandler.sendEmptyMessage(1003);
                } else if (AppConstant.CONNECT_TIMEOUT.equals(resultString)) { // 連線Timeout
                    processhandler.sendEmptyMessage(1005);
                } else if (AppConstant.TIMEOUT_EXCEPTION.equals(resultString)) { // 連線Timeout
                    processhandler.sendEmptyMessage(1010);
                } else if ("error".equals(resultString)) { // error
                    processhandler.sendEmptyMessage(1002);
                } else if ("".equals(resultSp)) {
                    processhandler.sendEmptyMessage(1010);
                } else { // no error
                    Gson gson = new Gson();

                    if (!"NoData".equals(resultString)) { // 有資料
                        try {
                            RankdriverDto rankdriverDto =
                                    gson.fromJson(resultString, new TypeToken<RankdriverDto>() {
                                    }.getType());
                            if (responsecheck(rankdriverDto.getStatus())) {
                                String jsondata = gson.toJson(rankdriverDto.getData());

                                reportsDtos = gson.fromJson(jsondata, new TypeToken<List<ReportsDto>>() {
                                }.getType());

                                handler.sendEmptyMessage(7);

                            }
                        } catch (JsonSyntaxException e) {
                            new ClientErrorReportDao(context);
                            Log.e(TAG, "JsonSyntaxException : " + e.toString());
                            processhandler.sendEmptyMessage(1009);
                        } catch (Exception e) {
                            Log.e(TAG, "Exception : " + e.toString());
                            processhandler.sendEmptyMessage(1004);
                        }
                    }
                }
            }
        });
        t.start();
    }

    /**
     * Loads the trips of a single day chosen by a group click and attaches them to the group with
     * the same day key; date comes from days, so it is in the dashed form.
     */
    public void getData(final String date) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                String resultString;
                processhandler.sendEmptyMessage(1001);
                driverRankmoreDtos = new DriverRankmoreDto();
                TripReportDao dao = new TripReportDao(context);
                boolean ydriver = true;
                for (DriverInfoDto driverInfoDto1 : driverinfos) {
                    if (driverInfoDto1.isDrivercheck()) {
                        driverInfoDto = driverInfoDto1;
                        ydriver = false;
                    }
                }
                boolean yd = false;
                if (!MapmonitoringCarno.equals("")) {
                    for (DriverInfoDto driverInfoDto1 : driverinfos) {
                        if (driverInfoDto1.getCarNO().equals(MapmonitoringCarno)) {
                            driverInfoDto = driverInfoDto1;
                            yd = true;
                        }
                    }
                }

                // This day's rows stay local, so the flat list keeps its current instance.
                ArrayList<TripDetailsmergeDto> tripDetailsmergeDtos;
                if (!yd && ydriver) {
                    driverInfoDto = driverinfos.get(0);
                }
                if (CheckNetworkConnected()) {

                        // Start and end are both the chosen day, so exactly one day's trips come
                        // back.
                        resultString = dao.getTripReport(driverInfoDto.getSubCompNo(), driverInfoDto.getIPNO(), date, date);

                } else {
                    resultString = "ConnectionError";
                }

                String resultSp = resultString.replace(" ", "");


                if ("ConnectionError".equals(resultString)) { // 連線錯誤
                    processhandler.sendEmptyMessage(1003);
                } else if (AppConstant.CONNECT_TIMEOUT.equals(resultString)) { // 連線Timeout
                    processhandler.sendEmptyMessage(1005);
                } else if (AppConstant.TIMEOUT_EXCEPTION.equals(resultString)) { // 連線Timeout
                    processhandler.sendEmptyMessage(1010);
                } else if ("error".equals(resultString)) { // error
                    processhandler.sendEmptyMessage(1002);
                } else if ("".equals(resultSp)) {
                    processhandler.sendEmptyMessage(1010);
                } else { // no error
                    Gson gson = new Gson();

                    if (!"NoData".equals(resultString)) { // 有資料
                        try {
                            RankdriverDto rankdriverDto =
                                    gson.fromJson(resultString, new TypeToken<RankdriverDto>() {
                                    }.getType());
                            if (responsecheck(rankdriverDto.getStatus())) {
                                String jsondata = gson.toJson(rankdriverDto.getData());

                                tripReportDtos = gson.fromJson(jsondata, new TypeToken<List<TripReportDto>>() {
                                }.getType());


                                tripReportDto = tripReportDtos.get(0);
                                String jsontripdata = gson.toJson(tripReportDto.getTrips());

                                gson.toJson(tripReportDto.getReports());
                                tripsDtos = gson.fromJson(jsontripdata, new TypeToken<List<TripsDto>>() {
                                }.getType());

                                TripDetailsmergeDto tripDetailsmergeDto = new TripDetailsmergeDto();
                                tripDetailsmergeDtos = new ArrayList<>();
                                for (TripsDto tripsDto : tripsDtos) {
                                    String jsontripdetaildata = gson.toJson(tripsDto.getTripDetails());
                                    ArrayList<TripDetailsDto> tripDetailsDtos = gson.fromJson(jsontripdetaildata, new TypeToken<List<TripDetailsDto>>() {
                                    }.getType());
                                    int i = 0;
                                    for (TripDetailsDto tripDetailsDto : tripDetailsDtos) {
                                        tripDetailsmergeDto = new TripDetailsmergeDto();
                                        if (i == 0) {
                                            tripDetailsmergeDto.setDates(tripsDto.getDates());
                                        } else {
                                            tripDetailsmergeDto.setDates("");
                                        }
                                        tripDetailsmergeDto.setEndAddr(tripDetailsDto.getEndAddr());
                                        tripDetailsmergeDto.setEndPX(tripDetailsDto.getEndPX());
                                        tripDetailsmergeDto.setEndPY(tripDetailsDto.getEndPY());
                                        tripDetailsmergeDto.setEndTime(tripDetailsDto.getEndTime());
                                        tripDetailsmergeDto.setStartAddr(tripDetailsDto.getStartAddr());
                                        tripDetailsmergeDto.setStartPX(tripDetailsDto.getStartPX());
                                        tripDetailsmergeDto.setStartPY(tripDetailsDto.getStartPY());
                                        tripDetailsmergeDto.setStartTime(tripDetailsDto.getStartTime());
                                        tripDetailsmergeDto.setTemperatureMemo(tripDetailsDto.getTemperatureMemo());
                                        tripDetailsmergeDto.setTripMileage(tripDetailsDto.getTripMileage());
                                        tripDetailsmergeDto.setTripTime(tripDetailsDto.getTripTime());
                                        tripDetailsmergeDto.setTypeName(tripDetailsDto.getTypeName());
                                        tripDetailsmergeDto.setTypes(tripDetailsDto.getTypes());
                                        tripDetailsmergeDto.setIO_devices(tripDetailsDto.getIO_devices());
                                        tripDetailsmergeDtos.add(tripDetailsmergeDto);
                                        i++;
                                    }

                                }


                                // The rows go to every group whose day key equals the requested
                                // date, compared as strings, so the key must be formatted as ddf
                                // writes it.
                                for (int i = 0; i < tripReportexpandableDtos.size(); i++) {

                                    if (tripReportexpandableDtos.get(i).getDate().equals(date)) {

                                        tripReportexpandableDtos.get(i).setTripDetailsmergeDtos(tripDetailsmergeDtos);
                                    }

                                }

                                // Message 4 redraws the expandable list; the flat recycler list is
                                // not touched by this load.
                                handler.sendEmptyMessage(4);
                                handler.sendEmptyMessage(97);

                            }
                        } catch (JsonSyntaxException e) {
                            new ClientErrorReportDao(context);
                            Log.e(TAG, "JsonSyntaxException : " + e.toString());
                            processhandler.sendEmptyMessage(1009);
                        } catch (Exception e) {
                            Log.e(TAG, "Exception : " + e.toString());
                            processhandler.sendEmptyMessage(1004);
                        }
                    }
                }
            }
        });
        t.start();
    }


    /**
     * Fetches the behavior chart for the committed range on a worker thread. chartDataDtos is
     * replaced with an empty object first, and a good response replaces it again and sends message
     * 1, which draws the grade icon and the slider.
     */
    public void getChardata() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                String resultString;
                processhandler.sendEmptyMessage(1001);
                chartDataDtos = new ChartDataDto();
                DrivingRankingDao dao = new DrivingRankingDao(context);
                boolean ydriver = true;
                for (DriverInfoDto driverInfoDto1 : driverinfos) {
                    if (driverInfoDto1.isDrivercheck()) {
                        driverInfoDto = driverInfoDto1;
                        ydriver = false;
                    }
                }
                boolean yd = false;
                if (!MapmonitoringCarno.equals("")) {
                    for (DriverInfoDto driverInfoDto1 : driverinfos) {
                        if (driverInfoDto1.getCarNO().equals(MapmonitoringCarno)) {
                            driverInfoDto = driverInfoDto1;
                            yd = true;
                        }
                    }
                }

                if (!yd && ydriver && driverinfos.size() > 0) {
                    driverInfoDto = driverinfos.get(0);
                }
                if (CheckNetworkConnected()) {
                    // The chart request is keyed by the vehicle's IP number and the range only,
                    // without the sub-company number the trip calls use.
                    resultString = dao.getBehaviorsChart(Starttime, Endtime, driverInfoDto.getIPNO());
                } else {
                    resultString = "ConnectionError";
                }

                String resultSp = resultString.replace(" ", "");


                if ("ConnectionError".equals(resultString)) { // 連線錯誤
                    processhandler.sendEmptyMessage(1003);
                } else if (AppConstant.CONNECT_TIMEOUT.equals(resultString)) { // 連線Timeout
                    processhandler.sendEmptyMessage(1005);
                } else if (AppConstant.TIMEOUT_EXCEPTION.equals(resultString)) { // 連線Timeout
                    processhandler.sendEmptyMessage(1010);
                } else if ("error".equals(resultString)) { // error
                    processhandler.sendEmptyMessage(1002);
                } else if ("".equals(resultSp)) {
                    processhandler.sendEmptyMessage(1010);
                } else { // no error
                    Gson gson = new Gson();

                    if (!"NoData".equals(resultString)) { // 有資料
                        try {
                            RankdriverDto rankdriverDto =
                                    gson.fromJson(resultString, new TypeToken<RankdriverDto>() {
                                    }.getType());
                            if (responsecheck(rankdriverDto.getStatus())) {
                                String jsondata = gson.toJson(rankdriverDto.getData());
                                chartDataDtos = gson.fromJson(jsondata, new TypeToken<ChartDataDto>() {
                                }.getType());

                                handler.sendEmptyMessage(1);

                            }
                        } catch (JsonSyntaxException e) {
                            new ClientErrorReportDao(context);
                            Log.e(TAG, "JsonSyntaxException : " + e.toString());
                            processhandler.sendEmptyMessage(1009);
                        } catch (Exception e) {
                            Log.e(TAG, "Exception : " + e.toString());
                            processhandler.sendEmptyMessage(1004);
                        }
                    }
                }
            }
        });
        t.start();
    }

    /**
     * Binds the report views and builds both trip adapters on the current list instances; the
     * expandable adapter shares tripReportexpandableDtos for good, while the recycler adapter has
     * to be given each new tripDetailsmergeDtos through setCountries.
     */
    public void initelement() {
        menuButtonRoot = findViewById(R.id.menuButtonRoot);
        menuButtonRoot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        Avatarmg = findViewById(R.id.Avatarmg);
        decorateimg = findViewById(R.id.decorateimg);
        // drawer and navList are only assigned in initNavList after the vehicle list arrives, so
        // until then tapping this image does nothing.
        decorateimg.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                if (drawer != null)
                    drawer.openDrawer(navList);
            }
        });
        expandableListView = findViewById(R.id.listView);

        drivername = findViewById(R.id.drivername);
        driverno = findViewById(R.id.driverno);
        date = findViewById(R.id.date);
        datedisplay = findViewById(R.id.datedisplay);
        total_mileage = findViewById(R.id.total_mileage);
        total_drivertime = findViewById(R.id.total_drivertime);
        total_drivertcount = findViewById(R.id.total_drivertcount);

        cardaterecycleview = findViewById(R.id.cardaterecycleview);

        slider = findViewById(R.id.slider);
        layout_1 = findViewById(R.id.layout_1);
        layout_2 = findViewById(R.id.layout_2);
        layout_3 = findViewById(R.id.layout_3);
        // The three ratio panels reuse one layout with the same ids, so each view is looked up
        // inside its own container rather than from the activity.
        stausimg1 = layout_1.findViewById(R.id.stausimg);
        stausimg2 = layout_2.findViewById(R.id.stausimg);
        stausimg3 = layout_3.findViewById(R.id.stausimg);

        stausimg1.setImageDrawable(getResources().getDrawable(R.drawable.car_driving_01512));
        stausimg2.setImageDrawable(getResources().getDrawable(R.drawable.car_neutral_01512));
        stausimg3.setImageDrawable(getResources().getDrawable(R.drawable.car_parking_01512));

        Proportiontxt1 = layout_1.findViewById(R.id.Proportiontxt);
        Proportiontxt2 = layout_2.findViewById(R.id.Proportiontxt);
        Proportiontxt3 = layout_3.findViewById(R.id.Proportiontxt);

        timetxt1 = layout_1.findViewById(R.id.timetxt);
        timetxt2 = layout_2.findViewById(R.id.timetxt);
        timetxt3 = layout_3.findViewById(R.id.timetxt);

        staustxt1 = layout_1.findViewById(R.id.staustxt);
        staustxt2 = layout_2.findViewById(R.id.staustxt);
        staustxt3 = layout_3.findViewById(R.id.staustxt);
        staustxt1.setText(getResources().getString(R.string.Drive) + getResources().getString(R.string.Time_ratio));
        staustxt2.setText(getResources().getString(R.string.status3) + getResources().getString(R.string.Time_ratio));
        staustxt3.setText(getResources().getString(R.string.status4) + getResources().getString(R.string.Time_ratio));
        HashMap<String, ArrayList<TripDetailsmergeDto>> mainMap = new HashMap<>();
        mainMap.put("", tripDetailsmergeDtos);
        tripReportRecycleviewAdaptershrink = new TripReportRecycleviewAdaptershrink(context, tripReportexpandableDtos);
        expandableListView.setAdapter(tripReportRecycleviewAdaptershrink);


        // A null row list means that day has not been fetched, so a click starts getData(date).
        // Returning false leaves the list's own expand and collapse handling in place, so the
        // group opens at once and fills in when message 4 arrives.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos() != null) {
                    if (tripReportexpandableDtos.get(groupPosition).getTripDetailsmergeDtos().size() == 0) ;
                } else {
                    // the day's trips have not been loaded yet
                    getData(tripReportexpandableDtos.get(groupPosition).getDate());
                }
                return false;
            }
        });

        tripReportRecycleviewAdapter = new TripReportRecycleviewAdapter(context, tripDetailsmergeDtos);
        cardaterecycleview.setLayoutManager(new LinearLayoutManager(context));
        cardaterecycleview.setAdapter(tripReportRecycleviewAdapter);
        // Keeps the date header in step with the scrolled list of trips.
        cardaterecycleview.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = cardaterecycleview.getLayoutManager();
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                // With rows holding day A, "", "" and day B, scrolling so the second or third row
                // is on top keeps day A in the header, and the fourth row on top switches it to
                // day B, because rows holding "" leave the label alone.
                displayedposition = linearLayoutManager.findFirstVisibleItemPosition();
                if (tripDetailsmergeDtos.size() > 0) {
                    if (!tripDetailsmergeDtos.get(displayedposition).getDates().equals(""))
                        datedisplay.setText(tripDetailsmergeDtos.get(displayedposition).getDates());
                }

            }
        });
    }

    /**
     * Loads all vehicles and sub-companies the user can see into fresh lists on a worker thread,
     * then always sends message 5 so the drawer and the report loads proceed, with empty lists if
     * the request or parsing failed.
     */
    public void getDriver() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                DrivingRankingDao dao = new DrivingRankingDao(context);
                driverRankInfosDto = new DriverRankInfosDto();
                driverinfos = new ArrayList<>();
                subCompInfoDtos = new ArrayList<>();
                String resultString;

                if (CheckNetworkConnected()) {
                    resultString = dao.getAllCar();
                } else {
                    resultString = "ConnectionError";
                }

                if (checkresult(resultString)) {
                    Gson gson = new Gson();
                    try {
                        RankdriverDto rankdriverDto =
                                gson.fromJson(resultString, new TypeToken<RankdriverDto>() {
                                }.getType());
                        if (responsecheck(rankdriverDto.getStatus())) {
                            String jsondata = gson.toJson(rankdriverDto.getData());
                            driverRankInfosDto = gson.fromJson(jsondata, new TypeToken<DriverRankInfosDto>() {
                            }.getType());

                            // Entries are copied into the freshly created lists, so driverinfos
                            // and subCompInfoDtos are new instances after every call.
                            for (DriverInfoDto driverInfoDto : driverRankInfosDto.getCarNOs()) {
                                driverinfos.add(driverInfoDto);
                            }
                            for (SubCompInfoDto subCompInfoDto : driverRankInfosDto.getSubComps()) {
                                subCompInfoDtos.add(subCompInfoDto);
                            }

                        }
                    } catch (JsonSyntaxException e) {
                        new ClientErrorReportDao(context);
                        Log.e(TAG, "JsonSyntaxException : " + e.toString());
                        processhandler.sendEmptyMessage(1009);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception : " + e.toString());
                        processhandler.sendEmptyMessage(1004);
                    }
                }
                handler.sendEmptyMessage(5);
            }
        });
        t.start();
    }

    /**
     * Marks a pending submit and closes the drawer; the reload itself happens in onDrawerClosed,
     * so the range and vehicle fields must be set before this is called.
     */
    public void submitchange() {
        submitchk = true;
        drawer.closeDrawers();

    }

    /**
     * Builds the drawer: range presets, favorites, the vehicle list with search and sub-company
     * filters, and the buttons that save favorites and commit the choices.
     */
    private void initNavList() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        navList = (View) findViewById(R.id.drawer);
        if (drawer != null && drawer instanceof DrawerLayout) {
            drawer.setDrawerListener(new DrawerLayout.DrawerListener() {

                @Override
                public void onDrawerStateChanged(int arg0) {

                }

                @Override
                public void onDrawerSlide(View arg0, float arg1) {

                }

                @Override
                public void onDrawerOpened(View arg0) {

                }

                @Override
                public void onDrawerClosed(View arg0) {
                    // Runs the same three loaders as message 5 with the newly committed range and
                    // selection, and clears the flag so a later plain close does nothing.
                    if (submitchk) {
                        getData();
                        getTripDuringData();
                        getChardata();
                        submitchk = false;
                    }

                }
            });
        }

        /**  設定時間 **/
        times.add(getResources().getString(R.string.Day));
        // The list order fixes the spinner positions 0 to 6, which match the Time codes the
        // datespinner listener assigns, so restoring a code by position shows the matching label.
        times.add(getResources().getString(R.string.Yesterday));
        times.add(getResources().getString(R.string.Nearly_7_days));
        times.add(getResources().getString(R.string.Week));
        times.add(getResources().getString(R.string.Month));
        times.add(getResources().getString(R.string.last_month));
        times.add(getResources().getString(R.string.customize));
        // Users at level 10 or below get a branch ranking entry ahead of the vehicle and driver
        // entries in category.
        if (Integer.valueOf(currentLoginInfo.userLevel) <= 10) {
            String Branch = getResources().getString(R.string.Branch) + getResources().getString(R.string.ranking);
            category.add(Branch);
        }

        String vehicle = getResources().getString(R.string.vehicle) + getResources().getString(R.string.ranking);
        String Driver = getResources().getString(R.string.Driver) + getResources().getString(R.string.ranking);
        category.add(vehicle);
        category.add(Driver);

        DriverRankingDBHelper driverRankingDBHelper = new DriverRankingDBHelper();
        // Loads the saved favorites of type "2" for this company and user, then puts the
        // placeholder at index 0 so that spinner position 0 means no favorite.
        favoriterankcarDtos = driverRankingDBHelper.searchAllfsdrivers(context, currentLoginInfo.compNo, currentLoginInfo.userID, "2");
        FavoriterankcarDto favoriterankcarDto = new FavoriterankcarDto();
        favoriterankcarDto.setTabelname(context.getResources().getString(R.string.myfavorites));
        favoriterankcarDtos.add(0, favoriterankcarDto);
        favoritetitle = new ArrayList<>();
        for (FavoriterankcarDto favoriterankcarDto1 : favoriterankcarDtos) {
            favoritetitle.add(favoriterankcarDto1.getTabelname());
        }
        Subcomplayout = navList.findViewById(R.id.Subcomplayout);
        grouplayout = navList.findViewById(R.id.grouplayout);
        driverecycleview = navList.findViewById(R.id.driverRecycleview);
        selectAlldriver = navList.findViewById(R.id.selectAlldriver);

        selectAllcomp = navList.findViewById(R.id.selectAllcomp);
        selectAllcomp.setVisibility(View.GONE);

        fslayout = navList.findViewById(R.id.fslayout);
        ordinarylayout = navList.findViewById(R.id.ordinarylayout);
        deletebtn = navList.findViewById(R.id.deletebtn);
        updatebtn = navList.findViewById(R.id.updatebtn);


        chk1 = navList.findViewById(R.id.Subcompchk1);
        chk2 = navList.findViewById(R.id.Subcompchk2);
        chk3 = navList.findViewById(R.id.Subcompchk3);
        chk4 = navList.findViewById(R.id.Subcompchk4);

        vehicletitle = navList.findViewById(R.id.vehicletitle);
        search = navList.findViewById(R.id.search);
        fspinner = navList.findViewById(R.id.fspinner);
        subcompbtn = navList.findViewById(R.id.subcompbtn);
        starttimetxt = navList.findViewById(R.id.starttimetxt);
        Endtimetxt = navList.findViewById(R.id.Endtimetxt);
        driverbtn = navList.findViewById(R.id.driverbtn);
        datespinner = navList.findViewById(R.id.datespinner);
        Addfsbtn = navList.findViewById(R.id.Addfsbtn);
        resetbtn = navList.findViewById(R.id.resetbtn);
        submitbtn = navList.findViewById(R.id.submitbtn);
        submitbtn2 = navList.findViewById(R.id.submitbtn2);
        grouplayout.setVisibility(View.GONE);
        ///設定司機名單
        tripReportCarInfoAdapter = new TripReportCarInfoAdapter(driverinfos, context);
        driverecycleview.setLayoutManager(new LinearLayoutManager(context));
        driverecycleview.setAdapter(tripReportCarInfoAdapter);

        selectAlldriver.setVisibility(View.GONE);

        updatebtn.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {

                // Only one checked vehicle may be saved into a favorite here; with two or more a
                // toast is shown and nothing changes.
                int chk = 0;
                for (DriverInfoDto driverInfoDto : driverinfos) {
                    if (driverInfoDto.isDrivercheck()) {
                        chk++;
                    }
                }
                if (chk > 1) {
                    Toast.makeText(context, context.getResources().getString(R.string.Onlyselect_one_driver), Toast.LENGTH_SHORT).show();
                } else {
                    // setfs stores the current drawer fields under the selected favorite's name
                    // with type 1; only afterwards are fssp, the committed range and the spinner
                    // reset, and the reload is triggered.
                    setfs(favoriterankcarDtos.get(fssp).getTabelname(), 1);
                    fssp = 0;
                    Starttime = starttimetxt.getText().toString();
                    Endtime = Endtimetxt.getText().toString();
                    Timetype = Time;
                    fspinner.setSelection(Integer.valueOf(fssp));
                    submitchange();

                }

            }
        }
        );

        setupSearchView();
        vehicletitle.setText(context.getString(R.string.vehicle) + "/" + context.getString(R.string.Driver));
        subcompbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, FavoriteRankSubCompSettingActivity.class);
                // The sub-company list goes to the settings screen under request code 34, and its
                // edited copy comes back through onActivityResult.
                intent.putExtra("subCompInfoDtos", subCompInfoDtos);
                startActivityForResult(intent, 34);
            }
        });
        starttimetxt.setText(Starttime);
        Endtimetxt.setText(Endtime);

        // At most four sub-companies get checkboxes, in list order, and entries beyond the fourth
        // are never shown. Users at level 11 or above get none, and each box's listener writes its
        // state back to the entry with the same index and refilters the vehicle list.
        if (subCompInfoDtos.size() > 0) {
            if (Integer.valueOf(currentLoginInfo.userLevel) >= 11) {
                Subcomplayout.setVisibility(View.GONE);
                chk4.setVisibility(View.GONE);
                chk3.setVisibility(View.GONE);
                chk2.setVisibility(View.GONE);
                chk1.setVisibility(View.GONE);

            } else {
                Subcomplayout.setVisibility(View.VISIBLE);
                chk4.setText("");
                chk3.setText("");
                chk2.setText("");
                chk1.setText("");
                chk4.setBackground(null);
                chk3.setBackground(null);
                chk2.setBackground(null);
                chk1.setBackground(null);
                if (subCompInfoDtos.size() >= 1) {
                    chk1.setChecked(subCompInfoDtos.get(0).isSubcompsheck());
                    chk1.setText(subCompInfoDtos.get(0).getSubCompValue() + "(" + subCompInfoDtos.get(0).getCarCount() + ")");
                    chk1.setBackground(getResources().getDrawable(R.drawable.checkboxshape));
                    chk1.setVisibility(View.VISIBLE);
                }
                if (subCompInfoDtos.size() >= 2) {
                    chk2.setChecked(subCompInfoDtos.get(1).isSubcompsheck());
                    chk2.setText(subCompInfoDtos.get(1).getSubCompValue() + "(" + subCompInfoDtos.get(1).getCarCount() + ")");
                    chk2.setBackground(getResources().getDrawable(R.drawable.checkboxshape));
                    chk2.setVisibility(View.VISIBLE);
                }
                if (subCompInfoDtos.size() >= 3) {
                    chk3.setChecked(subCompInfoDtos.get(2).isSubcompsheck());
                    chk3.setText(subCompInfoDtos.get(2).getSubCompValue() + "(" + subCompInfoDtos.get(2).getCarCount() + ")");
                    chk3.setBackground(getResources().getDrawable(R.drawable.checkboxshape));
                    chk3.setVisibility(View.VISIBLE);
                }
                if (subCompInfoDtos.size() >= 4) {
                    chk4.setChecked(subCompInfoDtos.get(3).isSubcompsheck());
                    chk4.setText(subCompInfoDtos.get(3).getSubCompValue() + "(" + subCompInfoDtos.get(3).getCarCount() + ")");
                    chk4.setBackground(getResources().getDrawable(R.drawable.checkboxshape));
                    chk4.setVisibility(View.VISIBLE);
                }
                chk1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        subCompInfoDtos.get(0).setSubcompsheck(chk1.isChecked());
                        suncomptochosedriver();
                    }

                });
                chk2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        subCompInfoDtos.get(1).setSubcompsheck(chk2.isChecked());
                        suncomptochosedriver();
                    }

                });
                chk3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        subCompInfoDtos.get(2).setSubcompsheck(chk3.isChecked());
                        suncomptochosedriver();
                    }

                });
                chk4.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        subCompInfoDtos.get(3).setSubcompsheck(chk4.isChecked());
                        suncomptochosedriver();
                    }

                });


            }

        } else {
            Subcomplayout.setVisibility(View.GONE);
        }


        starttimetxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The date fields open a picker only for the custom code "6"; the preset choices
                // fill them from the spinner instead.
                if (Time.equals("6")) {

                    String trdate = starttimetxt.getText().toString();

                    DateUtil.setCalendarByString(trdate);

                    DatePickerDialog.OnDateSetListener onDatePickerListener1 = new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            Date date = new Date();
                            datePicker.setMaxDate(date.getTime());
                            DateUtil.setCalendarByDateInt(year, month, day);
                            text_enddate = DateUtil.getFormatDate(DateUtil.getCalendar().getTime());
                            // DateUtil's formatted date uses dashes; swapping them for slashes
                            // matches sdf, so the parse below succeeds and the committed range
                            // keeps one format.
                            text_enddate = text_enddate.replace("-", "/");

                            starttimetxt.setText(text_enddate);
                            Log.d("onDateSet text_enddate", text_enddate);
                            try {
                                Date enddate = sdf.parse(text_enddate);
                                // Warns with query_MSG_1 when the current moment compares earlier
                                // than the picked day.
                                int compare = date.compareTo(enddate);
                                if (compare == -1) {
                                    Toast.makeText(context, context.getResources().getString(R.string.query_MSG_1), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                Toast.makeText(context, context.getResources().getString(R.string.query_ERROR) + e, Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    // DatePickerDialog takes a zero-based month, hence the minus one on
                    // DateUtil.getMonth(); the picker's latest selectable moment is one second
                    // before now.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(context, onDatePickerListener1, DateUtil.getYear(), (DateUtil.getMonth() - 1), DateUtil.getDay());
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 864001000L - 864000000L - 864000000L - 864000000L - 864000000L - 864000000L);

                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);

                    datePickerDialog.show();


                }

            }
        });
        Endtimetxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Time.equals("6")) {

                    String trdate = Endtimetxt.getText().toString();

                    DateUtil.setCalendarByString(trdate);
                    DatePickerDialog.OnDateSetListener onDatePickerListener1 = new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            Date date = new Date();
                            datePicker.setMaxDate(date.getTime());

                            DateUtil.setCalendarByDateInt(year, month, day);
                            text_enddate = DateUtil.getFormatDate(DateUtil.getCalendar().getTime());
                            text_enddate = text_enddate.replace("-", "/");
                            Endtimetxt.setText(text_enddate);
                            Log.d("onDateSet text_enddate", text_enddate);
                            try {
                                Date enddate = sdf.parse(text_enddate);
                                int compare = date.compareTo(enddate);
                                if (compare == -1) {
                                    Toast.makeText(context, context.getResources().getString(R.string.query_MSG_1), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                Toast.makeText(context, context.getResources().getString(R.string.query_ERROR) + e, Toast.LENGTH_SHORT).show();
                            }

                        }
                    };
                    DatePickerDialog datePickerDialog = new DatePickerDialog(context, onDatePickerListener1, DateUtil.getYear(), (DateUtil.getMonth() - 1), DateUtil.getDay());
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 864001000L - 864000000L - 864000000L - 864000000L - 864000000L - 864000000L);

                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
                    datePickerDialog.show();

                }

            }
        });
        Addfsbtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Asks for a name and saves the current drawer choice as a new favorite.
                builder.setTitle(context.getResources().getString(R.string.Add_to_myfavorites));    //設置對話視窗標題
                final EditText editText = new EditText(context);
                builder.setView(editText);
                builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {
                                boolean yfs = true;
                                for (FavoriterankcarDto favoriterankcarDto : favoriterankcarDtos) {
                                    // Names are compared exactly against every entry, the
                                    // placeholder included, and a repeated name is refused with a
                                    // toast.
                                    if (favoriterankcarDto.getTabelname().equals(editText.getText().toString())) {
                                        yfs = false;
                                    }
                                }
                                if (yfs) {
                                    setfs(editText.getText().toString(), 0);
                                    // setfs has reloaded the favorites, so fssp points at the last
                                    // entry of the new list before getfslist rebinds the spinner.
                                    fssp = favoriterankcarDtos.size() - 1;
                                    getfslist();

                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.no_repeated), Toast.LENGTH_SHORT).show();
                                }


                            }
                        }
                );
                builder.setNegativeButton(getResources().getString(R.string.fast_alert_Cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {
                            }
                        }
                );
                // The limit counts the placeholder too, so at most 19 saved favorites can exist
                // before the dialog is refused.
                if (favoriterankcarDtos.size() >= 20) {
                    Toast.makeText(context, context.getResources().getString(R.string.favorite_lists_warn), Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }

            }
        });

        resetbtn.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {
                resetall();
            }
        }
        );
        driverbtn.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {
                Intent intent1 = new Intent();
                intent1.setClass(context, FavoriteRankCarSettingonlyoneclickActivity.class);
                // The whole vehicle list goes to the picker under request code 33;
                // onActivityResult replaces driverinfos with the list that comes back.
                intent1.putExtra("driveInfoDtos", driverinfos);
                startActivityForResult(intent1, 33);

            }
        }
        );
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.driverrankingspinner_item,
                androidx.media.R.id.title, times);
        datespinner.setAdapter(adapter);
        // Restores the spinner from the committed code, which works because the codes equal the
        // positions in times.
        datespinner.setSelection(Integer.valueOf(Timetype));
        ArrayAdapter<String> fsadapter = new ArrayAdapter<>(context, R.layout.driverrankingspinner_item,
                androidx.media.R.id.title, favoritetitle);
        fspinner.setAdapter(fsadapter);
        fspinner.setSelection(Integer.valueOf(fssp));
        ArrayAdapter<String> classadapter = new ArrayAdapter<>(context, R.layout.driverrankingspinner_item,
                androidx.media.R.id.title, category);
        submitbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Commits the drawer's date fields and pending code, then reloads on close;
                // submitbtn2 does the same but also returns the favorite spinner to the
                // placeholder.
                Starttime = starttimetxt.getText().toString();
                Endtime = Endtimetxt.getText().toString();
                Timetype = Time;

                submitchange();
            }
        });
        submitbtn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Starttime = starttimetxt.getText().toString();
                Endtime = Endtimetxt.getText().toString();
                Timetype = Time;

                fssp = 0;
                fspinner.setSelection(Integer.valueOf(fssp));
                submitchange();
            }
        });
        // The switch starts on only when every vehicle is checked, which includes the case of an
        // empty list.
        boolean selectboolean = true;
        for (DriverInfoDto driverInfoDto : driverinfos) {
            if (!driverInfoDto.isDrivercheck()) {
                selectboolean = false;
            }
        }

        selectAlldriver.setChecked(selectboolean);
        selectAlldriver.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectAlldriver.isChecked()) {
                    tripReportCarInfoAdapter.selectall();

                } else {
                    tripReportCarInfoAdapter.noselectall();

                }
            }
        });

        datespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each preset sets offsets from today; for example "Yesterday" gives -1 and -1, a
                // one-day range.
                calendar = Calendar.getInstance();
                if (times.get(position).equals(context.getResources().getString(R.string.Day))) {
                    intdateselect = 0;

                    endateselect = 0;
                    Time = "0";
                } else if (times.get(position).equals(context.getResources().getString(R.string.Yesterday))) {

                    intdateselect = -1;

                    endateselect = -1;
                    Time = "1";
                } else if (times.get(position).equals(context.getResources().getString(R.string.Nearly_7_days))) {
                    intdateselect = -6;

                    endateselect = 0;
                    Time = "2";
                } else if (times.get(position).equals(context.getResources().getString(R.string.Week))) {
                    // DAY_OF_WEEK runs from 1 on Sunday to 7 on Saturday, so week is the number of
                    // days since Sunday. On a Wednesday week is 3, the start offset is -10 and the
                    // end -4, covering the Sunday to Saturday of the previous week.
                    int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    intdateselect = -7 - week;
                    endateselect = -week - 1;
                    Time = "3";
                } else if (times.get(position).equals(context.getResources().getString(R.string.last_month))) {
                    // num is the length of the previous month. On the 10th, after a 30-day month,
                    // the start is -30 - 10 + 1 = -39, the first of the previous month, and the
                    // end is -10, its last day.
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int year = calendar.get(Calendar.YEAR);
                    int num = 30;
                    if (month - 1 == 0) {
                        month = 12;
                    } else {
                        month = month - 1;
                    }
                    if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
                        num = 31;
                    } else if (month == 2) {
                        if (year % 4 == 0) {
                            num = 29;
                        } else {
                            num = 28;
                        }
                    }
                    intdateselect = -num - day + 1;
                    endateselect = -day;
                    Time = "5";
                } else if (times.get(position).equals(context.getResources().getString(R.string.Month))) {
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    // From the first of the current month up to today; on the 10th the start
                    // offset is -9.
                    intdateselect = -day + 1;
                    endateselect = 0;
                    Time = "4";

                } else if (times.get(position).equals(context.getResources().getString(R.string.customize))) {

                    Time = "6";


                }
                // Only the preset codes 0 to 5 rewrite the date fields; choosing the custom range
                // keeps whatever they already show.
                if (Integer.valueOf(Time) < 6) {
                    Date dt = new Date();
                    Calendar mycalendarstart = Calendar.getInstance();//获取当前时间
                    mycalendarstart.setTime(dt);
                    mycalendarstart.add(Calendar.DAY_OF_MONTH, intdateselect);
                    Date yesterday = mycalendarstart.getTime();

                    starttimetxt.setText(sdf.format(yesterday));


                    dt = new Date();
                    Calendar mycalendarend = Calendar.getInstance();//获取当前时间
                    mycalendarend.setTime(dt);
                    mycalendarend.add(Calendar.DAY_OF_MONTH, endateselect);
                    Date tomorrow = mycalendarend.getTime();


                    Endtimetxt.setText(sdf.format(tomorrow));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        fspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                fssp = position;
                // Choosing a saved favorite swaps in the favorite layout and restores its range,
                // its range code and its checked vehicles; position 0 goes back to the ordinary
                // layout and leaves the fields alone.
                if (position > 0) {
                    ordinarylayout.setVisibility(View.GONE);
                    fslayout.setVisibility(View.VISIBLE);
                    FavoriterankcarDto favoriterankcarDto = favoriterankcarDtos.get(position);
                    starttimetxt.setText(favoriterankcarDto.getStarttime());
                    Endtimetxt.setText(favoriterankcarDto.getEndtime());
                    Timetype = favoriterankcarDto.getFs();
                    // Restoring the range spinner runs its listener, which for a preset code
                    // refills the date fields from today's offsets rather than keeping the stored
                    // dates.
                    datespinner.setSelection(Integer.valueOf(Timetype));
                    String[] mydata;
                    String pt;
                    pt = favoriterankcarDto.getCarno();
                    // The stored car numbers are comma-joined, as setfs writes them; every vehicle
                    // is unchecked first, then each listed number rechecks its entry, and numbers
                    // with no match are ignored.
                    mydata = pt.split(",");

                    for (int i = 0; i < driverinfos.size(); i++) {
                        driverinfos.get(i).setDrivercheck(false);
                    }
                    for (String s : mydata) {
                        for (int i = 0; i < driverinfos.size(); i++) {
                            if (driverinfos.get(i).getCarNO().equals(s)) {
                                driverinfos.get(i).setDrivercheck(true);
                            }
                        }
                    }
                    tripReportCarInfoAdapter.setCountries(driverinfos);
                } else {

                    ordinarylayout.setVisibility(View.VISIBLE);
                    fslayout.setVisibility(View.GONE);


                }
                // The delete listener is attached again on every selection and removes whichever
                // favorite fssp names when pressed, then rebuilds the spinner from the database
                // and returns fssp to the placeholder.
                deletebtn.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        DriverRankingDBHelper driverRankingDBHelper = new DriverRankingDBHelper();
                        driverRankingDBHelper.fssdelete(context, favoriterankcarDtos.get(fssp));
                        getfslist();
                        fssp = 0;
                    }
                }
                );
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 33 returns the vehicle list from the picker and replaces driverinfos with it, so
        // the loaders and favorites work on the returned copy from then on.
        if (requestCode == 33) {
            if (data != null) {
                driverinfos = (ArrayList<DriverInfoDto>) data.getSerializableExtra("driveInfoDtos");

                tripReportCarInfoAdapter.setCountries(driverinfos);
            }


        }
        // Code 34 returns the edited sub-company list, whose check flags are redrawn on the four
        // boxes and then applied as a filter to the shown vehicles.
        if (requestCode == 34) {
            if (data != null) {
                subCompInfoDtos = (ArrayList<SubCompInfoDto>) data.getSerializableExtra("subCompInfoDtos");
                selectchk();
                suncomptochosedriver();

            }


        }

    }

    /**
     * Builds one favorite from the checked vehicles and the drawer's date fields and pending code,
     * passes it to DriverRankingDBHelper.updatefsdriver with the given type (0 from the add
     * dialog, 1 from the update button), then reloads the favorites with the placeholder at index
     * 0.
     */
    public void setfs(String tn, int type) {
        FavoriterankcarDto favoriterankcarDto = new FavoriterankcarDto();
        favoriterankcarDto.setTabelname(tn);
        String driverip = "";
        String drivername = "";
        for (DriverInfoDto driverInfoDto : driverinfos) {
            if (driverInfoDto.isDrivercheck()) {
                driverip += "," + driverInfoDto.getCarNO();
                drivername += "," + driverInfoDto.getDriverName();
            }
        }
        // Each name and number was added with a leading comma, so substring(1) drops the first
        // one; checked cars A1 and B2 give ",A1,B2" and are stored as "A1,B2". With nothing
        // checked both fields are stored as "".
        if (drivername.length() > 0) {
            favoriterankcarDto.setDrivername(drivername.substring(1, drivername.length()));
        } else {
            favoriterankcarDto.setDrivername("");
        }
        if (driverip.length() > 0) {
            favoriterankcarDto.setCarno(driverip.substring(1, driverip.length()));
        } else {
            favoriterankcarDto.setCarno("");
        }
        favoriterankcarDto.setStarttime(starttimetxt.getText().toString());
        favoriterankcarDto.setEndtime(Endtimetxt.getText().toString());

        String fscompy = "";
        favoriterankcarDto.setSupcomp(fscompy);
        // The stored range code is the pending Time, which is what the favorite spinner later
        // restores into Timetype.
        favoriterankcarDto.setFs(Time);
        favoriterankcarDto.setSubcomptype("1");
        favoriterankcarDto.setType("2");
        favoriterankcarDto.setUserID(currentLoginInfo.userID);
        favoriterankcarDto.setCompno(currentLoginInfo.compNo);
        ArrayList<FavoriterankcarDto> z = new ArrayList<>();
        z.add(favoriterankcarDto);
        DriverRankingDBHelper driverRankingDBHelper = new DriverRankingDBHelper();
        driverRankingDBHelper.updatefsdriver(context, z, type);
        favoriterankcarDtos = driverRankingDBHelper.searchAllfsdrivers(context, currentLoginInfo.compNo, currentLoginInfo.userID, "2");
        FavoriterankcarDto favoriterankcarDto1 = new FavoriterankcarDto();
        favoriterankcarDto1.setTabelname(context.getResources().getString(R.string.myfavorites));
        favoriterankcarDtos.add(0, favoriterankcarDto1);
        favoritetitle = new ArrayList<>();
        for (FavoriterankcarDto favoriterankcarDto2 : favoriterankcarDtos) {
            favoritetitle.add(favoriterankcarDto2.getTabelname());
        }

    }


    /**
     * Keeps the search box expanded and filters the vehicle list on every keystroke; submitting
     * only drops the focus.
     */
    private void setupSearchView() {
        search.setIconifiedByDefault(false);
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                search.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchdrivers(newText);
                return true;
            }
        });
        search.setSubmitButtonEnabled(false);
        search.isFocusableInTouchMode();
        search.setQueryHint(context.getResources().getString(R.string.fast_Search));
    }

    /**
     * Filters the vehicles by a substring of the car number or driver name; a blank query, even
     * one made only of spaces, brings back the full driverinfos list.
     */
    public void searchdrivers(String str) {
        if (str.replace(" ", "").equals("")) {
            tripReportCarInfoAdapter.setCountries(driverinfos);
        } else {
            ArrayList<DriverInfoDto> driverInfoDtos = new ArrayList<>();
            ArrayList<SubCompInfoDto> mysubCompInfoDtos = new ArrayList<>();
            // Matches are taken from the adapter's current list, not from driverinfos, so a search
            // narrows whatever is shown, such as a sub-company filter or an earlier search.
            ArrayList<DriverInfoDto> zdriverInfoDtos = tripReportCarInfoAdapter.getDriveInfoDtos();
            for (DriverInfoDto driverInfoDto : zdriverInfoDtos) {
                // Every position where the query occurs adds the vehicle again, so a vehicle
                // matching in both fields or twice in one field is added more than once before the
                // pass below.
                for (int i = 0; i < driverInfoDto.getCarNO().length(); i++) {
                    if (driverInfoDto.getCarNO().length() >= i + str.length()) {
                        if (driverInfoDto.getCarNO().substring(i, i + str.length()).equals(str)) {
                            driverInfoDtos.add(driverInfoDto);
                        }
                    }
                }

                for (int i = 0; i < driverInfoDto.getDriverName().length(); i++) {
                    if (driverInfoDto.getDriverName().length() >= i + str.length()) {
                        if (driverInfoDto.getDriverName().substring(i, i + str.length()).equals(str)) {
                            driverInfoDtos.add(driverInfoDto);
                        }
                    }
                }
            }
            // drop duplicate matches
            ArrayList<DriverInfoDto> aadriverInfoDtos = new ArrayList<>();
            // Keeps each match once, in first-match order, comparing with equals; an item is
            // appended only when the inner loop reaches the last kept entry without finding it,
            // and setting j to the size ends the scan on a hit.
            if (driverInfoDtos.size() > 0) {
                aadriverInfoDtos.add(driverInfoDtos.get(0));
                for (int i = 0; i < driverInfoDtos.size(); i++) {
                    for (int j = 0; j < aadriverInfoDtos.size(); j++) {
                        boolean cc = true;
                        if (aadriverInfoDtos.get(j).equals(driverInfoDtos.get(i))) {
                            cc = false;
                            j = aadriverInfoDtos.size();
                        }
                        if (j == aadriverInfoDtos.size() - 1 && cc) {
                            aadriverInfoDtos.add(driverInfoDtos.get(i));
                        }
                    }

                }
            }
            tripReportCarInfoAdapter.setCountries(aadriverInfoDtos);

        }
    }


    /**
     * Shows only the vehicles whose sub-company name equals the value of a checked sub-company.
     * When at least one sub-company is checked the filtered list is shown even if it is empty;
     * with none checked the full list returns.
     */
    public void suncomptochosedriver() {
        ArrayList<DriverInfoDto> driverInfoDtos = new ArrayList<>();
        ArrayList<SubCompInfoDto> mysubCompInfoDtos = new ArrayList<>();

        boolean ychk = false;
        for (DriverInfoDto driverInfoDto : driverinfos) {
            for (SubCompInfoDto subCompInfoDto : subCompInfoDtos) {
                if (subCompInfoDto.isSubcompsheck()) {
                    if (driverInfoDto.getSubCompName().equals(subCompInfoDto.getSubCompValue())) {
                        driverInfoDtos.add(driverInfoDto);
                    }
                    ychk = true;
                }

            }
        }
        if (ychk) {
            tripReportCarInfoAdapter.setCountries(driverInfoDtos);
        } else {
            tripReportCarInfoAdapter.setCountries(driverinfos);
        }

    }

    /**
     * Puts the drawer back to its defaults: the search is cleared, which reloads the full vehicle
     * list, every vehicle and sub-company is unchecked, and both spinners return to position 0.
     * Starttime and Endtime stay as they were until the next submit.
     */
    public void resetall() {
        Timetype = "0";

        fssp = 0;
        search.setQuery("", true);

        selectAlldriver.setChecked(false);

        tripReportCarInfoAdapter.noselectall();

        for (int i = 0; i < subCompInfoDtos.size(); i++) {
            subCompInfoDtos.get(i).setSubcompsheck(false);
        }
        chk4.setChecked(false);
        chk3.setChecked(false);
        chk2.setChecked(false);
        chk1.setChecked(false);

        datespinner.setSelection(0);
        fspinner.setSelection(0);

    }

    /**
     * Reloads the favorites with the placeholder at index 0 and gives fspinner a new adapter, so
     * the spinner shows names added or deleted since the last load.
     */
    public void getfslist() {
        DriverRankingDBHelper driverRankingDBHelper = new DriverRankingDBHelper();
        favoriterankcarDtos = driverRankingDBHelper.searchAllfsdrivers(context, currentLoginInfo.compNo, currentLoginInfo.userID, "2");
        FavoriterankcarDto favoriterankcarDto = new FavoriterankcarDto();
        favoriterankcarDto.setTabelname(context.getResources().getString(R.string.myfavorites));
        favoriterankcarDtos.add(0, favoriterankcarDto);
        favoritetitle = new ArrayList<>();
        for (FavoriterankcarDto favoriterankcarDto2 : favoriterankcarDtos) {
            favoritetitle.add(favoriterankcarDto2.getTabelname());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.driverrankingspinner_item,
                androidx.media.R.id.title, favoritetitle);
        fspinner.setAdapter(adapter);
    }


    /**
     * Redraws the sub-company boxes from subCompInfoDtos after the settings screen returns, by the
     * same rules as in initNavList; unlike there, the click listeners are not attached again.
     */
    public void selectchk() {


        if (subCompInfoDtos.size() > 0) {
            if (Integer.valueOf(currentLoginInfo.userLevel) >= 11) {
                Subcomplayout.setVisibility(View.GONE);
                chk4.setVisibility(View.GONE);
                chk3.setVisibility(View.GONE);
                chk2.setVisibility(View.GONE);
                chk1.setVisibility(View.GONE);

            } else {
                Subcomplayout.setVisibility(View.VISIBLE);
                chk4.setText("");
                chk3.setText("");
                chk2.setText("");
                chk1.setText("");
                chk4.setBackground(null);
                chk3.setBackground(null);
                chk2.setBackground(null);
                chk1.setBackground(null);
                if (subCompInfoDtos.size() >= 1) {
                    chk1.setChecked(subCompInfoDtos.get(0).isSubcompsheck());
                    chk1.setText(subCompInfoDtos.get(0).getSubCompValue() + "(" + subCompInfoDtos.get(0).getCarCount() + ")");
                    chk1.setBackground(getResources().getDrawable(R.drawable.checkboxshape));
                    chk1.setVisibility(View.VISIBLE);
                }
                if (subCompInfoDtos.size() >= 2) {
                    chk2.setChecked(subCompInfoDtos.get(1).isSubcompsheck());
                    chk2.setText(subCompInfoDtos.get(1).getSubCompValue() + "(" + subCompInfoDtos.get(1).getCarCount() + ")");
                    chk2.setBackground(getResources().getDrawable(R.drawable.checkboxshape));
                    chk2.setVisibility(View.VISIBLE);
                }
                if (subCompInfoDtos.size() >= 3) {
                    chk3.setChecked(subCompInfoDtos.get(2).isSubcompsheck());
                    chk3.setText(subCompInfoDtos.get(2).getSubCompValue() + "(" + subCompInfoDtos.get(2).getCarCount() + ")");
                    chk3.setBackground(getResources().getDrawable(R.drawable.checkboxshape));
                    chk3.setVisibility(View.VISIBLE);
                }
                if (subCompInfoDtos.size() >= 4) {
                    chk4.setChecked(subCompInfoDtos.get(3).isSubcompsheck());
                    chk4.setText(subCompInfoDtos.get(3).getSubCompValue() + "(" + subCompInfoDtos.get(3).getCarCount() + ")");
                    chk4.setBackground(getResources().getDrawable(R.drawable.checkboxshape));
                    chk4.setVisibility(View.VISIBLE);
                }
            }

        }


    }


    /**
     * Lists every day from Starttime to Endtime inclusive as dashed keys; a range whose start is
     * three days before its end gives four keys. If either end fails to parse, the list comes back
     * empty.
     */
    public ArrayList<String> getDays() {
        ArrayList<String> alldays = new ArrayList<>();
        try {
            String startStr = Starttime.replace("/", "-");

            String endStr = Endtime.replace("/", "-");
            Date start;
            Date end;
            start = ddf.parse(startStr);

            end = ddf.parse(endStr);


            Calendar dd = Calendar.getInstance();
            dd.setTime(start);
            Calendar dd1 = Calendar.getInstance();
            dd1.setTime(end);
            // The end is moved one day later so that before() still admits the last day itself.
            dd1.add(Calendar.DAY_OF_MONTH, 1);
            while (dd.before(dd1)) {

                alldays.add(ddf.format(dd.getTime()));

                dd.add(Calendar.DAY_OF_YEAR, 1);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return alldays;
    }


}
