/*
 * Shows one vehicle's recorded route for a chosen period on a Google map, with playback, a
 * scrollable position list and optional markers for picture events and ADAS events. onCreate reads
 * the query objects from the Intent and starts background threads that fetch the route and, when
 * asked, the picture events and ADAS events through the DAO classes. Each result is parsed with
 * Gson and handed to the main-looper handler by message number: case 0 builds the polyline, car
 * marker, list and seek bar, and cases 4 and 5 add event markers and fill the event list. Playback
 * is a Timer that posts message 3 every two seconds, so DrawDayRoadLine advances the car on the
 * main thread. The parallel lists points, angles, speed, BtnNo and gprstimes, the list rows and
 * the seek bar all share one index, LoadedPoint.
 */
package com.syriro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.common.AppConstant;
import com.syriro.common.adapter.CarEventListAdapter;
import com.syriro.common.adapter.MultiCarEventListAdapter;
import com.syriro.dao.CarLocationDao;
import com.syriro.dao.ClientErrorReportDao;
import com.syriro.dao.EventPictureDao;
import com.syriro.dto.CarInfoDto;
import com.syriro.dto.CarLocationConDto;
import com.syriro.dto.CarLocationDto;
import com.syriro.dto.CarLocationInfoDto;
import com.syriro.dto.EventAdasHisDataDto;
import com.syriro.dto.EventPictureHisDataDto;
import com.syriro.dto.EventPictureHisDto;
import com.syriro.dto.QuickViewInfoDto;
import com.syriro.dto.RankdriverDto;
import com.syriro.eLocation.R;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own map callback, info-window adapter and info-window click listener; onMapReady
 * registers it for info-window content and clicks.
 */
public class GoogleMapCarLocationActivity extends AbstractActivity implements GoogleMap.OnMarkerClickListener, OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, GoogleMap.InfoWindowAdapter {
    /**
     * Query for picture-event and ADAS history, built in onCreate from conDto with times compacted
     * to yyyyMMddHHmm, then read by both event-loading threads.
     */
    EventPictureHisDto EPHDto;
    final int EVENT_TAG = 100;
    Polyline line;
    /**
     * Parsed route response, assigned on the loading thread before message 0 is sent and read in
     * handler case 0 for the start and end time text.
     */
    CarLocationDto carLocationDto;
    private TextView txt_CarNo = null;
    private TextView txt_DriverNo = null;
    private TextView txt_Day = null;
    private TextView txt_Time = null;
    private TextView txtSeekBarSTime = null;
    private TextView txtSeekBarETime = null;
    private TextView txtSeekBarNowTime = null;
    private TextView Starttime = null;
    private TextView txt_Interval = null;
    private ImageButton btn_back = null;
    private ImageButton result_imgbt_play = null;
    private ImageButton result_imgbt_pause = null;
    private ImageButton result_imgbt_stop = null;
    private ImageButton imgBtnitem_trackmap = null;
    private Button result_button_maptype = null;
    private Button result_button_textroad = null;
    private Button result_button_textevent = null;
    private SeekBar seekBar1 = null;

    private ImageButton imgbtn_slideListView = null;

    /**
     * Captured in init from the layout params before the first collapse, so showSlideListView can
     * restore the panel to its designed height.
     */
    private int slideListViewheight = 0;// 列表總長
    private int rl_title_contentViewheight = 0;// 標題列高

    private boolean slideListIsShow = true;// 列表是否顯示
    private boolean TextListIsShow = false;// 文字列表是否顯示

    private GoogleMap map;
    boolean showEvent;
    boolean showAdasevent;

    /**
     * Chooses which list backs row clicks in the event list: 0 reads eventPictureHisDataList, 1
     * reads AdaseventPictureHisDataList; handler cases 4 and 5 set it depending on whether picture
     * events were found.
     */
    public int adason = 0;

    private RadioGroup rgroup_maptype;

    CarLocationConDto conDto = new CarLocationConDto();
    private CarInfoDto infoDto = new CarInfoDto();
    /**
     * These lists are filled on background threads and read on the main thread only after the
     * matching handler message arrives.
     */
    private ArrayList<CarLocationInfoDto> carLocationInfoList = null;
    private List<EventPictureHisDataDto> eventPictureHisDataList = null;
    private List<EventPictureHisDataDto> AdaseventPictureHisDataList = null;
    private List<EventAdasHisDataDto> eventAdasHisDataList = null;

    private Polyline polyline;
    private ListView carLocationList = null;
    private ListView carEventList = null;
    /**
     * One row map per route point, in the same order as points, so a list position is also a point
     * index.
     */
    private List<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
    private CarlocationAdapter carLocationAdapter = null;
    private CarEventListAdapter eventsAdapter = null;
    private EventPictureHisDataDto currEventPictureHisDataDto = null;
    /**
     * Parallel lists built in handler case 0 and indexed by LoadedPoint; points stays null until
     * then, which is why DrawDayRoadLine and the play button return early.
     */
    private ArrayList<LatLng> points = null;
    private ArrayList<Double> angles = null;
    private ArrayList<Integer> BtnNo = null;
    private ArrayList<Integer> speed = null;
    private ArrayList<String> gprstimes = null;

    /**
     * Holds the car marker under the car number so DrawDayRoadLine can move and re-icon it instead
     * of adding new markers.
     */
    private Map<String, Marker> POIMap = new HashMap<String, Marker>();
    String driverNo = "";
    /**
     * Event number from the last onMarkerClick; a later tap on a marker with the same number opens
     * the picture screen.
     */
    String VCCNo = "";

    /**
     * Index of the current route point, from 0 to points.size(); it equals points.size() only
     * after playback has run past the last point.
     */
    private int LoadedPoint = 0;
    private boolean isPlay = false;// 是否播放軌跡⋯⋯

    private int FristListView_P = 0;// 第一筆資料
    private int LastListView_P = 0;// 最後一筆資料
    private int FocusListView_P = 0;// 聚焦

    /**
     * Zoom used when the route is first shown, replacing the wider zoom 7 set in onMapReady.
     */
    private int Zoom = 17;

    /**
     * Non-null only while playback is scheduled; the play button checks it so a second timer is
     * never started on top of the first.
     */
    Timer timer_dayroad = null;

    private AlertDialog alertDialog = null;// 詢問對話窗
    private Dialog dialog = null;
    private ProgressDialog MsgDialog = null;
    int currListViewType = 0;// 0=未定義 1=定位記錄 2=事件記錄
    private int disPlayWidth;// 裝置螢幕高
    private LinearLayout.LayoutParams rl_title_contentParams;
    private RelativeLayout.LayoutParams slideListViewParams;
    private RelativeLayout rl_title_content;
    private LinearLayout slideListView_layout;

