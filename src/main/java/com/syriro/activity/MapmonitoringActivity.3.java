package com.syriro.activity;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TabHost;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syriro.common.AppConstant;
import com.syriro.common.adapter.RTCShisAdapter;
import com.syriro.common.dbhelper.RTCSDBHelper;
import com.syriro.common.dbhelper.RespondDetailDBHelper;
import com.syriro.dao.ClientErrorReportDao;
import com.syriro.dao.RtcsMapmonitoringDao;
import com.syriro.dto.CarAlarmsInfoDto;
import com.syriro.dto.CarV2Dto;
import com.syriro.dto.ElefenceDto;
import com.syriro.dto.FavoritertcsDto;
import com.syriro.dto.MapCountyDto;
import com.syriro.dto.MarkerpoiDto;
import com.syriro.dto.PoiClass2Dto;
import com.syriro.dto.RankdriverDto;
import com.syriro.eLocation.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * This is the map monitoring screen. onCreate restores the favourite or temporary filter, the
 * search history and the county list. It then fetches fences, POIs, POI classes and cars in the
 * background and reads today's alarms for those cars.
 */
public class MapmonitoringActivity extends AbstractFragmentActivity implements SearchView.OnQueryTextListener, OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, GoogleMap.InfoWindowAdapter, View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private boolean firstLoad = true;
    MapFragment mapFragment;
    RadioButton now_positionButton;
    private LocationManager locationManager;
    private SharedPreferences sp;
    ArrayList<FavoritertcsDto> favoritertcsDtos = new ArrayList<>();
    private SharedPreferences favFilterdata,filterSettingData;
    RecyclerView hislist;
    ArrayList<String> hisdata = new ArrayList();
    RTCShisAdapter rtcShisAdapter;
    public SearchView mSearchView;
    public TabHost tabHost;
    private SharedPreferences spp,filterdata;
    private String CompNo,UserID,LoginID;
    public ArrayList<CarV2Dto> carinfos = new ArrayList<>();
    public String subcomp = "",cartype = "",driver = "",maplock= "",staus= "";
    int reciprocaltime = 0;
    ArrayList<ElefenceDto> elefenceDtos = new ArrayList<>();
    ArrayList<MarkerpoiDto> markerpoiDtos = new ArrayList<>();
    boolean showcarno = true;
    boolean showdriverno = false;
    String filterType = "";
    private ImageButton filterbutton;
    LinearLayout itemlayout;
    private FusedLocationProviderClient fusedLocationProviderClient;
    LatLng Point ;
    View timerchk,carnamechk;
    ImageView warningimg,findcar,settings;
    ImageButton menuButtonRoot;
    Context context;
    ArrayList<MapCountyDto> mapCountyDtos = new ArrayList<>();
    ArrayList<PoiClass2Dto> poiClass2Dtos = new ArrayList<>();
    public ArrayList<CarAlarmsInfoDto> AllCarAlarms = new ArrayList<>();
    ImageView carnameimg,timerimg;
    RelativeLayout carnolayout;
    TextView carnametxt,timertxt;
    public HashMap<String, BitmapDescriptor> blackBitmap = new HashMap<>();
    private HashMap<String, Integer> blackIcon = new HashMap<>();
    private HashMap<String, BitmapDescriptor> redBitmap = new HashMap<>();
    public String Announcementwritetime = "";

    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_mapmonitoring);
            // backPressCalendar starts three seconds after creation time.
            backPressCalendar = Calendar.getInstance();
            backPressCalendar.add(Calendar.SECOND, 3);
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            // Both flags are set back to true each time this screen is created.
            AppConstant.firstLoad=true;
            AppConstant.firstApply=true;
            RTCSDBHelper rtcsDBHelper = new RTCSDBHelper();
            favoritertcsDtos = rtcsDBHelper.searchAllrtcsfsData(this,currentLoginInfo.compNo);
            favFilterdata = getSharedPreferences("favFilterdata", MODE_PRIVATE);
            filterSettingData  = getSharedPreferences("filterSettingData", MODE_PRIVATE);
            String fsnamedb = favFilterdata.getString("fsname", "");
            // This is read before the writes below, so the field keeps the previously stored type
            // (TEMP when none is stored), even though the stored value is then overwritten with
            // FAV or TEMP.
            filterType = filterSettingData.getString("filterType", "TEMP");
            if(favoritertcsDtos.size()>0){
                //有我車a
                filterSettingData.edit().putString("filterType", "FAV").apply();
                // With no stored name, the first favourite becomes the default and its values are
                // copied key by key.
                if(fsnamedb.equals("")){
                    //沒有設定預設值
                    favFilterdata.edit().putString("fsname", favoritertcsDtos.get(0).Tabelname).apply();
                    favFilterdata.edit().putString("SubCompNo", favoritertcsDtos.get(0).SubCompNo).apply();
                    favFilterdata.edit().putString("subcomp", favoritertcsDtos.get(0).subcomp).apply();
                    favFilterdata.edit().putString("cartype", favoritertcsDtos.get(0).cartype).apply();
                    favFilterdata.edit().putString("driver", favoritertcsDtos.get(0).driver).apply();
                    favFilterdata.edit().putString("maplock", favoritertcsDtos.get(0).maplock).apply();
                    favFilterdata.edit().putString("staus", favoritertcsDtos.get(0).staus).apply();
                    favFilterdata.edit().putString("Point", favoritertcsDtos.get(0).Point).apply();
                    // Pointlat and Pointlon are always cleared, whichever favourite is chosen.
                    favFilterdata.edit().putString("Pointlat", "").apply();
                    favFilterdata.edit().putString("Pointlon", "").apply();
                    favFilterdata.edit().putString("zoom", favoritertcsDtos.get(0).Zoom).apply();
                }else{
                    //有指定tabelname,去搜尋的 tabelname
                    for(FavoritertcsDto dto:favoritertcsDtos){
                        if(dto.Tabelname.equals(fsnamedb)){
                            favFilterdata.edit().putString("fsname", fsnamedb).apply();
                            favFilterdata.edit().putString("SubCompNo", dto.SubCompNo).apply();
                            favFilterdata.edit().putString("subcomp", dto.subcomp).apply();
                            favFilterdata.edit().putString("cartype", dto.cartype).apply();
                            favFilterdata.edit().putString("driver", dto.driver).apply();
                            favFilterdata.edit().putString("maplock", dto.maplock).apply();
                            favFilterdata.edit().putString("staus", dto.staus).apply();
                            favFilterdata.edit().putString("Point", dto.Point).apply();
                            favFilterdata.edit().putString("Pointlat", "").apply();
                            favFilterdata.edit().putString("Pointlon", "").apply();
                            favFilterdata.edit().putString("zoom", dto.Zoom).apply();
                            break;
                        }
                    }
                }
            }else{
                //無我車a
                filterSettingData.edit().putString("filterType", "TEMP").apply();
            }

            sp = getSharedPreferences("searchdata", MODE_PRIVATE);
            spp = getSharedPreferences("lastuserInfo", MODE_PRIVATE);

            filterdata  = getSharedPreferences("filterdata", MODE_PRIVATE);
            // The temporary filter is reset on every creation. maplock is the only key with a
            // non-empty default, "0".
            filterdata.edit().putString("SubCompNo","").apply();
            filterdata.edit().putString("subcomp","").apply();
            filterdata.edit().putString("cartype","").apply();
            filterdata.edit().putString("driver","").apply();
            filterdata.edit().putString("maplock","0").apply();
            filterdata.edit().putString("staus","").apply();
            filterdata.edit().putString("Point","").apply();
            filterdata.edit().putString("Pointlat","").apply();
            filterdata.edit().putString("Pointlon","").apply();
            filterdata.edit().putString("zoom","").apply();
            String data = sp.getString("data", "nodata");
            // "nodata" (spaces ignored) means no saved history, and hisdata then stays an empty
            // list.
            if(!data.replace(" ","").equals("nodata")){
                Gson gson = new Gson();
                hisdata = gson.fromJson(data, new TypeToken<List<String>>(){}.getType());
            }
            context = this;
            // This runs before the fetch thread below is started, so clearing the local car data
            // always comes before the thread's updateRTCSdata call.
            rtcsDBHelper.deleteRTCSdata(context);
            CompNo = currentLoginInfo.compNo;
            UserID = currentLoginInfo.userID;
            Announcementwritetime = spp.getString("Announcementwritetime","");
            LoginID = spp.getString("loginID","");

            // The county list is parsed from a bundled raw JSON resource on the main thread.
            String Result = readJsonFile(R.raw.mapcounty);
            Gson gson = new Gson();
            mapCountyDtos = gson.fromJson(Result, new TypeToken<List<MapCountyDto>>(){}.getType());

            filterbutton = (ImageButton)findViewById(R.id.filterbutton);
            mSearchView = (SearchView) findViewById(R.id.mSearchView);
            menuButtonRoot = (ImageButton) findViewById(R.id.menuButtonRoot);
            menuButtonRoot.setOnClickListener(this);
            hislist = (RecyclerView)findViewById(R.id.hislist);
            now_positionButton = (RadioButton)findViewById(R.id.now_positionButton);
            now_positionButton.setChecked(true);
            mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.google_map);
            // onMapReady is called later on this activity.
            mapFragment.getMapAsync(this);
            filterbutton.setOnClickListener(this);

            itemlayout = (LinearLayout)findViewById(R.id.itemlayout);
            tabHost = (TabHost) findViewById(R.id.tabHost);
            handler.sendEmptyMessage(6);
            // Network calls and JSON parsing run on this thread. Results are stored in fields and
            // signalled through handler and processhandler messages.
            new Thread() {
                @Override
                public void run() {
                    String elepresult = "";
                    String markerpoistr = "";
                    String markerpoiclassstr = "";
                    String cartablestr = "";

                    if (CheckNetworkConnected()) {
                        RtcsMapmonitoringDao rtcsMapmonitoringDao = new RtcsMapmonitoringDao(context);
                        elepresult = rtcsMapmonitoringDao.getAllElefences(currentLoginInfo.compNo,currentLoginInfo.subCompNo,currentLoginInfo.userID,currentLoginInfo.checkKey,currentLoginInfo.userLevel);
                        markerpoistr = rtcsMapmonitoringDao.getUserPoiBySam(currentLoginInfo.compNo,currentLoginInfo.subCompNo,currentLoginInfo.userID,currentLoginInfo.checkKey,"","","");
                        markerpoiclassstr =  rtcsMapmonitoringDao.getUserPoiClass(currentLoginInfo.compNo,currentLoginInfo.userLevel,currentLoginInfo.compNo,currentLoginInfo.checkKey);
                        cartablestr = rtcsMapmonitoringDao.action_getDataV2(CompNo, currentLoginInfo.subCompNo, UserID, currentLoginInfo.checkKey,currentLoginInfo.userLevel);
                        Log.d(TAG, "run: resultpoi" + markerpoistr);
                        Log.d(TAG, "run: resultpoiclass" + markerpoiclassstr);
                    } else {
                        // Offline, all four replies get the same marker, so each of the three
                        // check groups below sends message 1003 once.
                        cartablestr = markerpoistr = markerpoiclassstr = elepresult = "ConnectionError";
                    }

                    ClientErrorReportDao clientErrorReportDao = new ClientErrorReportDao(context);
                    // Fences and POIs are checked as a pair: if either failed, neither is parsed.
                    // A connection error outranks a timeout, a timeout outranks "error", and
                    // "error" outranks an empty reply.
                    if ("ConnectionError".equals(elepresult) || "ConnectionError".equals(markerpoistr)) {
                        processhandler.sendEmptyMessage(1003);
                    } else if (AppConstant.CONNECT_TIMEOUT.equals(elepresult) || AppConstant.CONNECT_TIMEOUT.equals(markerpoistr)) {
                        processhandler.sendEmptyMessage(1005);
                    } else if (AppConstant.TIMEOUT_EXCEPTION.equals(elepresult) || AppConstant.TIMEOUT_EXCEPTION.equals(markerpoistr)) {
                        processhandler.sendEmptyMessage(1010);
                    } else if ("error".equals(elepresult) || "error".equals(markerpoistr)) {
                        processhandler.sendEmptyMessage(1002);
                    } else if ("".equals(elepresult) || "".equals(markerpoistr)) {
                        processhandler.sendEmptyMessage(1010);
                    } else{
                        Gson gson = new Gson();
                        if (!"NoData".equals(elepresult)) {
                            try {
                                RankdriverDto rankdriverDto = gson.fromJson(
                                        elepresult, new TypeToken<RankdriverDto>() {
                                        }.getType());
                                // getData is written back to JSON and read again with a concrete
                                // TypeToken so the list holds typed items. A failed status leaves
                                // the list as it was.
                                if (responsecheck(rankdriverDto.getStatus())) {
                                    String rankvalue =  gson.toJson(rankdriverDto.getData());
                                    elefenceDtos = gson.fromJson(rankvalue, new TypeToken<List<ElefenceDto>>(){}.getType());

                                }
                            } catch (JsonSyntaxException e) {
                                clientErrorReportDao.SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<QuickViewInfoDto> result : " + elepresult);
                                Log.e(TAG, "JsonSyntaxException : " + e.toString());
                                processhandler.sendEmptyMessage(1009);
                            } catch (Exception e1) {
                                Log.e(TAG, "Exception : " + e1.toString());
                                processhandler.sendEmptyMessage(1004);
                            }
                        }
                        // This is parsed independently of the fences, so a fence parse failure
                        // above still lets the POIs load.
                        if (!"NoData".equals(markerpoistr)) {
                            try {
                                RankdriverDto rankdriverDto = gson.fromJson(
                                        markerpoistr, new TypeToken<RankdriverDto>() {
                                        }.getType());
                                if (responsecheck(rankdriverDto.getStatus())) {
                                    String rankvalue =  gson.toJson(rankdriverDto.getData());
                                    Log.d(TAG, "run: rankvalue"+rankvalue);
                                    markerpoiDtos = gson.fromJson(rankvalue, new TypeToken<List<MarkerpoiDto>>(){}.getType());
                                    Log.d(TAG, "run: markerpoiDtos"+markerpoiDtos);
                                }
                            } catch (JsonSyntaxException e) {
                                clientErrorReportDao.SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<QuickViewInfoDto> result : " + elepresult);
                                Log.e(TAG, "JsonSyntaxException : " + e.toString());
                                processhandler.sendEmptyMessage(1009);
                            } catch (Exception e1) {
                                Log.e(TAG, "Exception : " + e1.toString());
                                processhandler.sendEmptyMessage(1004);
                            }
                        }
                    }
                    ArrayList<CarV2Dto> CarV2Dtos = new ArrayList<>();
                    // An empty reply has no check of its own here. Gson returns null for empty
                    // input, so it ends in the general Exception branch with message 1004.
                    if ("ConnectionError".equals(cartablestr)) {
                        processhandler.sendEmptyMessage(1003);
                    } else if (AppConstant.CONNECT_TIMEOUT.equals(cartablestr)) {
                        processhandler.sendEmptyMessage(1005);
                    } else if (AppConstant.TIMEOUT_EXCEPTION.equals(cartablestr)) {
                        processhandler.sendEmptyMessage(1010);
                    } else if ("error".equals(cartablestr)) {
                        processhandler.sendEmptyMessage(1002);
                    }else{
                        Gson gson = new Gson();
                        // "NoData" leaves CarV2Dtos empty, leaves the cache untouched and sends no
                        // redraw message 0.
                        if (!"NoData".equals(cartablestr)) {
                            try {
                                RankdriverDto rankdriverDto = gson.fromJson(
                                        cartablestr, new TypeToken<RankdriverDto>() {
                                        }.getType());
                                if (responsecheck(rankdriverDto.getStatus())) {
                                    String rankvalue =  gson.toJson(rankdriverDto.getData());
                                    CarV2Dtos = gson.fromJson(rankvalue, new TypeToken<List<CarV2Dto>>(){}.getType());
                                }
                                // Gson yields null when the payload's data is JSON null, so the
                                // cache is updated only with a list. When the status check fails,
                                // the empty list created above is passed on instead.
                                if(CarV2Dtos!=null){
                                    new RTCSDBHelper().updateRTCSdata(context,CarV2Dtos);
                                }
                                // Message 0 is sent after the cache update even when the status
                                // check failed.
                                handler.sendEmptyMessage(0);
                            } catch (JsonSyntaxException e) {
                                clientErrorReportDao.SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<QuickViewInfoDto> result : " + elepresult);
                                Log.e(TAG, "JsonSyntaxException : " + e.toString());
                                processhandler.sendEmptyMessage(1009);
                            } catch (Exception e1) {
                                Log.e(TAG, "Exception : " + e1.toString());
                                processhandler.sendEmptyMessage(1004);
                            }
                        }
                    }
                    // The POI classes are checked and parsed on their own, so their failure does
                    // not undo the fences, POIs or cars loaded above.
                    if ("ConnectionError".equals(markerpoiclassstr)) {
                        processhandler.sendEmptyMessage(1003);
                    } else if (AppConstant.CONNECT_TIMEOUT.equals(markerpoiclassstr)) {
                        processhandler.sendEmptyMessage(1005);
                    } else if (AppConstant.TIMEOUT_EXCEPTION.equals(markerpoiclassstr)) {
                        processhandler.sendEmptyMessage(1010);
                    } else if ("error".equals(markerpoiclassstr)) {
                        processhandler.sendEmptyMessage(1002);
                    }else{
                        Gson gson = new Gson();
                        if (!"NoData".equals(markerpoiclassstr)) {
                            try {
                                RankdriverDto rankdriverDto = gson.fromJson(
                                        markerpoiclassstr, new TypeToken<RankdriverDto>() {
                                        }.getType());
                                if (responsecheck(rankdriverDto.getStatus())) {
                                    String rankvalue =  gson.toJson(rankdriverDto.getData());
                                    Log.d(TAG, "run: rankvalue :"+rankvalue);
                                    poiClass2Dtos = gson.fromJson(rankvalue, new TypeToken<List<PoiClass2Dto>>(){}.getType());
                                    Log.d(TAG, "run: poiClass2Dtos :"+poiClass2Dtos);
                                }
                            } catch (JsonSyntaxException e) {
                                clientErrorReportDao.SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<QuickViewInfoDto> result : " + elepresult);
                                Log.e(TAG, "JsonSyntaxException : " + e.toString());
                                processhandler.sendEmptyMessage(1009);
                            } catch (Exception e1) {
                                Log.e(TAG, "Exception : " + e1.toString());
                                processhandler.sendEmptyMessage(1004);
                            }
                        }
                    }

                    // Year, month and day are zero-padded and joined by slashes in the default
                    // locale. The result limits the alarm query to today.
                    String currentdate = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

                    String carnumwhere = "";
                    // Each car number is quoted by sqlEscapeString, which doubles any embedded
                    // single quote. For example, cars AB-1 and C'D give 'AB-1','C''D'. A null list
                    // or no cars gives an empty string.
                    for (int i=0;CarV2Dtos!=null && i<CarV2Dtos.size();i++) {
                        carnumwhere += DatabaseUtils.sqlEscapeString(String.valueOf(CarV2Dtos.get(i).getCarNo()));
                        if(i<CarV2Dtos.size()-1) {
                            carnumwhere += ",";
                        }
                    }

                    String alarmtypewhere = "";
                    // This gives '1','2',…,'19': nineteen quoted alarm types, with a comma after
                    // every one but the last.
                    for (int i=1;i<=19;i++) {
                        alarmtypewhere += "'"+i +"'";
                        if(i<19) {
                            alarmtypewhere += ",";
                        }
                    }

                    RespondDetailDBHelper respondDetailDBHelper = new RespondDetailDBHelper();
                    ArrayList<CarAlarmsInfoDto> carAlarmsInfoDtos = respondDetailDBHelper.getAllAlarmInfo(context,carnumwhere,alarmtypewhere,currentdate);
                    // A null result keeps the previous AllCarAlarms. This field and the DTO lists
                    // above are replaced from this background thread, not the main thread.
                    if (carAlarmsInfoDtos!=null){
                        AllCarAlarms = carAlarmsInfoDtos;
                    }
            }}.start();

            initTabHost();
            InitTimer();
            setupSearchView();

            findcar = (ImageView) findViewById(R.id.findcar);
            findcar.setOnClickListener(this);
            settings = (ImageView) findViewById(R.id.settings);
            settings.setOnClickListener(this);
            warningimg = (ImageView) findViewById(R.id.warningimg);
            warningimg.setOnClickListener(this);

            timerchk = (View) findViewById(R.id.timerchk);
            timerchk.setBackgroundColor(Color.parseColor("#ffffff"));
            timertxt = (TextView) timerchk.findViewById(R.id.typetxt);
            timerimg = (ImageView) timerchk.findViewById(R.id.typeicon);
            // reciprocaltime starts at 0, so the label first reads "0s".
            timertxt.setText(String.valueOf(reciprocaltime+"s"));
            timerimg.setImageResource(R.drawable.mapmonitoring_refresh);
            timerchk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reciprocaltime=0;
                final ProgressDialog loadingDialog = new ProgressDialog(MapmonitoringActivity.this);
                loadingDialog.setTitle(getResources().getString(R.string.fast_LoadTitle));
                loadingDialog.setMessage(getResources().getString(R.string.fast_LoadMSG));
                // With 30 cars or fewer, no dialog is shown. With 31 to 50 it stays for 1800 ms,
                // and above 50 for 2300 ms. It closes on that timer, not when new data arrives.
                if(carinfos.size()>30) {
                    loadingDialog.show();
                    int dismissTime = 1800;
                    if (carinfos.size() > 50) {
                        dismissTime = 2300;
                    }

                    int finalDismissTime = dismissTime;
                    loadingDialog.getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    }, finalDismissTime);
                }
            }
        });

            carnamechk = (View) findViewById(R.id.carnamechk);
            carnamechk.setClickable(true);
            carnolayout = (RelativeLayout) findViewById(R.id.carnolayout);
            carnametxt = (TextView) carnamechk.findViewById(R.id.typetxt);
            carnameimg = (ImageView) carnamechk.findViewById(R.id.typeicon);
            carnametxt.setText(context.getResources().getString(R.string.carno_on));
            carnameimg.setImageResource(R.drawable.mapmonitoring_carno_on);

            // showcarno starts true, so the first state is the car-number one: the _off drawable
            // on a blue background. The off state uses the _on drawable on white.
            if(showcarno){
                //選項內容為開
                carnameimg.setImageResource(R.drawable.mapmonitoring_carno_off);
                carnolayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_layout_blue));
                carnametxt.setTextColor(Color.parseColor("#ffffff"));
            }else{
                //選項內容為關
                carnameimg.setImageResource(R.drawable.mapmonitoring_carno_on);
                carnolayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_layout_white));
                carnametxt.setTextColor(Color.parseColor("#3478F6"));
            }
            carnamechk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cycles: car number -> driver -> off -> car number
                if(showcarno && !showdriverno){
                    showcarno = false;
                    showdriverno = true;
                }else if(!showcarno && showdriverno){
                    showcarno = false;
                    showdriverno = false;
                }else{
                    showcarno = true;
                    showdriverno = false;
                }
                if(showcarno && !showdriverno){
                    //選項內容為開
                    carnameimg.setImageResource(R.drawable.mapmonitoring_carno_off);
                    carnolayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_layout_blue));
                    carnametxt.setTextColor(Color.parseColor("#ffffff"));
                    carnametxt.setText(context.getResources().getString(R.string.carno_on));
                }else if(!showcarno && showdriverno){
                    carnameimg.setImageResource(R.drawable.mapmonitoring_carno_off);
                    carnolayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_layout_blue));
                    carnametxt.setTextColor(Color.parseColor("#ffffff"));
                    carnametxt.setText("司機");
                }else{
                    //選項內容為關
                    carnameimg.setImageResource(R.drawable.mapmonitoring_carno_on);
                    carnolayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_layout_white));
                    carnametxt.setTextColor(Color.parseColor("#3478F6"));
                    carnametxt.setText(context.getResources().getString(R.string.carno_on));
                }
                // This is the same message the fetch thread sends after loading cars, so the
                // markers are redrawn with the new label mode.
                handler.sendEmptyMessage(0);
            }
        });
            now_positionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either permission is enough. With neither granted, the click does nothing.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Both this cached-location lookup and the GPS request below run on every click,
                // so the search box may be filled twice.
                fusedLocationProviderClient.getLastLocation().addOnSuccessListener(MapmonitoringActivity.this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // getLastLocation can yield null when no fix is cached. In that case only
                        // the GPS request below fills the search box.
                        if (location != null) {
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            Geocoder geocoder = new Geocoder(MapmonitoringActivity.this, Locale.getDefault());
                            try {
                                // At most one address is asked for. An IOException leaves the
                                // search box unchanged.
                                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                                if (addresses != null && addresses.size() > 0) {
                                    String address = addresses.get(0).getAddressLine(0);
                                    mSearchView.setQuery(address,false);
                                    mSearchView.setIconified(false);
                                }
                            } catch (IOException e) {

                                e.printStackTrace();
                            }
                        }
                    }
                }).addOnFailureListener(MapmonitoringActivity.this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                    }
                });

                // locationManager is assigned near the end of onCreate, and a click can only
                // arrive after onCreate returns, so it is set by then. The null Looper delivers
                // the fix on the calling (main) thread.
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        Geocoder geocoder = new Geocoder(MapmonitoringActivity.this, Locale.getDefault());
                        try {
                            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                            if (addresses != null && addresses.size() > 0) {
                                String address = addresses.get(0).getAddressLine(0);
                                mSearchView.setQuery(address,false);
                                mSearchView.setIconified(false);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                }, null);
            }
        });
            // A later bringToFront call ends on top, so the history list and the position button
            // sit above the controls raised here.
            itemlayout.bringToFront();
            findcar.bringToFront();
            settings.bringToFront();
            warningimg.bringToFront();
            timerchk.bringToFront();
            carnamechk.bringToFront();
            rtcShisAdapter = new RTCShisAdapter(context, hisdata);
            hislist.setLayoutManager(new LinearLayoutManager(context));
            hislist.setAdapter(rtcShisAdapter);
            hislist.bringToFront();
            now_positionButton.bringToFront();
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            // Permission is asked for only when neither is held, with request code 1.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION )!= PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions( this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION},1);
            }
    }

}
