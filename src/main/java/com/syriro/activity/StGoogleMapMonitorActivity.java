/*
 * Shows one monitored storeroom unit on a Google Map beside a collapsible list of its temperature
 * and I/O device readings. It also offers a map-type choice, a phone call, an alarm reply page and
 * a view of other units inside a range circle. onCreate reads the launch extras, and init binds
 * the views, requests the map and starts the first location fetch and a one-second countdown
 * timer. Remote calls run on background threads and post result codes to the main-looper handler,
 * which applies them to views, markers, polylines and the circle. Handler cases that draw use map,
 * which is set only in onMapReady.
 */
package com.syriro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.common.AppConstant;
import com.syriro.common.dbhelper.RespondDetailDBHelper;
import com.syriro.dao.ClientErrorReportDao;
import com.syriro.dao.MapMonitorDao;
import com.syriro.dao.QuickViewDao;
import com.syriro.dto.AlarmReplyurldto;
import com.syriro.dto.CarLocationInfoDto;
import com.syriro.dto.DriveInfoDto;
import com.syriro.dto.MultiCarConDto;
import com.syriro.dto.QuickViewConDto;
import com.syriro.dto.QuickViewInfoDto;
import com.syriro.dto.StgooglemapurlDto;
import com.syriro.dto.StoreroomQuickViewConDto;
import com.syriro.dto.StoreroomQuickViewDto;
import com.syriro.eLocation.R;
import com.syriro.util.DateUtil;

import java.text.DecimalFormat;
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
import java.util.regex.Pattern;

/**
 * 倉庫監控定位
 * (Google Map)
 */
public class StGoogleMapMonitorActivity extends AbstractActivity implements OnMapReadyCallback {
    /**
     * Starting value of the countdown that both timer tasks decrement once per second. From 29,
     * ticks show 29 down to 1 and the tick that finds 0 reloads. The reload resets timeup to 29
     * and the task's own decrement then leaves 28, so later cycles show 28 down to 1 before
     * reloading.
     */
    private static final int DEFAULT_YIMEUP = 29;

    /**
     * Rows from the quick-view reply parsed in reloadMap_Single. Only the row whose IPNO equals
     * this activity's IPNO is used, to pick up its current temperature.
     */
    private ArrayList<QuickViewInfoDto> arrayList;


    MapFragment mapFragment;

    /**
     * Backs temperatureList and reads TemperturesArr and IODevicesArr directly, so handler case 9
     * sets the adapter again after those lists are replaced.
     */
    private TemperatureAdapter temperatureAdapter;

    /**
     * Temperature text taken from the matching quick-view row; handler case 1 turns a null into an
     * empty string.
     */
    private String temperature_Of_Sensor;

    private ListView temperatureList = null;

    private LinearLayout slideListView_layout;
    /**
     * Layout params of the sliding panel, edited in place by showSlideListView.
     * slideListViewheight keeps the height from the layout so the panel can be restored after
     * being collapsed to zero.
     */
    private RelativeLayout.LayoutParams slideListViewParams;
    private int slideListViewheight = 0;

    /**
     * The panel starts expanded, and each tap of imgbtn_slideListView flips this flag.
     */
    private boolean slideListIsShow = true;

    private TextView text_carid = null, text_name = null, text_address = null, text_time = null, starttime = null, startimetitle = null, keeptime = null, refresh_count = null;
    private Button mon_button_maptype = null, mon_button_dayroad = null, mon_button_sendsms = null, mon_button_multishow = null,
            btn_carmove = null;
    private ImageButton button_menu = null;

    ImageView statusimg;
    private ImageButton refreshButton;
    /**
     * timer_driverInfo drives the single-unit refresh and timer_multiCarInfo the multi-unit
     * refresh. DrawDayRoadLine cancels timer_dayroad once LoadedPoint reaches the end of points.
     */
    Timer timer_driverInfo = null, timer_multiCarInfo = null, timer_dayroad = null;
    private String StoreRoom_Name;

    /**
     * Tasks paired with the two timers. The stop methods cancel and null both, and the start
     * methods create new ones only when they are null, because a cancelled java.util.Timer cannot
     * schedule again and a TimerTask cannot be scheduled twice.
     */
    TimerTask timertask0 = null, timertask1 = null;
    /**
     * Progress dialog shown while the day route loads; handler cases 2, 5, 6 and 8 dismiss it.
     */
    private ProgressDialog MsgDialog = null;
    private MapMonitorDao mapMonitorDao;
    /**
     * Query for nearby units, built in onCreate from the login info plus IPNO. The multi-show
     * thread and reloadMap_Multi pass it to getMultiCarInfo.
     */
    private MultiCarConDto conDto = null;
    /**
     * Latest single-unit reply. init and reloadMap_Single write it on background threads, and the
     * handler, AddPOI, DrawDayRoadLine and the center button read it on the main thread.
     */
    private DriveInfoDto driveInfoDto = null;
    private String PHONE = "";
    private String Carnostr = "", CompNo, UserID, CheckKey;
    /**
     * Reply text shared by reloadMap_Single, reloadMap_Multi and the multi-show thread, which all
     * write it while holding the activity's lock. Error branches replace it with a localized
     * message, and handler case 5 shows it when a message carries no String.
     */
    private String result = null;
    /**
     * Camera target and current unit position. It is set in onCreate from CurPx/CurPy or the
     * fallback coordinates, then overwritten by each handler case 1 update; the range circle is
     * centered on it.
     */
    private LatLng InitPoint = null;
    /**
     * Holds every polyline added to the map so that switching the day route off can remove them
     * all.
     */
    private List<Polyline> polylines = new ArrayList<>();
    /**
     * Parallel lists filled by handler case 2: angles.get(i) is the heading reported at
     * points.get(i).
     */
    private ArrayList<LatLng> points = null;
    private ArrayList<String> angles = null;
    /**
     * Marker of the monitored unit, keyed by car number. AddPOI puts it, and handler cases 1 and 4
     * and DrawDayRoadLine move it.
     */
    private Map<String, Marker> POIMap = new HashMap<>();
    private String IPNO;
    private ImageButton imgbtn_slideListView = null;
    /**
     * Seconds left before the next reload. It is decremented on the timer thread, reset after each
     * reload and shown by handler case 7.
     */
    private int timeup = DEFAULT_YIMEUP;
    /**
     * Markers of other units, keyed by car number. AddOtherPOI also appends each key to
     * OtherMarkersKey, so every key in that list has a marker here and single view can hide them
     * all.
     */
    private Map<String, Marker> OtherPOIMap = new HashMap<>();
    private List<String> OtherMarkersKey = new ArrayList<>();

    private RadioButton radiobtn_maptype_1, radiobtn_maptype_2, radiobtn_maptype_3, radiobtn_singleshow, radiobtn_multishow;
    /**
     * Values 1, 2 and 3 stand for normal, hybrid and satellite, as set in map_typelistener; the
     * map-type dialog preselects the matching radio button.
     */
    private int map_type_v = 1;                       //Map圖資狀態 Default
    /**
     * While true, each handler case 1 update extends the day route with a red segment from
     * LastPoint.
     */
    private Boolean map_dayroad_v = false;         //當天路線狀態
    /**
     * Chooses which timer onResume and the refresh button use; the multi-unit task returns without
     * counting while it is false.
     */
    private Boolean map_multishow_v = false; //開啟監控其他車輛狀態
    /**
     * Index of the point from which DrawDayRoadLine starts its next segment.
     */
    private int LoadedPoint = 0;
    /**
     * End of the last drawn route segment. Case 2 sets it to the final point of the day route, and
     * each case 1 update moves it forward while the day route is on.
     */
    private LatLng LastPoint = null;

    private GoogleMap map;          //地圖物件

    /**
     * Range circle. It is created on the first multi-unit reply and removed and nulled when
     * switching back to single view, so the next multi reply creates it again.
     */
    private Circle circle = null;

    private RadioGroup rgroup_maptype, rgroup_multishow;
    String IconType = "";
    /**
     * Zoom level used by every camera move that sets a zoom.
     */
    private int Zoom = 15;

    /**
     * Holds whichever chooser dialog is open so the radio listeners can close it. dialog holds the
     * error dialog, which each reload dismisses first.
     */
    private AlertDialog alertDialog = null;
    private Dialog dialog = null;
    /**
     * Sensor rows for the list, first parsed from the launch extras and later replaced on the main
     * thread by reloadtempture.
     */
    ArrayList<StoreroomQuickViewDto.DataBean.TemperturesBean> TemperturesArr;
    ArrayList<StoreroomQuickViewDto.DataBean.IODevicesBean> IODevicesArr;

    /**
     * Storeurl is the alarm reply page filled by the background fetches, and iconstr is the alarm
     * level code ("01" to "07") that picks the status icon. Duration and starttimestr feed
     * setroominfo, and Addr is shown in the address line.
     */
    String Storeurl = "", iconstr, StoreRoom_ID = "", Store_AlarmNo = "", Duration = "", starttimestr = "", Addr = "", driverno = "";