    private RelativeLayout routeListViewRoot;
    private RelativeLayout eventListViewRoot;
    private List<Bitmap> rootBitmapList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 設置頁面呈現
        super.setContentView(R.layout.activity_google_carlocation_map);
        initLoadingDialog();//初始化讀取提示中視窗
        // Messages in the 1000 range go to processhandler; the data-bearing cases 0 to 5 go to
        // handler below.
        processhandler.sendEmptyMessage(1001);
        // init must run before the extras are read, because the following lines write into the
        // text views it looks up.
        init();
        Intent intshow = super.getIntent();
        // Without extras nothing is loaded and the map stays at its default view with empty lists.
        if (intshow.getExtras() != null) {
            processhandler.sendEmptyMessage(1001);

            // infoDto is dereferenced at once, so both serializable extras are required whenever
            // any extra is present.
            conDto = (CarLocationConDto) intshow.getSerializableExtra("carLocationConDto");
            infoDto = (CarInfoDto) intshow.getSerializableExtra("carInfoDto");
            driverNo = infoDto.getDriverNo();
            String timetext = intshow.getStringExtra("timetext");
            showEvent = intshow.getBooleanExtra("showEvent", false);
            showAdasevent = intshow.getBooleanExtra("showAdasEvent",false);
            txt_CarNo.setText(conDto.getCarNo() + " ");
            txt_DriverNo.setText(driverNo);
            txt_Day.setText(conDto.getDate() + " ");
            txt_Time.setText(timetext);

            EPHDto = new EventPictureHisDto();
            // With getAllDay "1" the explicit start and end strings are used: dashes, spaces and
            // colons are stripped and the first 12 characters kept, so a value shaped yyyy-MM-dd
            // HH:mm:ss becomes yyyyMMddHHmm.
            if (conDto.getAllDay().equals("1")) {
                EPHDto.setStartTime(conDto.getStartTime().replace("-", ""));
                EPHDto.setStartTime(EPHDto.getStartTime().replace(" ", ""));
                EPHDto.setStartTime(EPHDto.getStartTime().replace(":", ""));
                EPHDto.setStartTime(EPHDto.getStartTime().substring(0, 12));
                EPHDto.setEndTime(conDto.getEndTime().replace("-", ""));
                EPHDto.setEndTime(EPHDto.getEndTime().replace(" ", ""));
                EPHDto.setEndTime(EPHDto.getEndTime().replace(":", ""));
                EPHDto.setEndTime(EPHDto.getEndTime().substring(0, 12));
            } else {
                // Otherwise the chosen date is queried from 0000 to 2359 of that day.
                String date = conDto.getDate();
                EPHDto.setStartTime(date.replace("-", "") + "0000");
                EPHDto.setEndTime(date.replace("-", "") + "2359");
            }
            EPHDto.setIPNO(conDto.getIPNO());
            EPHDto.setCheckKey(conDto.getCheckKey());
            EPHDto.setCompNo(conDto.getCompNo());
            EPHDto.setSubCompNo(conDto.getSubCompNo());
            EPHDto.setUserID(currentLoginInfo.userID);
            EPHDto.setUserLevel(conDto.getUserLevel());

            // Network work runs off the main thread; results reach the views only through handler
            // and processhandler messages.
            Thread loadTask = new Thread() {
                @Override
                public void run() {
                    String result = "";

                    CarLocationDao CLDao = new CarLocationDao(context);
                    // An offline device takes the same ConnectionError path as a failed request.
                    if (CheckNetworkConnected()) {
                        result = CLDao.getCarLocationInfo(conDto);
                    } else {
                        result = "ConnectionError";
                    }

                    // The DAO returns either a sentinel string (timeout, error, NoData,
                    // ConnectionError) or a JSON envelope; sentinels are matched first so they
                    // never reach Gson.
                    if (result.equals(AppConstant.TIMEOUT_EXCEPTION)) {
                        processhandler.sendEmptyMessage(1010);
                    } else if (result.equals("error")) {
                        String message = getResources().getString(R.string.mon_proc_ERROR_1);// 查詢錯誤
                        Message msg = Message.obtain(handler, 1, message);
                        handler.sendMessage(msg);
                    } else if (result.equals("NoData")) {
                        String message = getResources().getString(R.string.mon_proc_ERROR_2);// 查詢不到資料
                        Message msg = Message.obtain(handler, 1, message);
                        handler.sendMessage(msg);
                    } else if (result.equals("ConnectionError")) {
                        processhandler.sendEmptyMessage(1013);
                    } else {

                        Gson gson = new Gson();

                        // The envelope is parsed and its status checked with responsecheck; its
                        // data field is then turned back into JSON and parsed again as
                        // CarLocationDto.
                        RankdriverDto rankdriverDto = (RankdriverDto) gson.fromJson(result, new TypeToken<RankdriverDto>() {
                        }.getType());

                        if (rankdriverDto != null && responsecheck(rankdriverDto.getStatus())) {
                            try {
                                String json = gson.toJson(rankdriverDto.getData());

                                carLocationDto = gson.fromJson(json, new TypeToken<CarLocationDto>() {
                                }.getType());

                                // Message 0 is sent only after carLocationInfoList is assigned, so
                                // handler case 0 reads the finished list.
                                carLocationInfoList = carLocationDto.getCarLocationInfoDtos();
                                handler.sendEmptyMessage(0);
                            } catch (JsonSyntaxException e) {
                                ClientErrorReportDao acrDao = new ClientErrorReportDao(context);
                                acrDao.SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<CarLocationInfoDto> result : " + result);

                                Log.e(TAG, "JsonSyntaxException : " + e.toString());
                                // Parse failures log and send a processhandler code, but the event
                                // query below still runs when showEvent is set, because it sits
                                // outside this try.
                                processhandler.sendEmptyMessage(1009);
                            } catch (Exception e1) {
                                Log.e(TAG, "Exception : " + e1.toString());
                                processhandler.sendEmptyMessage(1004);
                            }
                        } else {
                            // A null envelope or a status rejected by responsecheck shows the same
                            // no-data dialog as a NoData result.
                            String message = getResources().getString(R.string.mon_proc_ERROR_2);// 查詢不到資料
                            Message msg = Message.obtain(handler, 1, message);
                            handler.sendMessage(msg);
                        }

                        // The picture-event query runs only after the route query returned a
                        // non-sentinel response and only when the caller asked for events.
                        if (showEvent) {
                            Thread loadTask = new Thread() {
                                @Override
                                public void run() {
                                    String EPDaoresult = "";

                                    EventPictureDao EPDao = new EventPictureDao(context);
                                    if (CheckNetworkConnected()) {
                                        EPDaoresult = EPDao.getImgHis(EPHDto);
                                    } else {
                                        EPDaoresult = "ConnectionError";
                                    }

                                    if (EPDaoresult.equals("ConnectionError")) {
                                        try {
                                            processhandler.sendEmptyMessage(1013);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (AppConstant.CONNECT_TIMEOUT.equals(EPDaoresult)) {
                                        processhandler.sendEmptyMessage(1005);
                                    } else if (AppConstant.TIMEOUT_EXCEPTION.equals(EPDaoresult)) {
                                        processhandler.sendEmptyMessage(1010);
                                    } else {
                                        try {
                                            Gson gson1 = new Gson();
                                            // A null Gson result makes size() throw, which lands
                                            // in the generic catch and sends 1004 instead of
                                            // message 4.
                                            eventPictureHisDataList = gson1.fromJson(EPDaoresult, new TypeToken<List<EventPictureHisDataDto>>() {
                                            }.getType());

                                            // 取得圖片
                                            rootBitmapList = new ArrayList<Bitmap>();
                                            // Pictures are fetched one after another on this
                                            // thread; a failed download is only logged, leaving
                                            // that event without a bitmap, and the loop continues.
                                            Bitmap bmp;
                                            EventPictureHisDataDto EPHDataDto;
                                            InputStream is;
                                            BufferedInputStream bis;
                                            for (int i = 0; i < eventPictureHisDataList.size(); i++) {
                                                EPHDataDto = eventPictureHisDataList.get(i);
                                                is = null;

                                                try {
                                                    URL url = new URL(EPHDataDto.getIMGUrl());
                                                    is = (InputStream) url.getContent();
                                                    bis = new BufferedInputStream(is);
                                                    bmp = BitmapFactory.decodeStream(bis);
                                                    // Each picture is scaled to 320 x 240 and stored on
                                                    // its event for the info window built in
                                                    // getInfoContents.
                                                    bmp = Bitmap.createScaledBitmap(bmp, 320, 240, false);
                                                    eventPictureHisDataList.get(i).setBitmap(bmp);
                                                } catch (Exception e) {
                                                    Log.e("qq", "loadingImg : " + e.toString());
                                                } finally {
                                                    if (is != null) {
                                                        try {
                                                            is.close();
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                }

                                                // VCCTime is expected as yyyyMMddHHmmss and reduced
                                                // to HH:mm:ss for list and marker text; a parse
                                                // failure leaves the loop for the outer catch, so
                                                // message 4 is not sent and no picture-event markers
                                                // are drawn.
                                                SimpleDateFormat vccFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                                                Date date = vccFormat.parse(EPHDataDto.getVCCTime());
                                                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                                                EPHDataDto.setFormatTime(formatter.format(date));
                                            }
                                            handler.sendEmptyMessage(4);
                                        } catch (JsonSyntaxException e) {
                                            ClientErrorReportDao acrDao = new ClientErrorReportDao(context);
                                            acrDao.SendErrorLog("JsonSyntaxException : " + e.toString() + "EPDaoresult : " + EPDaoresult);

                                            Log.e(TAG, "JsonSyntaxException : " + e.toString());
                                            processhandler.sendEmptyMessage(1011);
                                        } catch (Exception e1) {
                                            Log.e(TAG, "Exception : " + e1.toString());
                                            processhandler.sendEmptyMessage(1004);
                                        }
                                    }
                                    // 1002 is sent whether the event query succeeded or failed.
                                    processhandler.sendEmptyMessage(1002);
                                }
                            };
                            loadTask.start();
                        } else {
                            processhandler.sendEmptyMessage(1002);
                        }
                    }
                }
            };
            loadTask.start();
            // The ADAS query starts at once on its own thread, in parallel with the route load, so
            // handler cases 0, 4 and 5 can arrive in any order.
            if (showAdasevent){
                Thread AdasloadTask = new Thread(){
                    @Override
                    public void run() {
                        String Adasresult="";

                        EventPictureDao EPDao = new EventPictureDao(context);
                        if(CheckNetworkConnected()){
                            Adasresult = EPDao.getAdasImgHis(EPHDto);
                        } else{
                            Adasresult = "ConnectionError";
                        }

                        if(Adasresult.equals("ConnectionError")){
                            try {
                                processhandler.sendEmptyMessage(1013);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else if(AppConstant.CONNECT_TIMEOUT.equals(Adasresult)){
                            processhandler.sendEmptyMessage(1005);
                        }else if(AppConstant.TIMEOUT_EXCEPTION.equals(Adasresult)){
                            processhandler.sendEmptyMessage(1010);
                        }else {
                            try {
                                Gson gson1 = new Gson();
                                // A parse failure leaves eventAdasHisDataList unchanged, null on
                                // first load, so the check below sends no message 5.
                                eventAdasHisDataList = gson1.fromJson(Adasresult,new TypeToken<List<EventAdasHisDataDto>>(){}.getType());
                                Log.d("Adasresult:",Adasresult);
                            }catch (JsonSyntaxException jse) {
                                ClientErrorReportDao acrDao = new ClientErrorReportDao(context);
                                acrDao.SendErrorLog("JsonSyntaxException : " + jse.toString() + "EPDaoresult : " + Adasresult);

                                Log.e(TAG, "JsonSyntaxException : " + jse.toString());
                                processhandler.sendEmptyMessage(1014);
                            }catch (Exception e){
                                Log.e(TAG, "Exception : " + e.toString());
                                processhandler.sendEmptyMessage(1004);
                            }
                            // Message 5 is skipped for a null or empty list, so no ADAS markers or
                            // list entries are created.
                            if (eventAdasHisDataList!=null&&eventAdasHisDataList.size()>0){
                                handler.sendEmptyMessage(5);
                            }
                        }
                        processhandler.sendEmptyMessage(1002);
                    }
                };
                AdasloadTask.start();
            }else {
                processhandler.sendEmptyMessage(1002);
            }
        }

        // The play listener is attached here, after init has looked up result_imgbt_play.
        result_imgbt_play.setOnClickListener(result_imgbt_playlistener);
    }

    @Override
    protected void onDestroy() {
        // Cancels the playback timer before teardown so its thread stops posting message 3 to a
        // finishing activity.
        TimerStop();
        super.onDestroy();
    }

    private void init() {
        // The designed panel height is read before showSlideListView runs; since slideListIsShow
        // starts true, that first call collapses the panel to zero height.
        slideListView_layout = findViewById(R.id.rl_slideListView);
        slideListViewParams = (RelativeLayout.LayoutParams) slideListView_layout.getLayoutParams();
        slideListViewheight = slideListViewParams.height;
        imgbtn_slideListView = findViewById(R.id.imgbtn_slideListView);
        showSlideListView();
        imgbtn_slideListView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showSlideListView();
            }
        });
        rl_title_content = findViewById(R.id.rl_title_content);
        rl_title_contentParams = (LinearLayout.LayoutParams) rl_title_content.getLayoutParams();
        rl_title_contentViewheight = rl_title_contentParams.height;

        //取得裝置螢幕高
        Display device = getWindowManager().getDefaultDisplay();
        // showListView subtracts the title bar's layout height from this value to size the
        // full-height list.
        disPlayWidth = device.getHeight();
        txt_CarNo = findViewById(R.id.txt_CarNo);
        txt_DriverNo = findViewById(R.id.txt_DriverNo);
        txt_Day = findViewById(R.id.txt_Day);
        txt_Time = findViewById(R.id.txt_Time);
        Starttime = findViewById(R.id.txt_Starttime);
        txt_Interval = findViewById(R.id.txt_Interval);
        // 拉拉棒時間文字
        txtSeekBarSTime = findViewById(R.id.txtSeekBarSTime);
        txtSeekBarETime = findViewById(R.id.txtSeekBarETime);
        txtSeekBarNowTime = findViewById(R.id.txtSeekBarNowTime);
        // 初始化ListView
        routeListViewRoot = findViewById(R.id.routeListViewRoot);
        eventListViewRoot = findViewById(R.id.eventListViewRoot);
        carEventList = findViewById(R.id.eventList);
        // Row positions map to whichever list currently backs the adapter, chosen by adason, so
        // adason and the adapter must change together. PY becomes latitude and PX longitude, the
        // same as for route points.
        carEventList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventPictureHisDataDto EPHDataDto = new EventPictureHisDataDto();
                if(adason == 0) {
                    EPHDataDto = eventPictureHisDataList.get(position);
                }else {
                    EPHDataDto = AdaseventPictureHisDataList.get(position);
                }
                LatLng EventLatLng = new LatLng(Double.parseDouble(EPHDataDto.getPY()), Double.parseDouble(EPHDataDto.getPX()));

                selectItemAction(EventLatLng);
                if (TextListIsShow) {
                    hiddenListView();
                }
            }
        });
        carLocationList = findViewById(R.id.CarLocationList);
        // Tapping a route row stops playback and jumps to that point; setProgress also redraws
        // through the seek bar listener when the value changes, and the explicit LoadedPoint and
        // DrawDayRoadLine calls cover the case where it does not.
        carLocationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isPlay) {
                    stopLocationPlay();
                }
                seekBar1.setProgress(position);
                LoadedPoint = position;
                DrawDayRoadLine();
                Log.d(TAG, "carLocationList TextListIsShow : " + TextListIsShow);
                if (TextListIsShow) {
                    hiddenListView();
                }
            }
        });

        // The map arrives asynchronously; map stays null until onMapReady, and all drawing code
        // depends on it being set.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.google_map);
        mapFragment.getMapAsync(this);

        // 拉拉棒
        seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
        // 按鈕
        result_imgbt_play = (ImageButton) findViewById(R.id.result_imgbt_play);
        // The three playback buttons switch between their on and off images to show the state:
        // play lit while playing, pause lit while paused, stop lit after a rewind.
        result_imgbt_pause = (ImageButton) findViewById(R.id.result_imgbt_pause);
        result_imgbt_stop = (ImageButton) findViewById(R.id.result_imgbt_stop);


        result_button_maptype = (Button) findViewById(R.id.result_button_maptype);
        // 列表按鈕
        result_button_textroad = (Button) findViewById(R.id.result_button_textroad);
        result_button_textevent = (Button) findViewById(R.id.result_button_text_event);

        seekBar1.setOnSeekBarChangeListener(seekbar_carlocationpross);
        result_button_maptype.setOnClickListener(result_button_maptypelistener);
        // Shows the route list and hides the event list inside the same panel; showTextListView
        // decides whether the panel opens, closes or stays, from the current state and the list
        // type last shown.
        result_button_textroad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                eventListViewRoot.setVisibility(View.GONE);
                routeListViewRoot.setVisibility(View.VISIBLE);
                showTextListView(TextListIsShow, 1);
            }
        });
        // Same as the route button but for the event list, which appears only once handler case 4
        // or 5 has made this button visible.
        result_button_textevent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventListViewRoot.setVisibility(View.VISIBLE);
                routeListViewRoot.setVisibility(View.GONE);
                showTextListView(TextListIsShow, 2);
            }
        });

        // While the full-height list is open the back button only closes it; otherwise it leaves
        // the screen.
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextListIsShow) {
                    hiddenListView();
                } else {
                    finish();
                }
            }
        });

        result_imgbt_pause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stopLocationPlay();
            }
        });

        // Stop rewinds to the first point: the timer is cancelled, LoadedPoint set to 0 and the
        // car redrawn there, then the seek bar moved to 0, whose listener redraws again since
        // isPlay is false.
        result_imgbt_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result_imgbt_play.setImageResource(R.drawable.play_off);
                result_imgbt_pause.setImageResource(R.drawable.pause_off);
                result_imgbt_stop.setImageResource(R.drawable.stop);

                isPlay = false;
                TimerStop();

                LoadedPoint = 0;
                DrawDayRoadLine();
                seekBar1.setProgress(LoadedPoint);
            }
        });

    }

    /**
     * Pausing keeps LoadedPoint, so pressing play resumes from the same point.
     */
    private void stopLocationPlay() {
        result_imgbt_play.setImageResource(R.drawable.play_off);
        result_imgbt_pause.setImageResource(R.drawable.pause);
        result_imgbt_stop.setImageResource(R.drawable.stop_off);

        isPlay = false;
        TimerStop();
    }

    /**
     * Places the car marker on points[LoadedPoint], updates its heading icon, time label and list
     * highlight, and centres the camera there. During playback the index is advanced first, so
     * each timer tick moves one point; with 3 points a tick at index 2 makes it 3, equal to
     * points.size(), which stops the timer and resets the buttons without drawing. LoadedPoint
     * then stays at the size, so the play button shows its message until the user seeks or presses
     * stop.
     */
    public void DrawDayRoadLine() {
        if (points == null) {
            return;
        }

        if (isPlay) {
            LoadedPoint++;
        }

        if (LoadedPoint == points.size()) {
            isPlay = false;
            TimerStop();

            result_imgbt_play.setImageResource(R.drawable.play_off);
            result_imgbt_pause.setImageResource(R.drawable.pause_off);
            result_imgbt_stop.setImageResource(R.drawable.stop_off);

            return;
        }
        LatLng mapPoint = points.get(LoadedPoint);
        // gprstimes supplies the label time for the same index as the point.
        txtSeekBarNowTime.setText(gprstimes.get(LoadedPoint));
        if (isPlay) {
            // The bar is moved here only during playback, where the isPlay check in its listener
            // keeps this change from redrawing a second time; outside playback the caller already
            // set the progress.
            seekBar1.setProgress(LoadedPoint);
        }

        // AddPOI in handler case 0 stores this marker right after points is filled.
        Marker marker = POIMap.get(conDto.getCarNo());
        marker.setPosition(mapPoint);
        marker.setIcon(BitmapDescriptorFactory.fromResource(CalCarAngleIcon()));// 改變車輛資訊 箭頭方向

        map.moveCamera(CameraUpdateFactory.newLatLng(mapPoint));

        // 滑順表格⋯⋯
        carLocationAdapter.notifyDataSetChanged();
        carLocationList.setSelection(LoadedPoint);
    }

    /**
     * Creates the car marker at the first route point, titled with the car number and driver, and
     * registers it in POIMap; handler case 0 calls it once. The 0.5, 0.5 anchor centres the arrow
     * image on the coordinate so each heading icon sits on the route.
     */
    public void AddPOI(LatLng mapPoint, Boolean Visible) {
        MarkerOptions options = new MarkerOptions();
        options.title(conDto.getCarNo());
        options.snippet(driverNo);
        options.position(mapPoint);
        // MarkerOptions.icon 傳入一個 BitmapDescriptor 參數
        options.anchor(0.5f, 0.5f);

        if (!angles.get(0).equals("")) {
            options.icon(BitmapDescriptorFactory.fromResource(CalCarAngleIcon()));
        }
        Marker marker = map.addMarker(options);

        marker.setVisible(Visible);

        POIMap.put(conDto.getCarNo(), marker);
    }

    /**
     * Adds one marker for a group of picture events sharing the same coordinate string. position
     * is "PX,PY", so index 1 is latitude and index 0 longitude. The marker tag is the whole group,
     * which getInfoContents and onInfoWindowClick read back.
     */
    public void AddEvent(String position, List<EventPictureHisDataDto> EPHDList) {
        String[] deviceLatlng = position.split(",");
        LatLng mPoint = new LatLng(Double.parseDouble(deviceLatlng[1]), Double.parseDouble(deviceLatlng[0]));

        // MarkerOptions.icon 傳入一個 BitmapDescriptor 參數
        String EventNo = "";
        // One event gives its number and HH:mm:ss time as title and snippet; several give the
        // fixed multi-event texts, which the default info window then shows.
        String EventTime = "";
        int MultipleEvent = 0;// 是否找到事件圖示
        BitmapDrawable bmpDraw = null;
        if (EPHDList.size() == 1) {
            EventPictureHisDataDto EPHDataDto = EPHDList.get(0);
            EventNo = EPHDataDto.getEventNo();
            EventTime = EPHDataDto.getFormatTime();
            // VccIcon is normalised by removing spaces and a .png suffix; only event_pic_03
            // selects its own drawable, and any other value, blank included, falls back to
            // event_pic_01.
            String PIC = EPHDataDto.getVccIcon();
            PIC = PIC.replace(" ", "").replace(".png", "");
            if (PIC.equals("")) {
                bmpDraw = (BitmapDrawable) getResources().getDrawable(R.drawable.event_pic_01);
            } else if (PIC.equals("event_pic_03")) {
                bmpDraw = (BitmapDrawable) getResources().getDrawable(R.drawable.event_pic_03);
            } else {
                bmpDraw = (BitmapDrawable) getResources().getDrawable(R.drawable.event_pic_01);
            }
        } else if (EPHDList.size() > 1) {
            String PIC = "";
            EventNo = getString(R.string.Multiple_event_triggers);// 事件編號
            EventTime = getString(R.string.Click_to_get_the_event_list);// 事件時間⋯⋯
            // For a group the first event with a non-blank icon decides: icons blank,
            // event_pic_03.png, other give event_pic_03; all blank gives event_pic_01.
            for (EventPictureHisDataDto EPHDataDto : EPHDList) {
                if (!EPHDataDto.getVccIcon().replace(" ", "").equals("")) {
                    PIC = EPHDataDto.getVccIcon();
                    MultipleEvent = 1;
                    break;
                } else {
                    MultipleEvent = 0;
                }
            }
            PIC = PIC.replace(" ", "").replace(".png", "");
            Log.d(TAG, "pic:" + PIC);
            if (MultipleEvent == 1) {
                if (PIC.equals("event_pic_03")) {
                    bmpDraw = (BitmapDrawable) getResources().getDrawable(R.drawable.event_pic_03);
                } else {
                    bmpDraw = (BitmapDrawable) getResources().getDrawable(R.drawable.event_pic_01);
                }
            } else {
                bmpDraw = (BitmapDrawable) getResources().getDrawable(R.drawable.event_pic_01);
            }
        }


        MarkerOptions options = new MarkerOptions();
        options.position(mPoint);
        options.title(EventNo);
        options.snippet(EventTime);
        // The drawable's bitmap is copied at its own width and height before being wrapped as the
        // marker icon.
        options.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bmpDraw.getBitmap(), bmpDraw.getBitmap().getWidth(), bmpDraw.getBitmap().getHeight(), false)));
        Log.d(TAG, "Event Poing : " + mPoint);

        Marker marker = map.addMarker(options);
        marker.setVisible(true);
        marker.setTag(EPHDList);
    }

    /**
     * Works like AddEvent for ADAS records, but always with the event_pic_04 icon, and a single
     * record shows its key name with an empty snippet. The tag is a list of EventPictureHisDataDto
     * converted from the records, each marked Adas_On "on", so the info window hides the play hint
     * and goToEventPictureActivity starts nothing for them.
     */
    public void AddAdasEvent(String position,List<EventAdasHisDataDto> Adas_EPHDList){
        String[] deviceLatlng = position.split(",");
        LatLng mPoint = new LatLng(Double.parseDouble(deviceLatlng[1]), Double.parseDouble(deviceLatlng[0]));

        //MarkerOptions.icon 傳入一個 BitmapDescriptor 參數
        String EventNo = "";
        String EventTime = "";
        BitmapDrawable bmpDraw = null;
        if (Adas_EPHDList.size() == 1) {
            EventNo = Adas_EPHDList.get(0).getKeyName();
            bmpDraw = (BitmapDrawable) getResources().getDrawable(R.drawable.event_pic_04);
        } else if (Adas_EPHDList.size() > 1) {
            String PIC = "";
            EventNo = getString(R.string.Multiple_event_triggers);//事件編號
            EventTime = getString(R.string.Click_to_get_the_event_list);//事件時間⋯⋯

            PIC = PIC.replace(" ", "").replace(".png", "");
            Log.d(TAG, "pic:" + PIC);
            bmpDraw = (BitmapDrawable) getResources().getDrawable(R.drawable.event_pic_04);
        }

        MarkerOptions options = new MarkerOptions();
        options.position(mPoint);
        options.title(EventNo);
        options.snippet(EventTime);
        options.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bmpDraw.getBitmap(), bmpDraw.getBitmap().getWidth(), bmpDraw.getBitmap().getHeight(), false)));
        Log.d(TAG, "Event Poing : " + mPoint);

        Marker marker = map.addMarker(options);
        marker.setVisible(true);
        List<EventPictureHisDataDto> pictureHisDataDtos = new ArrayList<EventPictureHisDataDto>();
        // ADAS GPSTime is expected as yyyy-MM-dd HH:mm:ss, unlike the compact picture-event time;
        // an unparseable value is logged and that entry keeps no formatted time.
        SimpleDateFormat vccFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        for (EventAdasHisDataDto e:Adas_EPHDList
        ) {
            EventPictureHisDataDto epicdto = new EventPictureHisDataDto();
            epicdto.setAddress(e.getAddress());
            epicdto.setPX(e.getPX());
            epicdto.setPY(e.getPY());
            epicdto.setAdas_On("on");
            try {
                epicdto.setFormatTime(formatter.format(vccFormat.parse(e.getGPSTime())));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            epicdto.setVCCTime(e.getGPSTime());
            epicdto.setEventNo(e.getKeyName());
            pictureHisDataDtos.add(epicdto);
        }
        marker.setTag(pictureHisDataDtos);

    }
    /**
     * Playback is stopped first so later timer ticks cannot move the camera away from the selected
     * event.
     */
    private void selectItemAction(LatLng EventLatLng) {
        stopLocationPlay();

        map.moveCamera(CameraUpdateFactory.newLatLng(EventLatLng));
    }

    /**
     * 選擇車輛角度與icon⋯⋯
     * loadedPoint(int)：聚焦點
     * angles：角度陣列
     * return int：圖片
     */
    private int CalCarAngleIcon() {
        // The heading is rounded to one of eight 45-degree sectors, with 22.5 added to centre each
        // sector on its direction: 100 degrees gives 122.5 / 45 = 2.72, index 2; 350 degrees gives
        // 372.5 / 45 = 8.27, then 8 % 8 = 0, the same as north.
        int angleindex = Double.valueOf((angles.get(LoadedPoint) + 22.5) / 45.0).intValue() % 8;

        // BtnNo 1098 always picks the stop set regardless of speed; otherwise speed 0 picks the
        // slack set and any other speed the run set. Within a set the sector index picks one of
        // eight images, with the default covering index 0; the result is a drawable resource id.
        int Mapangleimage = 0;
        if (speed.get(LoadedPoint) == 0 && BtnNo.get(LoadedPoint) != 1098) {// 怠速⋯⋯
            switch (angleindex) {
                case 1:
                    Mapangleimage = R.drawable.mapcar_slack02;
                    break;
                case 2:
                    Mapangleimage = R.drawable.mapcar_slack03;
                    break;
                case 3:
                    Mapangleimage = R.drawable.mapcar_slack04;
                    break;
                case 4:
                    Mapangleimage = R.drawable.mapcar_slack05;
                    break;
                case 5:
                    Mapangleimage = R.drawable.mapcar_slack06;
                    break;
                case 6:
                    Mapangleimage = R.drawable.mapcar_slack07;
                    break;
                case 7:
                    Mapangleimage = R.drawable.mapcar_slack08;
                    break;
                default:
                    Mapangleimage = R.drawable.mapcar_slack01;
                    break;
            }
        } else if (speed.get(LoadedPoint) != 0 && BtnNo.get(LoadedPoint) != 1098) {// 行車中
            switch (angleindex) {

                case 1:
                    Mapangleimage = R.drawable.mapcar_run02; // 東北
                    break;
                case 2:
                    Mapangleimage = R.drawable.mapcar_run03; // 正東
                    break;
                case 3:
                    Mapangleimage = R.drawable.mapcar_run04;
                    break;
                case 4:
                    Mapangleimage = R.drawable.mapcar_run05;
                    break;
                case 5:
                    Mapangleimage = R.drawable.mapcar_run06;
                    break;
                case 6:
                    Mapangleimage = R.drawable.mapcar_run07;
                    break;
                case 7:
                    Mapangleimage = R.drawable.mapcar_run08;
                    break;
                default:
                    Mapangleimage = R.drawable.mapcar_run01;// 正北
                    break;
            }
        } else if (BtnNo.get(LoadedPoint) == 1098) { // 休息中（靜止）
            int angleimg = angleindex;
            switch (angleimg) {
                case 1:
                    Mapangleimage = R.drawable.mapcar_stop02; // 東北
                    break;
                case 2:
                    Mapangleimage = R.drawable.mapcar_stop03; // 正東
                    break;
                case 3:
                    Mapangleimage = R.drawable.mapcar_stop04;
                    break;
                case 4:
                    Mapangleimage = R.drawable.mapcar_stop05;
                    break;
                case 5:
                    Mapangleimage = R.drawable.mapcar_stop06;
                    break;
                case 6:
                    Mapangleimage = R.drawable.mapcar_stop07;
                    break;
                case 7:
                    Mapangleimage = R.drawable.mapcar_stop08;
                    break;
                default:
                    Mapangleimage = R.drawable.mapcar_stop01;
                    break;
            }
        }
        return Mapangleimage;
    }

    /**
     * Toggles the bottom panel between collapsed (height 0, up arrow) and its designed height
     * (fall arrow); the changed params are set back on the view so the new height is applied.
     */
    private void showSlideListView() {

        if (slideListIsShow) {
            slideListViewParams.height = 0;
            imgbtn_slideListView.setImageResource(R.drawable.up);
            slideListIsShow = false;
        } else {
            slideListViewParams.height = slideListViewheight;
            imgbtn_slideListView.setImageResource(R.drawable.fall);
            slideListIsShow = true;
        }
        slideListView_layout.setLayoutParams(slideListViewParams);

    }

    /**
     * The TextListIsShow parameter shadows the field of the same name; callers pass the field.
     * With the panel at normal height, the same type as last time collapses it and opens full
     * height, while a different type only records the new type. With the full list open, the same
     * type closes it and the other type keeps it open; otherwise it opens.
     */
    private void showTextListView(boolean TextListIsShow, int ListViewType) {
        if (slideListIsShow) {// 若滑順列表顯示中 先隱藏然後就秀
            if (currListViewType == ListViewType) {
                showSlideListView();
                showListView();
            }
        } else if (TextListIsShow) { // 若文字列表顯示中
            if (currListViewType == ListViewType) { // 比較現在秀的是哪個listview type
                hiddenListView();
            } else {
                showListView();
            }
        } else {
            showListView();
        }
        currListViewType = ListViewType;
    }

    /**
     * Stretches the panel to screen height minus title bar height, for example 1920 - 150 = 1770
     * pixels, and marks the full list as showing and the normal panel as not.
     */
    private void showListView() {
        int DeviceHeight = disPlayWidth;
        int AppbarHight = rl_title_contentViewheight;
        slideListViewParams.height = DeviceHeight - AppbarHight;
        TextListIsShow = true;
        slideListIsShow = false;
        slideListView_layout.setLayoutParams(slideListViewParams);
    }

    /**
     * Collapses the panel fully and clears both flags, so the next press of the panel toggle
     * restores the designed height.
     */
    private void hiddenListView() {
        slideListViewParams.height = 0;
        slideListIsShow = false;
        TextListIsShow = false;
        slideListView_layout.setLayoutParams(slideListViewParams);
        imgbtn_slideListView.setImageResource(R.drawable.up);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        LatLng defaultLatLng = new LatLng(23.773286, 120.958676);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLatLng, 7.0f));
        map.setInfoWindowAdapter(this);
        map.setOnInfoWindowClickListener(this);
    }

    /**
     * Builds a new dialog on each press and keeps it in alertDialog so the radio listener can
     * dismiss it after applying the choice.
     */
    private View.OnClickListener result_button_maptypelistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AlertDialog.Builder builder = null;
            LayoutInflater factory = LayoutInflater.from(context);
            View dalogView = factory.inflate(R.layout.dialog_view_maptype, null);
            rgroup_maptype = dalogView.findViewById(R.id.rgroup_maptype);
            rgroup_maptype.setOnCheckedChangeListener(map_typelistener);
            builder = new AlertDialog.Builder(context);
            builder.setTitle(getResources().getString(R.string.Track_Maptypetitle));
            builder.setView(dalogView);
            // 將對話窗顯示於螢幕上
            alertDialog = builder.create();
            alertDialog.show();
        }
    };

    private RadioGroup.OnCheckedChangeListener map_typelistener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int ischecked) {
            // An unknown id changes nothing but still closes the dialog.
            switch (ischecked) {
                case R.id.radiobtn_maptype_1:
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
                case R.id.radiobtn_maptype_2:
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;
                case R.id.radiobtn_maptype_3:
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
                default:
                    break;
            }
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }
    };

    /**
     * Touching the bar pauses playback, so onProgressChanged then takes the bar value as the new
     * point. While playing, DrawDayRoadLine moves the bar itself and the isPlay check keeps that
     * change from redrawing twice.
     */
    private SeekBar.OnSeekBarChangeListener seekbar_carlocationpross = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            stopLocationPlay();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!isPlay) {
                LoadedPoint = seekBar1.getProgress();
                DrawDayRoadLine();
            }
        }
    };
    /**
     * Starts playback from LoadedPoint unless the route has not loaded; after the end was reached
     * (LoadedPoint equal to points.size()) it shows a message instead. The timer starts only when
     * none exists, so repeated presses do not schedule twice.
     */
    private View.OnClickListener result_imgbt_playlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (points == null) {
                return;
            }
            if (LoadedPoint < points.size()) {
                result_imgbt_play.setImageResource(R.drawable.play);
                result_imgbt_pause.setImageResource(R.drawable.pause_off);
                result_imgbt_stop.setImageResource(R.drawable.stop_off);
                if (timer_dayroad == null) {
                    isPlay = true;
                    TimeStart();
                }
            } else {
                Toast.makeText(context, getResources().getString(R.string.Track_MSG_1), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Runs on the Timer's own thread and only posts message 3, so the drawing happens on the main
     * looper.
     */
    TimerTask timertask1 = new TimerTask() {
        @Override
        public void run() {
            Message message = Message.obtain(handler, 3);
            handler.sendMessage(message);
        }
    };

    /**
     * Runs on the main looper; each message first dismisses any showing progress or error dialog,
     * and nothing is done once the activity is finishing.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }

            if (MsgDialog != null && MsgDialog.isShowing()) {
                MsgDialog.dismiss();
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            switch (msg.what) {
                case 0:// 初始化同時畫地圖

                    // Turns each record into the parallel lists and one list row. A null or empty
                    // result leaves points null, which keeps playback and seeking inert.
                    if (carLocationInfoList != null && carLocationInfoList.size() > 0) {
                        Map<String, String> mapItem;
                        Iterator<CarLocationInfoDto> carloIter = carLocationInfoList.iterator();// 將carLocationInfoDto資訊放進陣列

                        CarLocationInfoDto locationInfoDto;
                        double powerlatitude = 0, powerlongitude = 0;
                        points = new ArrayList<LatLng>();// 路線坐標點
                        angles = new ArrayList<Double>();// 角度
                        gprstimes = new ArrayList<String>();// 行車時間
                        BtnNo = new ArrayList<Integer>();
                        speed = new ArrayList<Integer>();// 車速

                        String tempbtnnoimage = "";
                        while (carloIter.hasNext()) {

                            locationInfoDto = carloIter.next();
                            // PY is used as latitude and PX as longitude when the LatLng is built
                            // below.
                            powerlatitude = Double.parseDouble(locationInfoDto.getPX());
                            powerlongitude = Double.parseDouble(locationInfoDto.getPY());

                            // 於地圖描繪路線
                            LatLng pointLatLng = new LatLng(powerlongitude, powerlatitude);
                            points.add(pointLatLng);

                            // 將角度、時間依序加入
                            angles.add(locationInfoDto.getAngle());
                            gprstimes.add(locationInfoDto.getGPSTime1());
                            BtnNo.add(locationInfoDto.getBtnNo());
                            speed.add(locationInfoDto.getSpeed());
                            // 底下列表圖的呈現
                            if (locationInfoDto.getBtnNo() == 1098) {
                                // The row icon id is stored as a string; SimpleAdapter binds a
                                // string to an ImageView by parsing it as a resource id.
                                tempbtnnoimage = String.valueOf(R.drawable.truck_stop);
                            } else {
                                if (locationInfoDto.getSpeed() == 0) {
                                    tempbtnnoimage = String.valueOf(R.drawable.truck_slack);
                                } else {
                                    tempbtnnoimage = String.valueOf(R.drawable.truck_run);
                                }
                            }
                            mapItem = new HashMap<String, String>();
                            // A GPSTime2 containing a space shows its first two space-separated
                            // parts on two lines, date above time; any further parts are dropped.
                            String formatStr = locationInfoDto.getGPSTime2();
                            String str[] = formatStr.split(" ");
                            if (str.length > 1) {
                                String GPSTime2 = str[0] + "\n" + str[1];
                                mapItem.put("GPSTime1", GPSTime2);
                            } else {
                                mapItem.put("GPSTime1", locationInfoDto.getGPSTime2());
                            }
                            mapItem.put("Addr", locationInfoDto.getAddr());
                            mapItem.put("BtnNo", tempbtnnoimage);
                            mapItem.put("Speed", locationInfoDto.getSpeed() + "km/h");

                            maplist.add(mapItem);

                        }
                        // The whole route is drawn once as a 6-pixel blue line; playback only
                        // moves the car marker along it.
                        PolylineOptions polyOpt = new PolylineOptions();
                        polyOpt.addAll(points);
                        polyOpt.width(6);
                        polyOpt.color(Color.BLUE);
                        polyline = map.addPolyline(polyOpt);
                        //    加入初始車標
                        AddPOI(points.get(0), true);
                        // AddPOI just above reads angles, speed and BtnNo at LoadedPoint, so it
                        // has to follow the loop that fills them; the camera then zooms to the
                        // first point at Zoom.
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), Zoom));
                        carLocationAdapter = new CarlocationAdapter(context, maplist, R.layout.recarlocation_list_item, new String[]{"GPSTime1", "Addr", "BtnNo", "Speed"},
                                new int[]{R.id.GPSTime1, R.id.Addr, R.id.BtnNo, R.id.Speed});

                        carLocationList.setAdapter(carLocationAdapter);
                        FristListView_P = carLocationList.getFirstVisiblePosition();
                        LastListView_P = carLocationList.getLastVisiblePosition();
                        // 設置拉桿的最大點
                        seekBar1.setMax(points.size() - 1);

                        // 設定拉拉桿頭尾時間
                        txtSeekBarSTime.setText(gprstimes.get(0));
                        // The bar's max was set to points.size() - 1, so each progress value is a
                        // valid index, and a single-point route gives max 0; the end label takes
                        // the last time.
                        txtSeekBarETime.setText(gprstimes.get(gprstimes.size() - 1));
                        txtSeekBarNowTime.setText(gprstimes.get(0));

                        // 查詢起迄時間
                        Starttime.setText(context.getResources().getString(R.string.Start_time) + " ：");
                        txt_Interval.setText(carLocationDto.getStartTime() + "~" + carLocationDto.getEndTime());
                    }
                    break;
                case 1:// 查詢錯誤
                    String message = (String) msg.obj;
                    // Error dialog whose only button closes the screen; shown only if the activity
                    // is not already finishing.
                    dialog = new AlertDialog.Builder(GoogleMapCarLocationActivity.this)
                            .setTitle(getResources().getString(R.string.fast_error_Title))
                            .setMessage(message)
                            .setNegativeButton(getResources().getString(R.string.fast_error_Submit), new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                    finish();
                                }
                            }).create();
                    if (!isFinishing()) {
                        dialog.show();
                    }

                    break;

                case 2:// 驗證碼過期
                    if(isFinishing()){
                        return;
                    }
                    Toast.makeText(GoogleMapCarLocationActivity.this, "驗證碼過期，請重新登錄！", Toast.LENGTH_SHORT).show();
                    Intent it = new Intent(GoogleMapCarLocationActivity.this, LoginActivity.class);
                    // SINGLE_TOP reuses a login screen already on top of the stack, and this
                    // screen finishes so back does not return to it.
                    it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    GoogleMapCarLocationActivity.this.startActivity(it);
                    finish();
                    break;
                case 3:// 播放軌跡⋯⋯

                    DrawDayRoadLine();
                    break;
                case 4:// 事件監測

                    // Groups picture events by the exact "PX,PY" string, so events at the same
                    // reported coordinate share one marker: three events where two share a
                    // position give two markers, one tagged with a two-item list. HashMap
                    // iteration means markers are added in no fixed order.
                    Map<String, List<EventPictureHisDataDto>> groupEventPictureHisData = new HashMap<String, List<EventPictureHisDataDto>>();

                    for (EventPictureHisDataDto eventPictureHisData : eventPictureHisDataList) {
                        // 座標相同的事件歸到同一個地圖標記
                        String key = eventPictureHisData.getPX() + "," + eventPictureHisData.getPY();

                        List<EventPictureHisDataDto> eventList = groupEventPictureHisData.get(key);

                        if (eventList == null || eventList.size() < 1) {
                            eventList = new ArrayList<EventPictureHisDataDto>();
                            eventList.add(eventPictureHisData);
                            groupEventPictureHisData.put(key, eventList);
                        } else {
                            eventList.add(eventPictureHisData);
                        }
                    }

                    Log.d(TAG, " groupEventPictureHisData : " + groupEventPictureHisData);

                    for (String key : groupEventPictureHisData.keySet()) {
                        List<EventPictureHisDataDto> epicList = groupEventPictureHisData.get(key);

                        AddEvent(key, epicList);
                    }

                    result_button_textevent.setVisibility(View.VISIBLE);
                    // adason becomes 1 when the picture list is empty; the ADAS list is used only
                    // if case 5 already built it, otherwise the empty picture list is shown until
                    // case 5 swaps the adapter.
                    if (eventPictureHisDataList != null && eventPictureHisDataList.size() == 0) {
                        adason = 1;
                    } else {
                        adason = 0;
                    }
                    eventsAdapter = new CarEventListAdapter(context, (adason == 1 && AdaseventPictureHisDataList != null) ? AdaseventPictureHisDataList : eventPictureHisDataList);
                    carEventList.setAdapter(eventsAdapter);

                    break;
                case 5:
                    // Builds AdaseventPictureHisDataList for the event list and groups the raw
                    // ADAS records by "PX,PY" for markers, as case 4 does. Because cases 4 and 5
                    // can arrive in either order, the adapter switch below only takes over when
                    // picture events are null or empty, so a non-empty picture list keeps the
                    // event list.
                    Map<String, List<EventAdasHisDataDto>> group_ada_EventList = new HashMap<String, List<EventAdasHisDataDto>>();
                    // ADAS 事件轉成列表用的資料
                    AdaseventPictureHisDataList = new ArrayList<EventPictureHisDataDto>();
                    SimpleDateFormat adasFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat adasFormatter = new SimpleDateFormat("HH:mm:ss");
                    for (EventAdasHisDataDto adaspicDtos : eventAdasHisDataList) {
                        EventPictureHisDataDto epicdto = new EventPictureHisDataDto();
                        epicdto.setPX(adaspicDtos.getPX());
                        epicdto.setPY(adaspicDtos.getPY());
                        epicdto.setAddress(adaspicDtos.getAddress());
                        epicdto.setVCCTime(adaspicDtos.getGPSTime());
                        epicdto.setEventNo(adaspicDtos.getKeyName());
                        try {
                            epicdto.setFormatTime(adasFormatter.format(adasFormat.parse(adaspicDtos.getGPSTime())));
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }
                        AdaseventPictureHisDataList.add(epicdto);

                        String adaspickey = adaspicDtos.getPX() + "," + adaspicDtos.getPY();
                        List<EventAdasHisDataDto> AdaseventList = group_ada_EventList.get(adaspickey);
                        if (AdaseventList == null || AdaseventList.size() < 1) {
                            AdaseventList = new ArrayList<EventAdasHisDataDto>();
                            AdaseventList.add(adaspicDtos);
                            group_ada_EventList.put(adaspickey, AdaseventList);
                        } else {
                            AdaseventList.add(adaspicDtos);
                        }

                    }
                    Log.d(TAG, " groupAdasEventPictureHisData : " + group_ada_EventList);

                    for (String key : group_ada_EventList.keySet()) {
                        List<EventAdasHisDataDto> Adas_epicList = group_ada_EventList.get(key);

                        AddAdasEvent(key, Adas_epicList);
                    }

                    // ADAS markers are already on the map at this point; only the event-list
                    // button and adapter depend on the checks below.
                    if (eventAdasHisDataList.size() > 0) {
                        result_button_textevent.setVisibility(View.VISIBLE);
                        if (eventPictureHisDataList != null) {
                            if (eventPictureHisDataList.size() == 0) {
                                eventsAdapter = new CarEventListAdapter(context, AdaseventPictureHisDataList);
                                carEventList.setAdapter(eventsAdapter);
                                adason = 1;
                            }
                        } else {
                            eventsAdapter = new CarEventListAdapter(context, AdaseventPictureHisDataList);
                            carEventList.setAdapter(eventsAdapter);
                            adason = 1;
                        }
                    }
                    break;

            }
        }

    };

    private void TimeStart() {

        // The first tick comes after 1 second, then one every 2 seconds. A cancelled Timer or
        // TimerTask cannot be scheduled again, so TimerStop nulls both and this method makes fresh
        // ones.
        if (timer_dayroad == null)
            timer_dayroad = new Timer();

        if (timertask1 == null) {
            timertask1 = new TimerTask() {

                @Override
                public void run() {
                    Message message = Message.obtain(handler, 3);
                    handler.sendMessage(message);
                }
            };
        }

        if (timer_dayroad != null && timertask1 != null)
            timer_dayroad.schedule(timertask1, 1000, 2000);

    }

    /**
     * Each object is checked for null first, so repeated calls, including from onDestroy when
     * playback never started, do nothing more.
     */
    private void TimerStop() {

        if (timer_dayroad != null) {
            timer_dayroad.cancel();
            timer_dayroad = null;
        }

        if (timertask1 != null) {
            timertask1.cancel();
            timertask1 = null;
        }
    }

    /**
     * The row highlight follows LoadedPoint; both branches set a colour because recycled row views
     * keep the colour of the row they last showed.
     */
    class CarlocationAdapter extends SimpleAdapter {

        public CarlocationAdapter(Context context, List<Map<String, String>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = super.getView(position, convertView, parent);

            if (position != LoadedPoint) {
                view.setBackgroundColor(getResources().getColor(R.color.white)); // 表格底色⋯⋯
            } else {
                view.setBackgroundColor(getResources().getColor(R.color.lightgray));
            }

            return view;
        }
    }

    /**
     * The first tap on a tagged marker stores its event number in VCCNo; a later tap on a marker
     * with the same number opens EventPictureActivity with the marker position. Returning false
     * keeps the map's default behaviour of centring on the marker and opening its info window.
     * Markers without a tag, such as the car marker, are ignored.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null && marker.getTag() != null) {
            EventPictureHisDataDto dto = (EventPictureHisDataDto) marker.getTag();
            if (VCCNo.equals(dto.getVCCNo())) {

                Intent intent = new Intent(context, EventPictureActivity.class);

                Log.d(TAG, "marker : " + dto.getVCCNo());
                QuickViewInfoDto quickViewInfoDto = new QuickViewInfoDto();
                quickViewInfoDto.setIPNO(conDto.getIPNO());
                quickViewInfoDto.setCur_PX(marker.getPosition().latitude + "");
                quickViewInfoDto.setCur_PY(marker.getPosition().longitude + "");
                quickViewInfoDto.setCarNo(conDto.getCarNo());
                intent.putExtra("quickViewInfoDto", quickViewInfoDto);
                intent.putExtra("EventNo", dto.getVCCNo());
                startActivity(intent);

            } else {

                VCCNo = dto.getVCCNo();
            }

        }
        return false;
    }

    /**
     * A single-event window opens its picture screen directly; a group opens a dialog listing
     * every event with the first event's address as header, and tapping a row opens that event.
     * The dialog is a local variable, not the dialog field, so handler messages do not dismiss it.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        if (marker != null && marker.getTag() != null) {
            List<EventPictureHisDataDto> list = (List<EventPictureHisDataDto>) marker.getTag();
            if (list.size() == 1) {
                goToEventPictureActivity(list.get(0));
            } else if (list.size() > 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View carEventListView = LayoutInflater.from(context).inflate(R.layout.car_event_list, null);
                TextView titleText = carEventListView.findViewById(androidx.media.R.id.title);
                titleText.setText(getString(R.string.Select_event));
                TextView tvaddrtxt = carEventListView.findViewById(R.id.addrtxt);

                tvaddrtxt.setText(list.get(0).getAddress());
                ListView carEventListItems = carEventListView.findViewById(R.id.carEventListView);
                AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        EventPictureHisDataDto dto = list.get(position);
                        goToEventPictureActivity(dto);
                    }
                };

                ListAdapter mmultiEventsAdapter = new MultiCarEventListAdapter(context, list);
                carEventListItems.setAdapter(mmultiEventsAdapter);
                carEventListItems.setOnItemClickListener(itemClickListener);
                builder = new AlertDialog.Builder(context);
                builder.setView(carEventListView);
                AlertDialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }

    /**
     * Passes the car, driver and the event's PX/PY in a QuickViewInfoDto, plus VCCNo as EventNo;
     * entries marked Adas_On "on" never start the activity.
     */
    private void goToEventPictureActivity(EventPictureHisDataDto dto) {
        Intent intent = new Intent(context, EventPictureActivity.class);

        Log.d(TAG, "marker : " + dto.getVCCNo());
        QuickViewInfoDto quickViewInfoDto = new QuickViewInfoDto();
        quickViewInfoDto.setIPNO(conDto.getIPNO());
        quickViewInfoDto.setCur_PX(dto.getPX());
        quickViewInfoDto.setCur_PY(dto.getPY());
        quickViewInfoDto.setDriverNo(driverNo);
        quickViewInfoDto.setCarNo(conDto.getCarNo());
        intent.putExtra("quickViewInfoDto", quickViewInfoDto);
        intent.putExtra("EventNo", dto.getVCCNo());
        if(!dto.getAdas_On().equals("on")) {
            startActivity(intent);
        }
    }

    /**
     * Returning null keeps the map's default window frame, with getInfoContents supplying the
     * inner view.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * Custom content only for single-event markers: picture, time and event number, plus a play
     * hint hidden for ADAS entries. Groups and untagged markers return null, so the map shows the
     * default title and snippet, such as the multi-event texts from AddEvent.
     */
    @Override
    public View getInfoContents(Marker marker) {
        if (marker != null && marker.getTag() != null) {
            View x = getLayoutInflater().inflate(R.layout.google_map_tag_layout, null);
            ImageView icon = x.findViewById(R.id.markerPic);
            TextView title = x.findViewById(R.id.markerTitle);
            TextView snippet = x.findViewById(R.id.markerSubTitle);

            List<EventPictureHisDataDto> list = (List<EventPictureHisDataDto>) marker.getTag();
            if (list.size() < 1) {
                return null;
            } else if (list.size() == 1) {

                EventPictureHisDataDto dto = list.get(0);
                icon.setImageBitmap(dto.getBitmap());
                title.setText(dto.getFormatTime() + " " + dto.getEventNo());
               if (!dto.getAdas_On().equals("on")){
                   snippet.setVisibility(View.VISIBLE);
               }else {
                   snippet.setVisibility(View.GONE);
               }
                snippet.setText(getString(R.string.Click_to_play_the_event));
                return x;
            }
            return null;

        }
        return null;
    }

    /**
     * A first back press with the full list open only closes it and consumes the key; otherwise
     * the screen finishes and the key also goes on to onBackPressed and the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (TextListIsShow) {
                hiddenListView();
                return true;
            } else {
                finish();
            }
            this.onBackPressed();  //關閉退出
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Decodes the Google encoded-polyline format: each value is a run of characters minus 63, read
     * five bits at a time while bit 0x20 marks continuation, and each value is a delta added to
     * the running latitude or longitude. For "A@", 'A' gives 2, which is even, so +1; '@' gives 1,
     * odd, so ~0 = -1; the result is one point (0.00001, -0.00001). A string ending inside a value
     * throws StringIndexOutOfBoundsException.
     */
    private List<LatLng> decodePoly(String poly) {
        int len = poly.length();
        int index = 0;
        List<LatLng> decoded = new ArrayList<LatLng>();
        int lat = 0;
        int lng = 0;

        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit carries the sign: result 3 gives ~1 = -2, result 4 gives 2.
            int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = poly.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // lat and lng accumulate across points, so each LatLng is the sum of all deltas so far
            // divided by 1e5.
            LatLng p = new LatLng((((double) lat / 1E5)),
                    (((double) lng / 1E5)));
            decoded.add(p);
        }
        return decoded;
    }


}