    private View.OnClickListener button_menulistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the screen; onPause and onDestroy then stop the timers.
            StGoogleMapMonitorActivity.this.finish();
        }
    };
    /**
     * 發送訊息回應click事件
     */
    private View.OnClickListener mon_button_sendsmslistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RespondDetailDBHelper resondDetailHelper = new RespondDetailDBHelper();
            resondDetailHelper.getRespondDetail(context, 13, UserID, CompNo);
            listItem = new ArrayList<HashMap<String, Object>>();
            Log.d(TAG, "iconstr:" + iconstr);
            // An empty iconstr means no alarm level, so a toast says there is nothing to reply to.
            // Otherwise the reply page opens only once Storeurl holds a non-blank URL from a
            // background fetch; a tap before it arrives shows the no-data toast.
            if (iconstr.equals("")) {
                Toast.makeText(context, getResources().getString(R.string.storeroomfast_nowarn), Toast.LENGTH_SHORT).show();
            } else {
                if (!Storeurl.replace(" ", "").equals("")) {
                    // Hands the reply URL to RespondClickDetail_MoreDetailweb under the extra
                    // "RptUrl".
                    Intent intent = new Intent();
                    intent.setClass(context, RespondClickDetail_MoreDetailweb.class);
                    intent.putExtra("RptUrl", Storeurl);
                    startActivity(intent);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.storeroomfast_nodata), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 移動到地圖中心
     */
    private View.OnClickListener mapmovetocenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // PX is taken as longitude and PY as latitude, and LatLng takes latitude first;
            // newLatLng keeps the current zoom. This needs driveInfoDto from a first successful
            // fetch.
            Double lon = Double.valueOf(driveInfoDto.getPX()).doubleValue();// 經度
            Double lat = Double.valueOf(driveInfoDto.getPY()).doubleValue();// 緯度
            LatLng myLatlng = new LatLng(lat, lon);
            map.moveCamera(CameraUpdateFactory.newLatLng(myLatlng));
        }
    };
    /**
     * 更變地圖種類點擊事件
     */
    private View.OnClickListener mon_button_maptypelistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            //建立Dialog視窗物件，把XML佈局給放進去
            View dialogView = LayoutInflater.from(StGoogleMapMonitorActivity.this).inflate(R.layout.dialog_view_maptype, null);
            //找到dialogView裡的控制項
            rgroup_maptype = (RadioGroup) dialogView.findViewById(R.id.rgroup_maptype);
            radiobtn_maptype_1 = (RadioButton) dialogView.findViewById(R.id.radiobtn_maptype_1);
            radiobtn_maptype_2 = (RadioButton) dialogView.findViewById(R.id.radiobtn_maptype_2);
            radiobtn_maptype_3 = (RadioButton) dialogView.findViewById(R.id.radiobtn_maptype_3);

            // The radio matching map_type_v is checked before the checked-change listener is
            // attached below, so preselecting does not change the map.
            switch (map_type_v) {
                case 1:
                    radiobtn_maptype_1.setChecked(true);
                    break;
                case 2:
                    radiobtn_maptype_2.setChecked(true);
                    break;
                case 3:
                    radiobtn_maptype_3.setChecked(true);
                    break;
            }

            //點選指定的項目後會關閉後消失
            View.OnClickListener onclickchoose = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != alertDialog) {
                        alertDialog.dismiss();
                    }
                }
            };
            // Clicking the radio that is already checked raises no checked-change event, so these
            // click listeners close the dialog in that case too.
            radiobtn_maptype_1.setOnClickListener(onclickchoose);
            radiobtn_maptype_2.setOnClickListener(onclickchoose);
            radiobtn_maptype_3.setOnClickListener(onclickchoose);

            rgroup_maptype.setOnCheckedChangeListener(map_typelistener);//切換地圖圖資種類

            AlertDialog.Builder builder = new AlertDialog.Builder(StGoogleMapMonitorActivity.this);
            builder.setTitle(getResources().getString(R.string.Track_Maptypetitle));
            builder.setView(dialogView);
            // A new dialog is built on every tap and stored in alertDialog, replacing the previous
            // reference.
            alertDialog = builder.create();
            // Skips showing the dialog while the activity is finishing.
            if (!isFinishing())
                alertDialog.show();
        }
    };
    /**
     * 撥打電話點擊事件
     */
    private View.OnClickListener mon_button_dayroadlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null PHONE does nothing, an empty one shows a toast, and any other value is passed
            // to callPhone.
            if (!(PHONE == null)) {
                if (!"".equals(PHONE) && PHONE.length() > 0) {
                    callPhone(PHONE);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.fast_noPhone), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 多車顯示點擊事件
     */
    private View.OnClickListener mon_button_multishowlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //建立Dialog視窗物件，把XML佈局給放進去
            View dialogView = LayoutInflater.from(StGoogleMapMonitorActivity.this).inflate(R.layout.dialog_view_multishow, null);

            //找到dialogView裡的控制項
            rgroup_multishow = (RadioGroup) dialogView.findViewById(R.id.rgroup_multishow);
            radiobtn_singleshow = (RadioButton) dialogView.findViewById(R.id.radiobtn_singleshow);
            // The single-view radio label is replaced with the storeroom wording from resources.
            radiobtn_singleshow.setText(getResources().getString(R.string.storeroom_sigle_show));
            radiobtn_multishow = (RadioButton) dialogView.findViewById(R.id.radiobtn_multishow);

            // Preselects from map_multishow_v before map_multishowlistener is attached, so opening
            // the dialog does not restart the timers.
            if (map_multishow_v == true)
                radiobtn_multishow.setChecked(true);
            else
                radiobtn_singleshow.setChecked(true);

            rgroup_multishow.setOnCheckedChangeListener(map_multishowlistener);//切換開啟其他監控車輛

            AlertDialog.Builder builder = new AlertDialog.Builder(StGoogleMapMonitorActivity.this);
            builder.setTitle(getResources().getString(R.string.mon_POP_MSG_1));
            builder.setView(dialogView);
            alertDialog = builder.create();
            if (!isFinishing())
                alertDialog.show();
        }
    };

    /**
     * 切換地圖
     */
    private RadioGroup.OnCheckedChangeListener map_typelistener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            //確認哪個RadioButton被選擇
            switch (checkedId) {
                case R.id.radiobtn_maptype_1: //街道
                    // Records the choice so the next dialog preselects it; map must already be set
                    // by onMapReady.
                    map_type_v = 1;
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;

                case R.id.radiobtn_maptype_2:  //混合
                    map_type_v = 2;
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;

                case R.id.radiobtn_maptype_3: //衛星
                    map_type_v = 3;
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
            }
            // Closes the chooser after any selection.
            if (null != alertDialog) {
                alertDialog.dismiss();
            }
        }
    };

    /**
     * 開啟當天路線Handler
     */
    private RadioGroup.OnCheckedChangeListener map_dayroadlistener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Both timers stop first. Only handler case 2 restarts the single timer, after a
            // non-empty route arrives, so after an error reply or switching the route off no timer
            // runs until onResume or another choice starts one.
            TimerStop_Single();
            TimerStop_Multi();
            switch (checkedId) {
                case R.id.radiobtn_dayroad_off:
                    map_dayroad_v = false;

                    //清除路線軌跡
                    for (Polyline line : polylines) {
                        line.remove();
                    }
                    polylines.clear();

                    break;
                case R.id.radiobtn_dayroad_on:
                    map_dayroad_v = true;

                    // The progress dialog stays until case 2, 5, 6 or 8 dismisses it.
                    if (!isFinishing())
                        MsgDialog = ProgressDialog.show(StGoogleMapMonitorActivity.this,
                                getResources().getString(R.string.mon_procing),
                                getResources().getString(R.string.Track_MSG_2));

                    //建立執行緒取得查詢當日路線
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            String result; // this thread's own reply, apart from the shared field
                            if (CheckNetworkConnected()) {
                                result = mapMonitorDao.getDayInfo(IPNO, CheckKey);
                            } else {
                                result = "ConnectionError";
                            }

                            // Replies map to handler codes: AppConstant.TIMEOUT_EXCEPTION gives 6
                            // (back to login), and "error", "NoData" and "ConnectionError" give 5
                            // with a localized message. Anything else is parsed as the day's
                            // location list.
                            if (result.equals(AppConstant.TIMEOUT_EXCEPTION)) {
                                //session time out
                                handler.sendEmptyMessage(6);
                            } else if (result.equals("error")) {
                                result = getResources().getString(R.string.mon_proc_ERROR_1); //作業異常, 請重試一次
                                handler.sendMessage(Message.obtain(handler, 5, result));
                            } else if (result.equals("NoData")) {
                                result = getResources().getString(R.string.mon_proc_ERROR_2); //查無資料
                                handler.sendMessage(Message.obtain(handler, 5, result));
                            } else if (result.equals("ConnectionError")) {
                                result = getResources().getString(R.string.fast_error_2); //網路連線問題
                                handler.sendMessage(Message.obtain(handler, 5, result));
                            } else {
                                try {
                                    // A JsonSyntaxException is reported with the raw reply and
                                    // sent to processhandler as 1009; any other exception goes as
                                    // 1004. Either way the finally block then posts 8 to close the
                                    // progress dialog, after case 2 when parsing succeeded.
                                    ArrayList<CarLocationInfoDto> getdata = mapMonitorDao.getDayInfo(result);
                                    // 將資料透過Handler物件送回主執行緒
                                    Message msg = Message.obtain(handler, 2, getdata);
                                    handler.sendMessage(msg);

                                } catch (JsonSyntaxException e) {
                                    new ClientErrorReportDao(context).SendErrorLog("JsonSyntaxException : " + e.toString() + "List<CarLocationInfoDto> result : " + result);
                                    Log.e(TAG, "JsonSyntaxException : " + e.toString() + "result : " + result);
                                    processhandler.sendEmptyMessage(1009);
                                } catch (Exception e) {
                                    Log.e(TAG, "Exception : " + e.toString());
                                    processhandler.sendEmptyMessage(1004);
                                } finally {
                                    //關閉進度條視窗
                                    handler.sendEmptyMessage(8);
                                }
                            }

                        }
                    };

                    // Runs on its own thread so the remote query does not block the UI thread;
                    // results come back only through handler messages.
                    Thread MultiThread = new Thread(run);
                    MultiThread.start();
                    break;
            }
            if (null != alertDialog) {
                alertDialog.dismiss();
            }
        }
    };


    /**
     * 開啟監控其他車輛Handler
     */
    private RadioGroup.OnCheckedChangeListener map_multishowlistener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            //清除原有的timer
            TimerStop_Single();
            TimerStop_Multi();

            switch (checkedId) {
                case R.id.radiobtn_singleshow:
                    map_multishow_v = false;
                    mon_button_multishow.setText(getResources().getString(R.string.storeroom_sigle_show));
                    // Hides every other unit's marker. OtherPOIMap.get finds each key because
                    // AddOtherPOI adds it to both collections.
                    for (String key : OtherMarkersKey) {
                        OtherPOIMap.get(key).setVisible(map_multishow_v);
                    }

                    //如果circle有畫出就砍掉吧!
                    if (circle != null) {
                        circle.remove();
                        circle = null;
                    }

                    //開啟單車監控的time task
                    TimeStart_Single();
                    break;

                case R.id.radiobtn_multishow:
                    map_multishow_v = true;
                    mon_button_multishow.setText(getResources().getString(R.string.pop_mult));

                    //建立執行緒取得多台車資訊
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            Log.d("qq", "conDto : " + String.valueOf(conDto));
                            // Holds the activity's monitor, the same lock that reloadMap_Single
                            // and reloadMap_Multi take, so this thread's writes to the shared
                            // result field cannot interleave with theirs.
                            synchronized (StGoogleMapMonitorActivity.this) {
                            if (CheckNetworkConnected()) {
                                result = mapMonitorDao.getMultiCarInfo(conDto);
                            } else {
                                result = "ConnectionError";
                            }
                            if (result.equals(AppConstant.TIMEOUT_EXCEPTION)) {
                                //session time out
                                handler.sendEmptyMessage(6);
                            } else if (result.equals("error")) {
                                result = getResources().getString(R.string.mon_proc_ERROR_1); //作業異常, 請重試一次
                                handler.sendMessage(Message.obtain(handler, 5, result));
                            } else if (result.equals("NoData")) {
                                result = getResources().getString(R.string.mon_proc_ERROR_2); //查無資料
                                handler.sendMessage(Message.obtain(handler, 5, result));
                            } else if (result.equals("ConnectionError")) {
                                result = getResources().getString(R.string.fast_error_2); //網路連線問題
                                handler.sendMessage(Message.obtain(handler, 5, result));
                            } else if (result.equals("Internal Server Error")) {
                                result = getResources().getString(R.string.fast_error_2); //網路連線問題
                                handler.sendMessage(Message.obtain(handler, 5, result));
                            } else {
                                try {

                                    // The parsed units go to handler case 4, which updates the
                                    // markers and the range circle.
                                    ArrayList<DriveInfoDto> getdata = mapMonitorDao.getMultiCarInfo(result);
                                    // 將資料透過Handler物件送回主執行緒
                                    Message msg = Message.obtain(handler, 4, getdata);
                                    handler.sendMessage(msg);

                                } catch (JsonSyntaxException e) {

                                    new ClientErrorReportDao(context).SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<DriveInfoDto> result : " + result);
                                    Log.e(TAG, "JsonSyntaxException : " + e.toString() + "result : " + result);

                                    processhandler.sendEmptyMessage(1009);
                                } catch (Exception e) {
                                    Log.e(TAG, "Exception : " + e.toString());
                                    processhandler.sendEmptyMessage(1004);
                                }
                            }
                            }
                            // Runs after the lock is released; reloadtempture starts its own
                            // thread for the storeroom readings.
                            reloadtempture();
                        }
                    };

                    Thread MultiThread = new Thread(run);
                    MultiThread.start();

                    //開啟多車監控的time task
                    TimeStart_Multi();
                    break;
            }
            if (null != alertDialog) {
                alertDialog.dismiss();
            }
        }
    };


    /**
     * Reset on each tap of the reply button.
     */
    private ArrayList<HashMap<String, Object>> listItem;

    /**
     * Main-looper handler through which background threads hand results to the UI. Codes: 1
     * single-unit update, 2 day route, 3 next animated segment, 4 nearby units, 5 error dialog, 6
     * session timeout, 7 countdown text, 8 close progress, 9 storeroom readings.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                //更新車輛定位、時間、地址等等
                case 1: {
                    // Labels and marker follow the unit. The first update adds the marker and
                    // centers the camera at zoom 15; later updates only move the marker and change
                    // its heading icon.
                    driveInfoDto = (DriveInfoDto) msg.obj;
                    text_carid.setText(StoreRoom_Name);
                    text_name.setText("," + driveInfoDto.getDriverNo());

                    text_time.setText(driveInfoDto.getGPSTime());

                    //經度 緯度
                    Double lon = Double.valueOf(driveInfoDto.getPX()).doubleValue();
                    Double lat = Double.valueOf(driveInfoDto.getPY()).doubleValue();
                    LatLng myLatlng = new LatLng(lat, lon);
                    InitPoint = myLatlng;

                    if (driveInfoDto.getCTypeCode().equals("1")) {
                        String[] sensorDataList = driveInfoDto.getCarMemo().replace("$", ",").split(",");
                    }

                    //如果這個POIMap遍歷到的key與最近更新得到的key相同則顯示在地圖上
                    if (POIMap.containsKey(driveInfoDto.getCarNo())) {

                        // Reuses the existing marker so repeated updates do not stack markers.
                        Marker marker = POIMap.get(driveInfoDto.getCarNo());
                        marker.setPosition(InitPoint);        //標記經緯度位置
                        marker.setVisible(true);
                        marker.setIcon(BitmapDescriptorFactory.fromResource(CalCarAngleIcon(driveInfoDto.getCTypeCode(), driveInfoDto.getAngle())));

                    } else {
                        // AddPOI keys the marker by driveInfoDto.getCarNo(), the same key tested
                        // above.
                        AddPOI(InitPoint, true);
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(InitPoint, Zoom));
                    }
                    //畫當天軌跡
                    if (map_dayroad_v) {
                        // Draws a segment from the previous end point to the new position;
                        // LastPoint then advances so the next update continues the line.
                        PolylineOptions polyOpt = new PolylineOptions();
                        polyOpt.add(LastPoint, InitPoint);
                        polyOpt.width(6);
                        polyOpt.color(Color.RED);
                        polylines.add(map.addPolyline(polyOpt));
                        LastPoint = InitPoint;
                    }

                    //畫出圓圈
                    if (map_multishow_v == true) {
                        // In multi view the circle follows the unit; case 4 creates it.
                        circle.setCenter(InitPoint);
                    }

                    if (temperature_Of_Sensor == null) {
                        temperature_Of_Sensor = "";
                    }
                    String temperature_text = temperature_Of_Sensor;

                    break;
                }

                //畫出當天車輛軌跡
                case 2:
                    try {
                        // Builds one blue polyline from the day's locations, keeping only points
                        // that differ from the one before. For PX/PY pairs (121.5, 25.0), (121.5,
                        // 25.0), (121.6, 25.1) the second is dropped and two points remain.
                        // Because lastLon and lastLat start at 0, a first point at exactly (0, 0)
                        // is also dropped.
                        List<CarLocationInfoDto> list = (List<CarLocationInfoDto>) msg.obj;

                        if (list != null && list.size() > 0) {

                            Iterator iterator = list.iterator();

                            points = new ArrayList<LatLng>();
                            angles = new ArrayList<String>();

                            double lon, lat, lastLon = 0, lastLat = 0;
                            CarLocationInfoDto locationInfoDto = null;

                            while (iterator.hasNext()) {

                                locationInfoDto = (CarLocationInfoDto) iterator.next();

                                //經緯度座標
                                lon = Double.parseDouble(locationInfoDto.getPX());
                                lat = Double.parseDouble(locationInfoDto.getPY());

                                //判斷前一筆座標資訊，和當筆座標資訊是否一致
                                //如果一致就不添加資訊
                                if (lon == lastLon && lat == lastLat)
                                    continue;

                                LatLng newPoint = new LatLng(lat, lon);

                                if (newPoint != null) {

                                    points.add(newPoint);
                                    angles.add(String.valueOf(locationInfoDto.getAngle()));
                                }

                                //記錄上次的經緯度座標
                                lastLon = lon;
                                lastLat = lat;
                            }

                            PolylineOptions polyOpt = new PolylineOptions();
                            polyOpt.addAll(points);
                            polyOpt.width(6);
                            polyOpt.color(Color.BLUE);
                            polylines.add(map.addPolyline(polyOpt));

                            // The live updates of case 1 continue the route from this final point.
                            LastPoint = points.get(points.size() - 1);

                            // Restarts the single-unit countdown that map_dayroadlistener stopped.
                            TimeStart_Single();

                            //遮罩效果消失
                            if (MsgDialog != null) {
                                MsgDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        // A failure here is only logged. The loading thread also posts 8, so the
                        // progress dialog still closes.
                        String errmsg = e.getMessage();
                        Log.d(TAG, "errmsg: " + errmsg);

                    }
                    break;

                //畫當天軌跡
                case 3:
                    DrawDayRoadLine();
                    break;

                //顯示其他在範圍內的車輛
                case 4: {
                    // Updates every unit in the reply. The circle is created once, with its radius
                    // in metres from the first unit's Range, and re-centered on InitPoint
                    // afterwards. The monitored unit updates the labels and its existing marker;
                    // other units get a 70x70 icon and are moved or added, visible only in multi
                    // view.
                    List<DriveInfoDto> driveInfoDtos = (List<DriveInfoDto>) msg.obj;
                    Double lon, lat;
                    LatLng otherLatlng;
                    if (driveInfoDtos != null && driveInfoDtos.size() > 0) {

                        Iterator iterator = driveInfoDtos.iterator();
                        while (iterator.hasNext()) {
                            DriveInfoDto infoDto = (DriveInfoDto) iterator.next();

                            lon = Double.valueOf(infoDto.getPX()).doubleValue();
                            lat = Double.valueOf(infoDto.getPY()).doubleValue();
                            otherLatlng = new LatLng(lat, lon);

                            // The radius comes from Integer.valueOf(getRange()), so Range must be
                            // whole metres: "500" draws a 500 m circle. Later replies keep that
                            // first radius.
                            if (circle == null) {
                                //畫出圓圈
                                CircleOptions forCircle = new CircleOptions()
                                        .center(InitPoint)  //圓心
                                        .radius(Integer.valueOf(infoDto.getRange()).intValue()) //設定半徑，單位為M
                                        .strokeColor(Color.RED) //設定圓圈為紅色
                                        .strokeWidth(3)
                                        .fillColor(Color.parseColor("#50ff0000"));  //填滿顏色
                                circle = map.addCircle(forCircle);
                            } else {
                                circle.setCenter(InitPoint);
                            }

                            //如果是當前查詢的車子，就用text view來呈現車子的資訊
                            if (driveInfoDto.getCarNo().equals(infoDto.getCarNo())) {

                                //如果這個POIMap遍歷到的key與最近更新得到的key相同則顯示在地圖上
                                if (POIMap.containsKey(infoDto.getCarNo())) {

                                    text_carid.setText(StoreRoom_Name);
                                    text_name.setText("," + infoDto.getDriverNo());
                                    text_address.setText(infoDto.getAddr());
                                    text_time.setText(infoDto.getGPSTime());

                                    if (infoDto.getCTypeCode().equals("1")) {
                                        String[] sensorDataList = infoDto.getCarMemo().replace("$", ",").split(",");
                                    }
                                    Marker marker = POIMap.get(infoDto.getCarNo());
                                    marker.setPosition(otherLatlng);        //標記經緯度位置
                                    marker.setVisible(true);

                                    marker.setIcon(BitmapDescriptorFactory.fromResource(CalCarAngleIcon(infoDto.getCTypeCode(), infoDto.getAngle())));
                                }
                            } else {
                                //移動範圍內的車子到新的座標點或是新增車輛到地圖中
                                if (OtherPOIMap.containsKey(infoDto.getCarNo())) {

                                    Marker othermarker = OtherPOIMap.get(infoDto.getCarNo());
                                    othermarker.setPosition(otherLatlng);        //標記經緯度位置
                                    // Existing markers are moved in place and keep the visibility
                                    // of the current view.
                                    othermarker.setVisible(map_multishow_v);
                                    othermarker.setIcon(BitmapDescriptorFactory.fromBitmap(resizeMapIcons(CalOtherCarAngleIcon(infoDto.getCTypeCode(), infoDto.getAngle(), infoDto.getIConType()), 70, 70)));
                                } else {
                                    // A new car number gets a marker through AddOtherPOI, which
                                    // also records its key.
                                    AddOtherPOI(otherLatlng, map_multishow_v, infoDto.getCarNo(), infoDto.getDriverNo(), infoDto.getFuel(),
                                            infoDto.getNow_Temperature(), infoDto.getvolt(), infoDto.getCTypeCode(), infoDto.getAngle(), infoDto.getIConType());
                                }
                            }
                        }
                    }
                    break;
                }

                //錯誤訊息
                case 5:
                    // Closes any loading dialog before deciding whether an error dialog may be
                    // shown.
                    if (MsgDialog != null) {
                        MsgDialog.dismiss();
                    }

                    // Skips the dialog when the activity is closing.
                    if (isFinishing()) {
                        return;
                    }

                    // Messages from reloadtempture and the onCreate thread arrive with an empty
                    // body and carry no text. The shared result field then supplies it: either an
                    // earlier localized error or a raw reply.
                    final String errorText = msg.obj instanceof String ? (String) msg.obj : result;
                    dialog = new AlertDialog.Builder(StGoogleMapMonitorActivity.this)
                            .setTitle(getResources().getString(R.string.fast_error_Title))
                            .setMessage(errorText)
                            .setNegativeButton(getResources().getString(R.string.fast_error_Submit),
                                    new DialogInterface.OnClickListener() {
                                        // Confirming the error closes the whole screen.
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            StGoogleMapMonitorActivity.this.finish();
                                            dialog.dismiss();
                                        }
                                    })
                            .create();
                    if (!isFinishing())
                        //作業異常, 請重試一次
                        if (!getResources().getString(R.string.mon_proc_ERROR_1).equals(errorText)) {
                            dialog.show();
                        }
                    break;

                //session time out
                case 6:
                    if (MsgDialog != null) {
                        MsgDialog.dismiss();
                    }
                    if (isFinishing()) {
                        return;
                    }

                    Toast.makeText(StGoogleMapMonitorActivity.this, getResources().getString(R.string.fast_error_1), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(StGoogleMapMonitorActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);

                    StGoogleMapMonitorActivity.this.finish();

                    break;

                //更新倒數秒數
                case 7:
                    // timeup is changed on the timer thread, so the number shown is whatever it
                    // holds when this message runs.
                    refresh_count.setText(String.valueOf(timeup));
                    break;

                //關閉進度條視窗
                case 8:
                    if (MsgDialog != null) {
                        MsgDialog.dismiss();
                    }
                    break;
                //更新倉庫資訊
                case 9:
                    text_address.setText(Addr);
                    // Setting the adapter again makes the list re-read TemperturesArr and
                    // IODevicesArr, which reloadtempture replaced through runOnUiThread before
                    // posting 9. setIcon and setroominfo then use the iconstr, Duration and
                    // starttimestr that the same thread wrote.
                    temperatureList.setAdapter(temperatureAdapter);
                    setIcon();
                    setroominfo();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_st_google_map_monitor);

        // Login values come from currentLoginInfo, supplied by AbstractActivity.
        mapMonitorDao = new MapMonitorDao(context);
        CompNo = currentLoginInfo.compNo;
        UserID = currentLoginInfo.userID;
        CheckKey = currentLoginInfo.checkKey;

        Intent intent = super.getIntent();
        // The launch parameters in this block are read only when extras exist; otherwise conDto,
        // IPNO and the sensor lists stay unset.
        if (null != intent.getExtras()) {
            conDto = new MultiCarConDto();
            conDto.setCompNo(currentLoginInfo.compNo);
            conDto.setUserID(currentLoginInfo.userID);
            conDto.setUserLevel(currentLoginInfo.userLevel);
            conDto.setSubCompNo(currentLoginInfo.subCompNo);
            conDto.setCheckKey(currentLoginInfo.checkKey);
            IconType = intent.getExtras().getString("IconType");
            IPNO = intent.getExtras().getString("IPNO");
            Carnostr = intent.getExtras().getString("CarNo");
            StoreRoom_Name = intent.getExtras().getString("StoreRoom_Name");
            StoreRoom_ID = intent.getExtras().getString("StoreRoom_ID");
            Store_AlarmNo = intent.getExtras().getString("Store_AlarmNo");
            Duration = intent.getExtras().getString("Duration");
            starttimestr = intent.getExtras().getString("starttime");
            Addr = intent.getExtras().getString("Addr");
            driverno = intent.getExtras().getString("DriverNo");
            conDto.setIPNO(IPNO);
            PHONE = intent.getExtras().getString("PHONE");

            // The given coordinates are used only when neither is "0" and neither is blank after
            // removing spaces; otherwise the map starts at the fixed fallback point.
            if (!intent.getExtras().getString("CurPx").equals("0") && !intent.getExtras().getString("CurPy").equals("0")
                    && !(intent.getExtras().getString("CurPx")).replace(" ", "").equals("") && !(intent.getExtras().getString("CurPy")).replace(" ", "").equals("")) {
                Double px = Double.valueOf(intent.getExtras().getString("CurPx")).doubleValue();
                Double py = Double.valueOf(intent.getExtras().getString("CurPy")).doubleValue();
                // LatLng takes latitude first, so CurPy comes before CurPx.
                InitPoint = new LatLng(py, px);
            } else {
                //預設座標
                Double px = Double.valueOf("120.967117").doubleValue();
                Double py = Double.valueOf("23.966680").doubleValue();
                InitPoint = new LatLng(py, px);
            }

            Gson gson = new Gson();
            // The sensor extras are JSON arrays parsed straight into the adapter's lists.
            TemperturesArr = gson.fromJson(intent.getExtras().getString("Now_Temperature"),
                    new TypeToken<List<StoreroomQuickViewDto.DataBean.TemperturesBean>>() {
                    }.getType());
            IODevicesArr = gson.fromJson(intent.getExtras().getString("IO_Devicesstr"),
                    new TypeToken<List<StoreroomQuickViewDto.DataBean.IODevicesBean>>() {
                    }.getType());
            // A room without sensors or devices is stored as gson's "null", which parses to null.
            if (TemperturesArr == null) TemperturesArr = new ArrayList<StoreroomQuickViewDto.DataBean.TemperturesBean>();
            if (IODevicesArr == null) IODevicesArr = new ArrayList<StoreroomQuickViewDto.DataBean.IODevicesBean>();

        }
        // init must run before the listeners below are set, because it looks up the buttons they
        // go on.
        init();
        // Fetches the alarm reply URL once at startup. Storeurl is set only when responsecheck
        // accepts the reply's message. Failures post an empty code 5, so the error dialog shows
        // the shared result field.
        new Thread(new Runnable() {
            @Override
            public void run() {

                AlarmReplyurldto alarmreplydto = new AlarmReplyurldto();
                alarmreplydto.setCompNo(CompNo);
                alarmreplydto.setUserID(UserID);
                alarmreplydto.setUserLevel(currentLoginInfo.userLevel);
                alarmreplydto.setStore_ID(StoreRoom_ID);
                alarmreplydto.setStore_AlarmNo(Store_AlarmNo);
                String Storeresult = "";
                QuickViewDao quickViewDao = new QuickViewDao(context);
                if (CheckNetworkConnected()) {
                    Storeresult = quickViewDao.AlarmReply_URL(alarmreplydto, currentLoginInfo.checkKey);

                } else {
                    Storeresult = "ConnectionError";
                }
                if (Storeresult.equals(AppConstant.TIMEOUT_EXCEPTION)) {
                    //session time out
                    handler.sendEmptyMessage(6);
                } else if (Storeresult.equals("error")) {
                    handler.sendEmptyMessage(5);
                } else if (Storeresult.equals("NoData")) {
                    handler.sendEmptyMessage(5);
                } else if (Storeresult.equals("ConnectionError")) {
                    handler.sendEmptyMessage(5);
                } else if (Storeresult.equals(AppConstant.TIMEOUT_EXCEPTION)) {
                    processhandler.sendEmptyMessage(1010);
                } else if (Storeresult.equals(AppConstant.CONNECT_TIMEOUT)) {
                    processhandler.sendEmptyMessage(1005);
                } else if (!"NoData".equals(Storeresult)) {
                    StgooglemapurlDto stgoolemapdto = new StgooglemapurlDto();
                    Gson googleget = new Gson();
                    try {
                        stgoolemapdto = googleget.fromJson(Storeresult, StgooglemapurlDto.class);
                        if (responsecheck(stgoolemapdto.getMsg())) {
                            // Only the first entry's reply URL is kept.
                            Storeurl = stgoolemapdto.getData().get(0).getReplyUrl();
                        }
                    } catch (JsonSyntaxException e) {
                        processhandler.sendEmptyMessage(1009);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception : " + e.toString());
                        processhandler.sendEmptyMessage(1004);
                    }
                }
            }
        }).start();

        // init's fetch thread has already started, but its code 9 message is handled on the main
        // thread only after onCreate returns, so the list and adapter exist by then.
        temperatureList = (ListView) super.findViewById(R.id.temperatureList);
        temperatureAdapter = new TemperatureAdapter(context);
        temperatureList.setAdapter(temperatureAdapter);


        slideListView_layout = (LinearLayout) findViewById(R.id.rl_slideListView);
        slideListViewParams = (RelativeLayout.LayoutParams) slideListView_layout.getLayoutParams();
        // Saves the panel height from the layout so showSlideListView can restore it.
        slideListViewheight = slideListViewParams.height;
        imgbtn_slideListView = (ImageButton) findViewById(R.id.imgbtn_slideListView);
        imgbtn_slideListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSlideListView();
            }
        });
        statusimg = (ImageView) findViewById(R.id.statusimg);
        mon_button_maptype.setOnClickListener(mon_button_maptypelistener);
        mon_button_dayroad.setOnClickListener(mon_button_dayroadlistener);
        mon_button_multishow.setOnClickListener(mon_button_multishowlistener);
        startimetitle = (TextView) findViewById(R.id.startimetitle);
        starttime = (TextView) findViewById(R.id.starttime);
        keeptime = (TextView) findViewById(R.id.keeptime);
        // ALevel fills iconstr before setIcon and setroominfo read it.
        if (null != intent.getExtras().getString("ALevel")) {
            iconstr = intent.getExtras().getString("ALevel");
        }
        setIcon();

        Log.d(TAG, "starttime:" + intent.getExtras().getString("starttime"));
        setroominfo();
        btn_carmove.setOnClickListener(mapmovetocenter);
        // The refresh button reloads at once. reloadtempture starts its own thread, and the map
        // reload gets another, since reloadMap_Single and reloadMap_Multi block on remote calls
        // and on the activity lock.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadtempture();

                new Thread(new Runnable() {
                    public void run() {
                if (map_multishow_v) {
                    reloadMap_Multi();
                } else {
                    reloadMap_Single();
                }
                    }
                }).start();
            }
        });
        //功能選單
        mon_button_sendsms.setOnClickListener(mon_button_sendsmslistener);
        button_menu.setOnClickListener(button_menulistener);
    }

    /**
     * 抓取控制項、開啟車輛第一次定位資料(timer start)
     */
    private void init() {
        // getMapAsync calls onMapReady later, so map stays null until then.
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.google_map);
        mapFragment.getMapAsync(this);
        text_carid = (TextView) findViewById(R.id.drive_carid);
        text_name = (TextView) findViewById(R.id.drive_name);
        text_address = (TextView) findViewById(R.id.drive_address);
        text_address.setText(Addr);
        text_time = (TextView) findViewById(R.id.drive_time);
        refresh_count = (TextView) findViewById(R.id.refresh_count);
        mon_button_maptype = (Button) findViewById(R.id.mon_button_maptype);
        mon_button_dayroad = (Button) findViewById(R.id.mon_button_dayroad);
        mon_button_sendsms = (Button) findViewById(R.id.mon_button_sendsms);
        mon_button_multishow = (Button) findViewById(R.id.mon_button_multishow);
        btn_carmove = (Button) findViewById(R.id.btn_carmove);
        refreshButton = (ImageButton) findViewById(R.id.decorateimg);
        //功能選單
        button_menu = (ImageButton) findViewById(R.id.button_menu);
        //----建立執行緒(取得車輛資訊狀態(經緯度、時間、地址))----//
        Runnable run = new Runnable() {
            @Override
            public void run() {
                String result; // this thread's own reply, apart from the shared field
                if (CheckNetworkConnected()) {
                    result = mapMonitorDao.getDriveInfo(IPNO, CheckKey);
                } else {
                    result = "ConnectionError";
                }
                // Same reply-to-code mapping as the other fetches, with
                // AppConstant.CONNECT_TIMEOUT going to processhandler as 1005.
                if (result.equals(AppConstant.TIMEOUT_EXCEPTION)) {
                    //session time out
                    handler.sendEmptyMessage(6);
                } else if (result.equals("error")) {
                    result = getResources().getString(R.string.mon_proc_ERROR_1); //作業異常, 請重試一次
                    handler.sendMessage(Message.obtain(handler, 5, result));
                } else if (result.equals("NoData")) {
                    result = getResources().getString(R.string.mon_proc_ERROR_2); //查無資料
                    handler.sendMessage(Message.obtain(handler, 5, result));
                } else if (result.equals(AppConstant.TIMEOUT_EXCEPTION)) {
                    processhandler.sendEmptyMessage(1010);
                } else if (result.equals(AppConstant.CONNECT_TIMEOUT)) {
                    processhandler.sendEmptyMessage(1005);
                } else if (result.equals("ConnectionError")) {
                    result = getResources().getString(R.string.fast_error_2); //網路連線問題
                    handler.sendMessage(Message.obtain(handler, 5, result));
                } else {
                    try {
                        // driveInfoDto is assigned here on the background thread before the
                        // message is posted.
                        driveInfoDto = mapMonitorDao.getDriveInfo(result);
                        // 將資料透過Handler物件送回主執行緒
                        Message msg = Message.obtain(handler, 1, driveInfoDto);
                        handler.sendMessage(msg);
                    } catch (JsonSyntaxException e) {
                        new ClientErrorReportDao(context).SendErrorLog("JsonSyntaxException : " + e.toString() + "DriveInfoDto result : " + result);
                        Log.e(TAG, "JsonSyntaxException : " + e.toString() + "result : " + result);
                        processhandler.sendEmptyMessage(1009);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception : " + e.toString());
                        processhandler.sendEmptyMessage(1004);
                    }
                }
                // The storeroom readings load after the location reply is handled.
                reloadtempture();
            }
        };

        Thread SingleThread = new Thread(run);
        SingleThread.start();

        // The countdown starts at once, whatever the fetch returns. onResume then stops and
        // restarts it, which is why the stop methods null both the timer and the task.
        TimeStart_Single();
    }


    /**
     * 畫當天軌跡(紅色)
     */
    public void DrawDayRoadLine() {

        // Each call draws one red segment from points.get(LoadedPoint) to the next point, moves
        // the unit marker there, recenters the camera and advances LoadedPoint. When LoadedPoint
        // equals points.size(), timer_dayroad is cancelled. Uses points and angles from case 2 and
        // the marker from AddPOI.
        if (LoadedPoint == points.size()) {
            timer_dayroad.cancel();
        } else {
            LatLng MarkerPoint = points.get(LoadedPoint);
            LatLng newMarkerPoint = points.get(LoadedPoint + 1);

            PolylineOptions polyOpt = new PolylineOptions();
            polyOpt.add(MarkerPoint, newMarkerPoint);
            polyOpt.width(6);
            polyOpt.color(Color.RED);
            polylines.add(map.addPolyline(polyOpt));

            //車輛圖示依照angle移動到點
            Marker marker = POIMap.get(driveInfoDto.getCarNo());
            marker.setPosition(newMarkerPoint);        //標記經緯度位置
            // cTypeCode "1" selects the running icons for the heading at LoadedPoint, unless
            // IconType is "2".
            marker.setIcon(BitmapDescriptorFactory.fromResource(CalCarAngleIcon("1", angles.get(LoadedPoint))));

            //移動到下一個點
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(newMarkerPoint, Zoom));         //移動地圖到標記位置及放大倍率

            //增加點
            LoadedPoint++;
        }
    }

    /**
     * 選到車輛 預畫出目前位置
     */
    public void AddPOI(LatLng point, Boolean map_multi) {

        // The marker title joins StoreRoom_Name and driverno, and anchor (0.5, 0.5) centers the
        // icon on the point. The heading icon is set only when the reported angle is non-empty;
        // otherwise the map's default marker shows. The marker is keyed by
        // driveInfoDto.getCarNo().
        MarkerOptions markerOption = new MarkerOptions();

        markerOption.title(StoreRoom_Name + "," + driverno);
        markerOption.position(point);
        markerOption.anchor(0.5f, 0.5f);

        if (!driveInfoDto.getAngle().equalsIgnoreCase("")) {
            markerOption.icon(BitmapDescriptorFactory.fromResource(CalCarAngleIcon(driveInfoDto.getCTypeCode(),driveInfoDto.getAngle())));
        }

        Marker marker = map.addMarker(markerOption);
        // Visibility comes from the caller; case 1 passes true.
        marker.setVisible(map_multi);

        //加入POIMap陣列中
        POIMap.put(driveInfoDto.getCarNo(), marker);
    }

    /**
     * 顯示其他在範圍內的車輛
     */
    public void AddOtherPOI(LatLng point, Boolean visible, String carno, String driverno, String fuel, String temperature, String volt, String cTypeCode, String Angle, String IConType) {

        MarkerOptions markerOption = new MarkerOptions();

        markerOption.position(point);
        markerOption.title(carno + "," + driverno);

        // Heading icons for other units are scaled to 70x70 by resizeMapIcons.
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(resizeMapIcons(CalOtherCarAngleIcon(cTypeCode, Angle, IConType), 70, 70)));

        Marker marker = map.addMarker(markerOption);
        marker.setVisible(visible);
        // The key goes into both collections so single view can hide every other marker through
        // the list.
        OtherPOIMap.put(carno, marker);
        OtherMarkersKey.add(carno);
    }

    /**
     * 以Angle 並以8個方位分類, 輸出8個方位的箭頭
     * 判斷車輛更新回來角度,會是0~360
     */
    private int CalCarAngleIcon(String cTypeCode, String Angle) {
        Log.d(TAG, "IconType" + IconType);
        Log.d(TAG, "iconstr" + iconstr);
        Log.d(TAG, "angle" + Angle);
        // When IconType is "2", the icon shows the alarm level from iconstr and ignores the angle:
        // "01" to "07" give stnormalv2 to stnormalv8, and anything else, including empty, gives
        // stnormalv1. Otherwise the heading picks one of eight icons per state: cTypeCode 1 is
        // running, 2 is paused and any other value is stopped.
        int iconAddress = R.drawable.mapcar_slack01;
        if (IconType.equals("2")) {
            if (!iconstr.equals("")) {
                if (iconstr.equals("01")) {
                    iconAddress = R.drawable.stnormalv2;
                } else if (iconstr.equals("02")) {
                    iconAddress = R.drawable.stnormalv3;
                } else if (iconstr.equals("03")) {
                    iconAddress = R.drawable.stnormalv4;
                } else if (iconstr.equals("04")) {
                    iconAddress = R.drawable.stnormalv5;
                } else if (iconstr.equals("05")) {
                    iconAddress = R.drawable.stnormalv6;
                } else if (iconstr.equals("06")) {
                    iconAddress = R.drawable.stnormalv7;
                } else if (iconstr.equals("07")) {
                    iconAddress = R.drawable.stnormalv8;
                } else {
                    iconAddress = R.drawable.stnormalv1;
                }
            } else {
                iconAddress = R.drawable.stnormalv1;
            }
        } else {
            // Adding 22.5 centers each 45° sector on a multiple of 45, and modulo 8 folds the top
            // sector back to 0. Angle 100: (100 + 22.5) / 45 = 2.72, index 2, so a running unit
            // gets mapcar_run03. Angle 350: 372.5 / 45 = 8.27, index 8 % 8 = 0, the default icon.
            Double PI = (Double.valueOf(Angle) + 22.5) / 45.0;         //index = 角度+22.5/45(取到整數)
            int index = Double.valueOf(PI).intValue() % 8;
            // A non-numeric Angle or cTypeCode throws NumberFormatException here.
            int TypeCode = Integer.valueOf(cTypeCode).intValue();

            if (TypeCode == 1) {
                //行駛中
                switch (index) {
                    case 1:
                        iconAddress = R.drawable.mapcar_run02;
                        break;
                    case 2:
                        iconAddress = R.drawable.mapcar_run03;
                        break;
                    case 3:
                        iconAddress = R.drawable.mapcar_run04;
                        break;
                    case 4:
                        iconAddress = R.drawable.mapcar_run05;
                        break;
                    case 5:
                        iconAddress = R.drawable.mapcar_run06;
                        break;
                    case 6:
                        iconAddress = R.drawable.mapcar_run07;
                        break;
                    case 7:
                        iconAddress = R.drawable.mapcar_run08;
                        break;
                    default:
                        iconAddress = R.drawable.mapcar_run01;
                        break;
                }
            } else if (TypeCode == 2) {
                //暫停
                switch (index) {
                    case 1:
                        iconAddress = R.drawable.mapcar_slack02;
                        break;
                    case 2:
                        iconAddress = R.drawable.mapcar_slack03;
                        break;
                    case 3:
                        iconAddress = R.drawable.mapcar_slack04;
                        break;
                    case 4:
                        iconAddress = R.drawable.mapcar_slack05;
                        break;
                    case 5:
                        iconAddress = R.drawable.mapcar_slack06;
                        break;
                    case 6:
                        iconAddress = R.drawable.mapcar_slack07;
                        break;
                    case 7:
                        iconAddress = R.drawable.mapcar_slack08;
                        break;
                    default:
                        iconAddress = R.drawable.mapcar_slack01;
                        break;
                }
            } else {
                //停車
                switch (index) {
                    case 1:
                        iconAddress = R.drawable.mapcar_stop02;
                        break;
                    case 2:
                        iconAddress = R.drawable.mapcar_stop03;
                        break;
                    case 3:
                        iconAddress = R.drawable.mapcar_stop04;
                        break;
                    case 4:
                        iconAddress = R.drawable.mapcar_stop05;
                        break;
                    case 5:
                        iconAddress = R.drawable.mapcar_stop06;
                        break;
                    case 6:
                        iconAddress = R.drawable.mapcar_stop07;
                        break;
                    case 7:
                        iconAddress = R.drawable.mapcar_stop08;
                        break;
                    default:
                        iconAddress = R.drawable.mapcar_stop01;
                        break;
                }
            }
        }
        Log.d(TAG, "iconAddress2" + iconAddress);
        return iconAddress;
    }


    /**
     * 判斷其他車輛的角度 , 會是0~360
     */
    private int CalOtherCarAngleIcon(String cTypeCode, String Angle, String IConType) {
        // Uses the same eight-sector index as CalCarAngleIcon: angle 200 gives 222.5 / 45 = 4.94,
        // index 4. Angle and cTypeCode are parsed before the IConType check, so they must be
        // numeric even in the "100" case.
        Double PI = (Double.valueOf(Angle) + 22.5) / 45.0;         //index = 角度+22.5/45(取到整數)
        int index = Double.valueOf(PI).intValue() % 8;
        int TypeCode = Integer.valueOf(cTypeCode).intValue();

        // IConType "100" always uses the factory icon, whatever the state and heading.
        if (IConType.equals("100")) {
            return R.drawable.factory;
        }

        //行駛中
        if (TypeCode == 1) {
            switch (index) {
                case 0:
                    return R.drawable.othercar_run01;
                case 1:
                    return R.drawable.othercar_run02;
                case 2:
                    return R.drawable.othercar_run03;
                case 3:
                    return R.drawable.othercar_run04;
                case 4:
                    return R.drawable.othercar_run05;
                case 5:
                    return R.drawable.othercar_run06;
                case 6:
                    return R.drawable.othercar_run07;
                case 7:
                    return R.drawable.othercar_run08;
                default:
                    return R.drawable.othercar_run01;
            }
        }

        //暫停
        if (TypeCode == 2) {
            switch (index) {
                case 0:
                    return R.drawable.othercar_slack01;
                case 1:
                    return R.drawable.othercar_slack02;
                case 2:
                    return R.drawable.othercar_slack03;
                case 3:
                    return R.drawable.othercar_slack04;
                case 4:
                    return R.drawable.othercar_slack05;
                case 5:
                    return R.drawable.othercar_slack06;
                case 6:
                    return R.drawable.othercar_slack07;
                case 7:
                    return R.drawable.othercar_slack08;
                default:
                    return R.drawable.othercar_slack01;
            }
        }

        //停車
        switch (index) {
            case 0:
                return R.drawable.othercar_stop01;
            case 1:
                return R.drawable.othercar_stop02;
            case 2:
                return R.drawable.othercar_stop03;
            case 3:
                return R.drawable.othercar_stop04;
            case 4:
                return R.drawable.othercar_stop05;
            case 5:
                return R.drawable.othercar_stop06;
            case 6:
                return R.drawable.othercar_stop07;
            case 7:
                return R.drawable.othercar_stop08;
            default:
                return R.drawable.othercar_stop01;
        }
    }


    /**
     * 關閉單車timer
     */
    private void TimerStop_Single() {
        // Cancelling and nulling the timer and task makes the next TimeStart_Single build fresh
        // ones, since a cancelled Timer cannot schedule again.
        if (timer_driverInfo != null) {
            timer_driverInfo.cancel();
            timer_driverInfo = null;
        }


        if (timertask0 != null) {
            timertask0.cancel();
            timertask0 = null;
        }
    }

    /**
     * 關閉多車timer
     */
    private void TimerStop_Multi() {
        // Does the same for the multi-unit timer and task.
        if (timer_multiCarInfo != null) {
            timer_multiCarInfo.cancel();
            timer_multiCarInfo = null;
        }


        if (timertask1 != null) {
            timertask1.cancel();
            timertask1 = null;
        }
    }

    /**
     * 啟動單車timer(每30秒Reload車資訊狀態)
     */
    private void TimeStart_Single() {

        //----開啟timer start計時器(每30秒Reload車資訊狀態)----//
        if (timer_driverInfo == null) {
            // Reuses the timer and task when they are non-null. Scheduling a task that is already
            // scheduled throws IllegalStateException, so callers stop the timer first.
            timer_driverInfo = new Timer();
        }

        if (timertask0 == null) {
            timertask0 = new TimerTask() {
                @Override
                public void run() {
                    // Each tick either shows and decrements the countdown or, at 0, reloads on
                    // this timer thread. reloadMap_Single resets timeup to 29, and the decrement
                    // after it leaves 28.
                    if (timeup != 0) {
                        handler.sendEmptyMessage(7);
                        timeup--;
                    } else {
                        reloadtempture();
                        reloadMap_Single();
                        timeup--;
                    }
                }
            };
        }

        if (timer_driverInfo != null && timertask0 != null) {
            // First run after 1 s, then every 1 s.
            timer_driverInfo.schedule(timertask0, 1000L, 1000L);
        }
    }

    /**
     * Runs on the caller's thread, either the timer or the refresh thread. It is synchronized on
     * the activity, so it never overlaps reloadMap_Multi or the multi-show fetch on the shared
     * result field. It fetches the unit's location and the quick-view list, and both replies are
     * checked for failure before any parsing.
     */
    private synchronized void reloadMap_Single() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        Date now = new Date();
        String dateString = DateUtil.getFormatTime(now);
        Log.i("頁面刷新被執行了293 Single", dateString);
        // Shows the countdown value before the remote calls.
        handler.sendEmptyMessage(7);
        final QuickViewConDto quickviewCondto = new QuickViewConDto();

        quickviewCondto.setCompNo(currentLoginInfo.compNo);
        quickviewCondto.setUserID(currentLoginInfo.userID);
        quickviewCondto.setUserLevel(currentLoginInfo.userLevel);
        quickviewCondto.setSubCompNo(currentLoginInfo.subCompNo);
        quickviewCondto.setCheckKey(currentLoginInfo.checkKey);

        //----取得車輛資訊狀態(經緯度、時間、地址)----//
        String QVresult = ""; //快速查詢
        QuickViewDao quickViewDao = new QuickViewDao(context);

        if (CheckNetworkConnected()) {
            result = mapMonitorDao.getDriveInfo(IPNO, CheckKey);
            QVresult = quickViewDao.getData(quickviewCondto);
        } else {
            result = "ConnectionError";
            QVresult = "ConnectionError";
        }
        // The checks run in order, so a timeout on either reply wins over an error on the other,
        // and an error wins over no-data.
        if (result.equals(AppConstant.TIMEOUT_EXCEPTION) || QVresult.equals(AppConstant.TIMEOUT_EXCEPTION)) {
            //session time out
            handler.sendEmptyMessage(6);
        } else if (result.equals("error") || QVresult.equals("error")) {
            result = getResources().getString(R.string.mon_proc_ERROR_1); //作業異常, 請重試一次
            handler.sendMessage(Message.obtain(handler, 5, result));
        } else if (result.equals("NoData") || QVresult.equals("NoData")) {
            result = getResources().getString(R.string.mon_proc_ERROR_2); //查無資料
            handler.sendMessage(Message.obtain(handler, 5, result));
        } else if (result.equals("ConnectionError") || QVresult.equals("ConnectionError")) {
            result = getResources().getString(R.string.fast_error_2); //網路連線問題
            handler.sendMessage(Message.obtain(handler, 5, result));
        } else if (result.equals(AppConstant.TIMEOUT_EXCEPTION) || QVresult.equals(AppConstant.TIMEOUT_EXCEPTION)) {
            processhandler.sendEmptyMessage(1010);
        } else if (result.equals(AppConstant.CONNECT_TIMEOUT) || QVresult.equals(AppConstant.CONNECT_TIMEOUT)) {
            processhandler.sendEmptyMessage(1005);
        } else {
            if (!"NoData".equals(QVresult)) {

                Gson googlemapget = new Gson();

                try {
                    arrayList = googlemapget.fromJson(QVresult, new TypeToken<List<QuickViewInfoDto>>() {
                    }.getType());
                } catch (JsonSyntaxException e) {
                    new ClientErrorReportDao(context).SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<QuickViewInfoDto>　QVresult : " + QVresult);
                    Log.e(TAG, "JsonSyntaxException : " + e.toString() + "QVresult : " + QVresult);
                    processhandler.sendEmptyMessage(1009);
                } catch (Exception e) {
                    Log.e(TAG, "Exception : " + e.toString());
                    processhandler.sendEmptyMessage(1004);
                }
            } else {
                arrayList = new ArrayList<QuickViewInfoDto>();
            }
            try {
                // Looks up this unit's row by IPNO. A non-empty temperature replaces
                // temperature_Of_Sensor, an empty one keeps the previous value and a null one
                // clears it. If parsing left arrayList null, the catch below absorbs the failure.
                for (int i = 0; i < arrayList.size(); i++) {
                    if (IPNO.equals(arrayList.get(i).getIPNO())) {
                        if(arrayList.get(i).getNow_Temperature() != null){
                            if(!arrayList.get(i).getNow_Temperature().equals("")){
                                temperature_Of_Sensor = arrayList.get(i).getNow_Temperature();
                            }
                        } else {
                            temperature_Of_Sensor = "";
                        }
                    }
                }
            } catch (Exception ex) {
                ex.toString();
            }

            try {
                // The parsed location goes to handler case 1 only after temperature_Of_Sensor is
                // set.
                driveInfoDto = mapMonitorDao.getDriveInfo(result);
                // 將資料透過Handler物件送回主執行緒
                Message msg = Message.obtain(handler, 1, driveInfoDto);
                handler.sendMessage(msg);

            } catch (JsonSyntaxException e) {
                new ClientErrorReportDao(context).SendErrorLog("JsonSyntaxException : " + e.toString() + "DriveInfoDto　result : " + result);
                Log.e(TAG, "JsonSyntaxException : " + e.toString() + "QVresult : " + result);
                processhandler.sendEmptyMessage(1009);
            } catch (Exception e) {
                Log.e(TAG, "Exception : " + e.toString());
                processhandler.sendEmptyMessage(1004);
            }
        }

        //把秒數改回重新整理最大值
        timeup = DEFAULT_YIMEUP;
    }

    /**
     * Starts a thread that reads the storeroom's readings and the alarm reply URL. It parses the
     * first data entry, copies its device and temperature lists and swaps them in on the main
     * thread. It then stores the alarm level, duration, start time and address and posts 9 to
     * redraw. Failures of either reply post an empty code 5, and a timeout posts 6.
     */
    private void reloadtempture() {
        Runnable runtemp = new Runnable() {
            @Override
            public void run() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Date now = new Date();
                String dateString = DateUtil.getFormatTime(now);
                Log.i("頁面刷新被執行了293 Single", dateString);
                handler.sendEmptyMessage(7);
                StoreroomQuickViewConDto StgooglemapquickviewCondto = new StoreroomQuickViewConDto();
                StgooglemapquickviewCondto.setCompNo(CompNo);
                StgooglemapquickviewCondto.setUserID(UserID);
                StgooglemapquickviewCondto.setUserLevel(currentLoginInfo.userLevel);
                AlarmReplyurldto alarmreplydto = new AlarmReplyurldto();
                alarmreplydto.setCompNo(CompNo);
                alarmreplydto.setUserID(UserID);
                alarmreplydto.setUserLevel(currentLoginInfo.userLevel);
                alarmreplydto.setStore_ID(StoreRoom_ID);
                alarmreplydto.setStore_AlarmNo(Store_AlarmNo);
                //----取得倉庫資訊及警報回應網址----//
                String Storeresult = "", getalarmresult = "";
                QuickViewDao quickViewDao = new QuickViewDao(context);
                if (CheckNetworkConnected()) {
                    Storeresult = quickViewDao.getstoreroomData(StgooglemapquickviewCondto, currentLoginInfo.checkKey, StoreRoom_ID);
                    getalarmresult = quickViewDao.AlarmReply_URL(alarmreplydto, currentLoginInfo.checkKey);
                    Log.d(TAG, "Storeroomresult:" + Storeresult);
                } else {
                    Storeresult = "ConnectionError";
                    getalarmresult = "ConnectionError";
                }

                if (Storeresult.equals(AppConstant.TIMEOUT_EXCEPTION)) {
                    //session time out
                    handler.sendEmptyMessage(6);
                } else if (Storeresult.equals("error")) {
                    handler.sendEmptyMessage(5);
                } else if (Storeresult.equals("NoData")) {
                    handler.sendEmptyMessage(5);
                } else if (Storeresult.equals("ConnectionError")) {
                    handler.sendEmptyMessage(5);
                } else if (Storeresult.equals(AppConstant.TIMEOUT_EXCEPTION)) {
                    processhandler.sendEmptyMessage(1010);
                } else if (Storeresult.equals(AppConstant.CONNECT_TIMEOUT)) {
                    processhandler.sendEmptyMessage(1005);
                } else if (!"NoData".equals(Storeresult)) {

                    StoreroomQuickViewDto storeroomQuickViewDto = new StoreroomQuickViewDto();
                    Gson StoreRoomfast = new Gson();
                    try {
                        storeroomQuickViewDto = StoreRoomfast.fromJson(Storeresult, StoreroomQuickViewDto.class);
                        ArrayList<StoreroomQuickViewDto.DataBean.TemperturesBean> newTempertures = new ArrayList<>();
                        ArrayList<StoreroomQuickViewDto.DataBean.IODevicesBean> newIODevices = new ArrayList<>();
                        // Serializing getData() and parsing it back yields an ArrayList of
                        // DataBean. Only entry 0 is read, so an empty data list ends in the
                        // generic catch as 1004.
                        ArrayList<StoreroomQuickViewDto.DataBean> getStoreroomdata = StoreRoomfast.fromJson(
                                StoreRoomfast.toJson(storeroomQuickViewDto.getData()),
                                new TypeToken<List<StoreroomQuickViewDto.DataBean>>() {
                                }.getType());
                        for (StoreroomQuickViewDto.DataBean.IODevicesBean getIO_Devices : getStoreroomdata.get(0).getIO_Devices()) {
                            newIODevices.add(getIO_Devices);
                        }
                        for (StoreroomQuickViewDto.DataBean.TemperturesBean getTempertures : getStoreroomdata.get(0).getTempertures()) {
                            newTempertures.add(getTempertures);
                        }
                        // The lists are swapped on the main thread, where the adapter reads them.
                        // This runnable is queued before message 9, so case 9 already sees the new
                        // lists.
                        runOnUiThread(() -> {
                            TemperturesArr = newTempertures;
                            IODevicesArr = newIODevices;
                        });
                        // These fields are written on this thread and read by case 9 after the
                        // message below.
                        iconstr = getStoreroomdata.get(0).getALevel_ColorCode();
                        Duration = getStoreroomdata.get(0).getDuration();
                        starttimestr = getStoreroomdata.get(0).getStartTime();
                        Addr = getStoreroomdata.get(0).getAddr();
                        handler.sendEmptyMessage(9);

                    } catch (JsonSyntaxException e) {
                        processhandler.sendEmptyMessage(1009);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception : " + e.toString());
                        processhandler.sendEmptyMessage(1004);
                    }
                }
                // The alarm URL reply is checked separately, so a failure here can post a second
                // code 5 after one for the storeroom reply.
                if (getalarmresult.equals(AppConstant.TIMEOUT_EXCEPTION)) {
                    //session time out
                    handler.sendEmptyMessage(6);
                } else if (getalarmresult.equals("error")) {
                    handler.sendEmptyMessage(5);
                } else if (getalarmresult.equals("NoData")) {
                    handler.sendEmptyMessage(5);
                } else if (getalarmresult.equals("ConnectionError")) {
                    handler.sendEmptyMessage(5);
                } else if (getalarmresult.equals(AppConstant.TIMEOUT_EXCEPTION)) {
                    processhandler.sendEmptyMessage(1010);
                } else if (getalarmresult.equals(AppConstant.CONNECT_TIMEOUT)) {
                    processhandler.sendEmptyMessage(1005);
                } else if (!"NoData".equals(getalarmresult)) {
                    StgooglemapurlDto stgooglemapurlDto = new StgooglemapurlDto();
                    Gson getsendmsg = new Gson();


                    try {
                        stgooglemapurlDto = getsendmsg.fromJson(getalarmresult, StgooglemapurlDto.class);
                        // Here the first reply URL is stored without a responsecheck, unlike the
                        // startup fetch.
                        Storeurl = stgooglemapurlDto.getData().get(0).getReplyUrl();
                    } catch (JsonSyntaxException e) {
                        processhandler.sendEmptyMessage(1009);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception : " + e.toString());
                        processhandler.sendEmptyMessage(1004);
                    }

                }
            }
        };
        Thread tempThread = new Thread(runtemp);
        tempThread.start();
    }

    /**
     * reload地圖(多車行監控)
     */
    private synchronized void reloadMap_Multi() {

        // Runs on the timer or refresh thread under the activity lock. It fetches all units in
        // range with conDto and posts them as code 4; the branch order matches the single-unit
        // reload.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }

        Date now = new Date();
        String dateString = DateUtil.getFormatTime(now);

        Log.i("頁面刷新被執行了293 Multi", dateString);

        handler.sendEmptyMessage(7);

        //取得多台車資訊
        if (CheckNetworkConnected()) {
            result = mapMonitorDao.getMultiCarInfo(conDto);
        } else {
            result = "ConnectionError";
        }

        if (result.equals(AppConstant.TIMEOUT_EXCEPTION)) {
            //session time out
            handler.sendEmptyMessage(6);
        } else if (result.equals("error")) {
            result = getResources().getString(R.string.mon_proc_ERROR_1); //作業異常, 請重試一次
            handler.sendMessage(Message.obtain(handler, 5, result));
        } else if (result.equals("NoData")) {
            result = getResources().getString(R.string.mon_proc_ERROR_2); //查無資料
            handler.sendMessage(Message.obtain(handler, 5, result));
        } else if (result.equals("ConnectionError")) {
            result = getResources().getString(R.string.fast_error_2); //網路連線問題
            handler.sendMessage(Message.obtain(handler, 5, result));
        } else if (result.equals(AppConstant.TIMEOUT_EXCEPTION)) {
            processhandler.sendEmptyMessage(1010);
        } else if (result.equals(AppConstant.CONNECT_TIMEOUT)) {
            processhandler.sendEmptyMessage(1005);
        } else {
            try {

                ArrayList<DriveInfoDto> getdata = mapMonitorDao.getMultiCarInfo(result);
                // 將資料透過Handler物件送回主執行緒
                Message msg = Message.obtain(handler, 4, getdata);
                handler.sendMessage(msg);
            } catch (JsonSyntaxException e) {
                new ClientErrorReportDao(context).SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<DriveInfoDto>　result : " + result);
                Log.e(TAG, "JsonSyntaxException : " + e.toString() + "result : " + result);
                processhandler.sendEmptyMessage(1009);
            } catch (Exception e) {
                Log.e(TAG, "Exception : " + e.toString());
                processhandler.sendEmptyMessage(1004);
            }
        }

        //把秒數改回重新整理最大值
        timeup = DEFAULT_YIMEUP;
    }


    /**
     * 啟動多車timer(每30秒Reload車資訊狀態,並移動指定的marker)
     */
    private void TimeStart_Multi() {

        //----開啟timer start計時器(每30秒Reload車資訊狀態)----//
        if (timer_multiCarInfo == null) {
            // Uses the same create-if-null pattern as TimeStart_Single.
            timer_multiCarInfo = new Timer();
        }

        if (timertask1 == null) {
            timertask1 = new TimerTask() {
                @Override
                public void run() {
                    // While single view is active this task does nothing, so it neither counts
                    // down nor reloads.
                    if (!map_multishow_v) {
                        return;
                    }
                    if (timeup != 0) {
                        handler.sendEmptyMessage(7);
                        timeup--;
                    } else {
                        reloadtempture();
                        reloadMap_Multi();
                        timeup--;
                    }
                }
            };
        }

        if (timer_multiCarInfo != null && timertask1 != null) {
            timer_multiCarInfo.schedule(timertask1, 1000L, 1000L);
        }
    }


    /**
     * on Map Ready
     *
     * @param googleMap
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map for the handler and centers on InitPoint at zoom 15. That is the launch
        // position unless a location update has already arrived.
        map = googleMap;
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(InitPoint, Zoom));             //移動地圖到標記位置及放大倍率
        View mapView = mapFragment.getView();
        try {
            // Moves the built-in my-location control to the top right. It finds the view tagged
            // "GoogleMapMyLocationButton", and the work on its parent is posted to run later on
            // the UI thread. There the fifth child (index 4) gets square params of its own height,
            // with the left and bottom rules cleared. Any exception, such as a missing tag, is
            // printed and ignored.
            View locationButton = mapView.findViewWithTag("GoogleMapMyLocationButton");
            final ViewGroup parent = (ViewGroup) locationButton.getParent();
            parent.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                                getResources().getDisplayMetrics());
                        //將第5個子元件移到右上角
                        View _locationView = parent.getChildAt(4);
                        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(_locationView.getHeight(), _locationView.getHeight());
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0); // Disable this rule
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0); // Disable this rule
                        _locationView.setLayoutParams(rlp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下方選單，打開或關閉
     */
    private void showSlideListView() {
        // Collapses the panel to height 0 or restores the saved height, swapping the arrow icon
        // each time.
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

    public void setIcon() {
        // Maps iconstr "01" to "07" onto stnormalv2 to stnormalv8 and any other non-empty code
        // onto stnormalv1. An empty iconstr leaves 0, and setImageResource(0) shows no image.
        int iconAddress = 0;
        Log.d(TAG, "iconstr:" + iconstr);
        if (!iconstr.equals("")) {
            if (iconstr.equals("01")) {
                iconAddress = R.drawable.stnormalv2;
            } else if (iconstr.equals("02")) {
                iconAddress = R.drawable.stnormalv3;
            } else if (iconstr.equals("03")) {
                iconAddress = R.drawable.stnormalv4;
            } else if (iconstr.equals("04")) {
                iconAddress = R.drawable.stnormalv5;
            } else if (iconstr.equals("05")) {
                iconAddress = R.drawable.stnormalv6;
            } else if (iconstr.equals("06")) {
                iconAddress = R.drawable.stnormalv7;
            } else if (iconstr.equals("07")) {
                iconAddress = R.drawable.stnormalv8;
            } else {
                iconAddress = R.drawable.stnormalv1;
            }
        }
        statusimg.setImageResource(iconAddress);
    }

    public void setroominfo() {
        // The timing lines appear only while an alarm level is set and both Duration and
        // starttimestr are known; otherwise all three text views are cleared.
        if (!(iconstr.replace(" ", "").equals(""))) {
            if (Duration!=null && starttimestr != null){
                // keeptime is made visible on every call because an earlier parse failure may have
                // hidden it.
                keeptime.setVisibility(View.VISIBLE);
                String Timehour = "";
                int i = 0;
                // 包装时间以及根据Time格式的来跟所选文字进行替换
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd HH:mm:ss");
                SimpleDateFormat outputFormat = new SimpleDateFormat("HH時mm分ss秒");

                try {
                    // Duration is expected as "days HH:mm:ss", and the loop keeps the text before
                    // the last space as the day count. For "2 03:15:07" the space is at index 1,
                    // so Timehour is "2", the day part reads "2" plus the day word and the time
                    // becomes "03時15分07秒". A day count of "0" or blank is left out.
                    for (i = 0; i < Duration.length(); i++) {
                        if (i >= 1) {
                            if (Duration.substring(i - 1,i).equals(" ")) {
                                //有關天數
                                Timehour = Duration.substring(0,i-1);

                            }
                        }
                    }
                    String Date = "";
                    String Time = "";
                    if (Timehour.replace(" ", "").equals("") || Timehour.replace(" ", "").equals("0")) {
                        Date = "";
                    } else {
                        Date = Timehour + context.getResources().getString(R.string.fast_Day);
                    }
                    // A Duration that does not fit "dd HH:mm:ss", such as one with no space,
                    // throws ParseException and hides keeptime.
                    Time = outputFormat.format(inputFormat.parse(Duration));
                    Log.d("StartTime", "Time:" + Time);
                    keeptime.setText("持續" + ":" + Date + " " + Time);
                } catch (ParseException e) {
                    Log.d("error", "error:" + e.toString());
                    keeptime.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                // The start time is shown whether or not the duration parsed.
                starttime.setText("" + starttimestr);
            }else{
                startimetitle.setText("");
                starttime.setText("");
                keeptime.setText("");
            }
        } else {
            startimetitle.setText("");
            starttime.setText("");
            keeptime.setText("");
        }
    }

    /**
     * Activity onDestroy
     */
    @Override
    protected void onDestroy() {
        // Stops both timers so no task keeps posting to a destroyed screen.
        super.onDestroy();
        //清除監聽
        TimerStop_Single();
        TimerStop_Multi();
    }

    /**
     * Activity onPause
     */
    @Override
    protected void onPause() {
        // The timers pause while the screen is hidden; onResume restarts the one for the current
        // view.
        super.onPause();
        //clear時間啟動timer task
        TimerStop_Single();
        TimerStop_Multi();
    }

    /**
     * Activity onResume
     */
    @Override
    protected void onResume() {
        // Restarts the timer of the active view. Stopping first avoids scheduling a task twice.
        super.onResume();
        TimerStop_Single();
        TimerStop_Multi();
        if (map_multishow_v) {
            TimeStart_Multi();
        } else {
            TimeStart_Single();
        }
    }

    /**
     * List rows are temperatures first, then I/O devices. With 2 temperature rows and 3 devices,
     * getCount returns 5 and position 3 shows device index 1.
     */
    class TemperatureAdapter extends BaseAdapter {

        private LayoutInflater myInflater;

        public TemperatureAdapter(Context context) {
            myInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Needs both lists non-null; onCreate replaces null parses with empty lists.
            return TemperturesArr.size() + IODevicesArr.size();
        }

        @Override
        public Object getItem(int position) {
            return TemperturesArr.size() + IODevicesArr.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on each call; convertView is not reused.
            convertView = myInflater.inflate(R.layout.stgooglemaplistitem, null);
            TextView title = (TextView) convertView.findViewById(androidx.media.R.id.title);
            TextView value = (TextView) convertView.findViewById(R.id.value);
            DecimalFormat format = new DecimalFormat("#.#");
            if (position < TemperturesArr.size()) {

                title.setText(TemperturesArr.get(position).getT_Title());
                // Any ABtemp other than "0" (after removing spaces) paints the temperature red.
                if(!TemperturesArr.get(position).getABtemp().replace(" ","").equals("0")){
                    SpannableStringBuilder ssb = new SpannableStringBuilder(TemperturesArr.get(position).getT_Value() + "˚C");
                    ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    value.setText(ssb);
                }else{
                    value.setText(TemperturesArr.get(position).getT_Value() + "˚C");
                }
                // When H_Title is non-empty, humidity is appended after " / ". Numeric text is
                // rounded to one decimal by "#.#", so "65.27" becomes "65.3" and "70" stays "70";
                // other text is shown as it is.
                if (!TemperturesArr.get(position).getH_Title().equals("")) {

                    String temper = TemperturesArr.get(position).getT_Humidity();

                    if (isDoubleOrFloat(temper)) {
                        temper = format.format(Double.parseDouble(temper));
                    }
                    value.setText(value.getText()+ " / " + temper + "%");
                }
            } else {
                // Positions past the temperature rows map onto IODevicesArr by subtracting the
                // temperature count.
                final int nowpostion = position - TemperturesArr.size();
                Log.d(TAG, "nowpostion:" + nowpostion);
                title.setText(IODevicesArr.get(nowpostion).getT_Title());
                // For the compressor row, status "0" shows Off in red and anything else shows On.
                // Every other device is the opposite: On is red and "0" shows as plain Off.
                if (IODevicesArr.get(nowpostion).getT_Title().equals(context.getResources().getString(R.string.storeroomfast_compressor))) {
                    if (IODevicesArr.get(nowpostion).getStatus().equals("0")) {
                        SpannableStringBuilder ssb = new SpannableStringBuilder(context.getResources().getString(R.string.query_Off));
                        ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        value.setText(ssb);
                    } else {
                        value.setText(context.getResources().getString(R.string.query_On));
                    }
                } else {
                    if (IODevicesArr.get(nowpostion).getStatus().equals("0")) {
                        value.setText(context.getResources().getString(R.string.query_Off));
                    } else {
                        SpannableStringBuilder ssb = new SpannableStringBuilder(context.getResources().getString(R.string.query_On));
                        ssb.setSpan(new ForegroundColorSpan(Color.RED), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        value.setText(ssb);
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Tests for a plain decimal number: an optional sign, then digits with an optional point and
     * fraction, or a point followed by digits. "12", "-3.5", "4." and ".5" match; "", "1e3" and "
     * 5" do not.
     */
    public static boolean isDoubleOrFloat(String str) {
        // 判断是否为整数或小数
        String regex = "^[-\\+]?(\\d+\\.?\\d*|\\.\\d+)$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(str).matches();
    }
}
