/*
 * Shows fleet vehicles, user points of interest and geofences on a Google map, and keeps the view
 * current with a countdown refresh. onCreate reads the saved filter sets, then a worker thread
 * fetches fences, POIs, POI classes and car positions, writes the cars to the local database and
 * posts message 0 to the main-thread handler. Message 0 is the single redraw path: it re-reads the
 * cars from the local database for the current filter and tab, clears the map, refills the car and
 * POI cluster managers, moves the camera for the find selection or the map lock, and draws the
 * fences. A one-second Timer runs MyRun, which counts down from 30 and then fetches cars and
 * alarms again before posting message 0. Bottom sheets cancel the timer shortly after they open
 * and call InitTimer on dismiss, and InitTimer will not restart while any of the three tracked
 * sheets is showing.
 */
package com.syriro.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.syriro.common.AppConstant;
import com.syriro.common.adapter.RTCShisAdapter;
import com.syriro.common.adapter.SideMenuListItemAdapter;
import com.syriro.common.adapter.clusteritem;
import com.syriro.common.dbhelper.RTCSDBHelper;
import com.syriro.common.dbhelper.RespondDetailDBHelper;
import com.syriro.dao.CarAlarmsDao;
import com.syriro.dao.ClientErrorReportDao;
import com.syriro.dao.LoginDao;
import com.syriro.dao.RtcsMapmonitoringDao;
import com.syriro.dialog.GoogleMapShapeBottomSheetDialog;
import com.syriro.dialog.MarkermodifyBottomSheetDialog;
import com.syriro.dialog.MarkersaveBottomSheetDialog;
import com.syriro.dialog.SettingDialog;
import com.syriro.dialog.poimarkerclickBottomSheetDialog;
import com.syriro.dto.AllCarDto;
import com.syriro.dto.CarAlarmsConDto;
import com.syriro.dto.CarAlarmsInfoDto;
import com.syriro.dto.CarNOsDto;
import com.syriro.dto.CarV2Dto;
import com.syriro.dto.ElefenceDto;
import com.syriro.dto.FavoritertcsDto;
import com.syriro.dto.MapCountyDto;
import com.syriro.dto.MarkerpoiDto;
import com.syriro.dto.PoiClass2Dto;
import com.syriro.dto.RankdriverDto;
import com.syriro.dto.SelectMarkerDto;
import com.syriro.dto.SlideMenuDto;
import com.syriro.dto.SubCompInfoDto;
import com.syriro.eLocation.R;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own search-query, map-ready, click and connection listener. getInfoWindow
 * and getInfoContents both return null, and the connection callbacks and onInfoWindowClick have
 * empty bodies.
 */
public class MapmonitoringActivity extends AbstractFragmentActivity implements SearchView.OnQueryTextListener, OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, GoogleMap.InfoWindowAdapter, View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	Dialog dialog;
	/**
	 * Set to this in onCreate before the worker thread starts; the handler, worker threads,
	 * renderers, database helpers and DAOs all use it for resources and storage.
	 */
	Context context;

	/**
	 * Opens the drawer normally, but acts as a back button while the search history is visible;
	 * settingMenuButtonRoot picks its icon.
	 */
	ImageButton menuButtonRoot;// menu
	/**
	 * Static and reassigned each time initNavList runs; onClick opens it through drawer, and the
	 * back-key check receives it with drawer.
	 */
	public static ListView navList;

	public SearchView mSearchView;
	public GoogleMap map;
	MapFragment mapFragment;

	/**
	 * Prefs file "searchdata": holds the search history JSON under "data" and the time of the last
	 * online refresh under "writetime".
	 */
	private SharedPreferences sp;
	/**
	 * Prefs file "lastuserInfo": read for the menu keys "newFun" and "appfunkey", the login ID
	 * sent at logout, and the announcement write time.
	 */
	private SharedPreferences spp;

	private LocationManager locationManager;
	/**
	 * Supplies the last cached location for the current-position button.
	 */
	private FusedLocationProviderClient fusedLocationProviderClient;

	/**
	 * Only visible in search mode; a tap reverse-geocodes the device position into the search box.
	 */
	RadioButton now_positionButton;
	/**
	 * Opens the filter screen after saving the live camera into the active filter prefs.
	 */
	private ImageButton filterbutton;
	/**
	 * Prefs file "filterSettingData"; its "filterType" key chooses between the temporary filter in
	 * filterdata ("TEMP") and the favourite set in favFilterdata.
	 */
	private SharedPreferences filterSettingData;
	/**
	 * Prefs file for the temporary filter; onCreate resets every key so each launch starts
	 * unfiltered with maplock "0".
	 */
	private SharedPreferences filterdata;

	/**
	 * Search history list; while it is visible the map controls are hidden and message 0 skips the
	 * redraw.
	 */
	RecyclerView hislist;
	/**
	 * Overlay row of map controls, hidden together with the tabs in search mode.
	 */
	LinearLayout itemlayout;
	
	/**
	 * Static unread message count shown on menu item 9; a positive count switches the menu button
	 * to its badge icon.
	 */
	public static int notReadCount = 0;

	/**
	 * Search history, most recent first and capped at 10 entries by moviemap.
	 */
	ArrayList<String> hisdata = new ArrayList<String>();

	/**
	 * Cars read back from the local database on messages 0 and 1, before any tab filtering;
	 * showCarDetail and the car find choice search it by car number.
	 */
	public ArrayList<CarV2Dto> carinfos = new ArrayList<CarV2Dto>();

	/**
	 * Daemon timer firing MyTask every second; InitTimer replaces it, and pause, stop, destroy and
	 * each opened sheet cancel it.
	 */
	private Timer timer;

	private String CompNo;
	private String UserID;
	private String LoginID;
	/**
	 * Comma-separated menu indexes choosing which side-menu entries appear, read in initNavList.
	 */
	private String appfunkey;

	/**
	 * Markers added by AddPOI, keyed by their title.
	 */
	private Map<String, Marker> POIMap = new HashMap<String, Marker>();

	public String subcomp = "";
	public String subcompno = "";
	public String cartype = "";
	/**
	 * Driver filter; onResume turns a comma list such as "D1,D2" into "D1','D2" before it reaches
	 * the database search.
	 */
	public String driver = "";

	/**
	 * Camera lock mode read in onResume: "0" or "" fits all shown cars, "1" restores Point and
	 * zoom, "3" leaves the camera alone, and any other value is a comma list of county record
	 * numbers whose corners are fitted.
	 */
	public String maplock = "";
	/**
	 * Status filter passed to the database search together with driver and company number.
	 */
	public String staus = "";
	/**
	 * Name of the active favourite filter set; onResume sets it empty under the temporary filter.
	 */
	public String fsname = "";

	/**
	 * Map style code: 1 normal, 2 hybrid, 3 satellite, 4 terrain, as set by sermaptype and handed
	 * to the settings dialog.
	 */
	int maptype = 1;
	/**
	 * Traffic layer state, kept in step with the map by setmaptraffic and handed to the settings
	 * dialog.
	 */
	boolean traffic = false;

	boolean updatePoidata = false;

	/**
	 * Seconds left before MyRun refetches; it starts at 0 so the first tick refreshes at once, and
	 * the refresh button sets it back to 0 so the next tick refreshes.
	 */
	int reciprocaltime = 0;

	/**
	 * Icon and label inside the refresh button; message 2 writes the countdown into the label.
	 */
	ImageView timerimg;
	TextView timertxt;
	ImageView warningimg;
	/**
	 * Refresh button view; tapping it forces the next tick to refresh.
	 */
	View timerchk;
	/**
	 * Find button; its image and background show whether a find selection is active.
	 */
	ImageView findcar;
	ImageView settings;

	/**
	 * Background plate of the label-mode button, blue while a label is shown and white when labels
	 * are off.
	 */
	RelativeLayout carnolayout;
	ImageView carnameimg;
	TextView carnametxt;
	/**
	 * Label-mode button cycling through car number, driver and no label.
	 */
	View carnamechk;

	/**
	 * Class labels for the POI panel.
	 */
	TextView poiclass;
	TextView poiSubprj;

	/**
	 * Geofence rows from the server; a row with radius "0" is one vertex of the polygon named by
	 * the row, any other row is a circle centred on its point.
	 */
	ArrayList<ElefenceDto> elefenceDtos = new ArrayList<ElefenceDto>();
	/**
	 * User POIs; each has class1 and class2 IDs that the redraw matches against the selected class
	 * tree.
	 */
	ArrayList<MarkerpoiDto> markerpoiDtos = new ArrayList<MarkerpoiDto>();

	/**
	 * Draws every geofence when set by polylineshow.
	 */
	boolean elefence = false;
	/**
	 * Draws POIs when set; poishowcheck or a returned class selection turns it on.
	 */
	boolean Poisw = false;
	/**
	 * With showdriverno, encodes the label mode: true/false is car number, false/true is driver,
	 * false/false is no label.
	 */
	boolean showcarno = true;
	boolean showdriverno = false;
	/**
	 * True while a find selection with at least one shown entry is active; message 0 then fits the
	 * camera to that selection instead of following maplock.
	 */
	boolean findcarsw = false;
	/**
	 * Draws alarm badges on car markers and clusters whose snippet equals an alarm's IPNO.
	 */
	boolean showearnicon = false;

	public static DrawerLayout drawer;

	/**
	 * Adapter of the search history list, refreshed by moviemap after each search.
	 */
	RTCShisAdapter rtcShisAdapter;

	/**
	 * Static count labels of the four tabs, filled by refreshtabhost and recoloured by
	 * TabHostListener.
	 */
	public static TextView[] tabText;
	public static TextView[] titletext;
	/**
	 * Four tabs: 0 type 3, 1 type 1, 2 type 2, 3 all cars; the current tab decides which cars
	 * message 0 draws.
	 */
	public TabHost tabHost;

	/**
	 * Temporary red marker placed by a long press; message 0 re-adds it after clearing the map and
	 * the save sheet's dismissal removes it.
	 */
	private Marker userpoi = null;

	/**
	 * Entries offered to and returned from SelectPoiActivity; only entries with isShow set take
	 * part in camera fitting and drawing.
	 */
	ArrayList<SelectMarkerDto> selectmarket = new ArrayList<SelectMarkerDto>();

	/**
	 * Find mode: 0 none, 1 cars, 2 POIs, 3 geofences, set from the result code in
	 * onActivityResult.
	 */
	int selectfindcar = 0;

	/**
	 * Becomes 1 once the menu header and footer are added, so repeated initNavList calls add them
	 * only once.
	 */
	int sw = 0;

	/**
	 * Cars go into clusterManager and POIs into clusterManagerpoi; both are built in onMapReady
	 * and message 0 clears and refills them.
	 */
	ClusterManager<clusteritem> clusterManager;
	ClusterManager<clusteritem> clusterManagerpoi;
	OwnIconRendered ownIconRenderer;
	OwnPoiIconRendered ownPoiIconRendered;

	/**
	 * Camera target and zoom for maplock "1"; onResume loads them from prefs, while onMapReady and
	 * the filter button save the live camera into them.
	 */
	Float zoom;
	LatLng Point;
	/**
	 * Raw "lat,lng" text of the saved point, split in onResume.
	 */
	String Pointstr;

	/**
	 * Sheet listing the names of a tapped shape or cluster.
	 */
	private BottomSheetDialog shapebottomSheetDialog;

	/**
	 * Sheet for saving a long-pressed point or viewing a find marker; InitTimer will not restart
	 * while it shows.
	 */
	private BottomSheetDialog poiSaveBottomSheetDialog;

	/**
	 * Sheet for editing a tapped POI; InitTimer will not restart while it shows.
	 */
	private BottomSheetDialog poimodifybottomSheetDialog;

	/**
	 * Car detail sheet opened by showCarDetail; InitTimer will not restart while it shows.
	 */
	private BottomSheetDialog markerCarBottomSheetDialog;

	/**
	 * Settings sheet built on each settings click; btdismiss closes it.
	 */
	private BottomSheetDialog SettingDialog;
	
	/**
	 * County corner records from the mapcounty raw resource; selectmapCountyDtos holds those named
	 * by a county-list maplock.
	 */
	ArrayList<MapCountyDto> mapCountyDtos = new ArrayList<MapCountyDto>();
	ArrayList<MapCountyDto> selectmapCountyDtos = new ArrayList<MapCountyDto>();
	/**
	 * POI class tree: each entry has subclasses with selection flags; filled from the server and
	 * replaced by a class selection result.
	 */
	ArrayList<PoiClass2Dto> poiClass2Dtos = new ArrayList<PoiClass2Dto>();
	ArrayList<PoiClass2Dto> poiClass = new ArrayList<PoiClass2Dto>(); 
	/**
	 * Alarms of types 1 to 19; seeded from today's local records at start and appended on each
	 * refresh, matched to cars by IPNO.
	 */
	public ArrayList<CarAlarmsInfoDto> AllCarAlarms = new ArrayList<CarAlarmsInfoDto>();
	/**
	 * Read from the user prefs at start.
	 */
	public String Announcementwritetime="";

	/**
	 * Address, coordinates and class names of the last tapped POI, passed to the edit sheet.
	 */
	String TempAddress;
	String TempPx;
	String TempPy;
	String TempClass1Name;
	String TempClass2Name;
	/**
	 * Mark number of the POI the edit sheet reports as changed.
	 */
	String UpdateMark_num;
	/**
	 * Class and subclass chosen in the class picker (request 37 or 38), forwarded to the save or
	 * edit sheet.
	 */
	String finalPoiClass;
	String finalPoiClassID;
	String finalPoiSubclass;
	String finalPoiSubclassID;
	/**
	 * Class IDs found for the tapped POI; both stay null until a match is found and are reset when
	 * the edit sheet closes, and both non-null opens that sheet.
	 */
	String clickpoiClass1 = null;
	String clickpoiClass2 = null;
	String clickpoiClass1Name = "";
	String clickpoiClass2Name = "";
	/**
	 * Marker of the last address search, removed before the next search.
	 */
	Marker searchMarker = null;
	/**
	 * "TEMP" reads the temporary filter prefs; any other value, such as "FAV", reads
	 * favFilterdata.
	 */
	String filterType = "";
	/**
	 * Favourite filter sets for the company, loaded from the local database in onCreate.
	 */
	ArrayList<FavoritertcsDto> favoritertcsDtos = new ArrayList<FavoritertcsDto>();

	/**
	 * Prefs file "favFilterdata" holding the active favourite set, its camera, and the lock point
	 * and zoom.
	 */
	private SharedPreferences favFilterdata;

	private boolean firstLoad = true;

	/**
	 * Car picked singly in the car find list or whose sheet is open; OwnIconRendered draws its
	 * marker at 200 px, and dismissing the car sheet clears it.
	 */
	public String selectCar = "";

	/**
	 * Circles drawn by the last redraw; the polygon click listener tests them for containment.
	 */
	ArrayList<Circle> circleList = new ArrayList<Circle>();

	// default camera position: centre of Taiwan
	private LatLng initTaiwan = new LatLng(23.773286, 120.958676);

	/**
	 * Car marker currently drawn enlarged; the next car tap restores it from blackBitmap, and each
	 * successful refresh resets it to null.
	 */
	Marker selectedCarMarker = null;
	
	/**
	 * Static count shown on menu item 14.
	 */
	static int announcementsw = 0;

    /**
     * Marker descriptors keyed by car title as generated by OwnIconRendered, and looked up by
     * cluster size text; a car tap uses it to restore the previous selection.
     */
    public HashMap<String, BitmapDescriptor> blackBitmap = new HashMap<String, BitmapDescriptor>();
    /**
     * Drawable ID per car title recorded with each generated car icon; a tapped marker whose title
     * is here is treated as a car and redrawn from this drawable at 200 px.
     */
    private HashMap<String,Integer> blackIcon = new HashMap<>();
    /**
     * Descriptors looked up by item title or cluster size in OwnPoiIconRendered; a hit is reused
     * instead of building a new icon.
     */
    private HashMap<String, BitmapDescriptor> redBitmap = new HashMap<>();

    // Refreshes the map, car markers, POIs, find-car camera and elefence shapes in response to messages.
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // Message codes: 0 full redraw, 1 menu and car reload, 2 countdown label, 3 upload
            // toast, 4 find-button state then redraw, 5 fit camera to selection, 6 menu rebuild,
            // 97 log only.
            switch (message.what) {
                case 0:
                    // With the search history open the redraw is skipped, so the map stays as it
                    // was until the history is hidden.
                    if(hislist.getVisibility() == View.VISIBLE){
                        break;
                    }
                    RTCSDBHelper rtcsdbHelper;
                    rtcsdbHelper = new RTCSDBHelper();
                    // On the first apply of the temporary filter the database search gets true as
                    // its last argument; every other case passes false.
                    if(AppConstant.firstApply && filterType.equals("TEMP")){
                        carinfos = rtcsdbHelper.searchAllData(context, driver, staus, CompNo, true);
                    }else{
                        carinfos = rtcsdbHelper.searchAllData(context, driver, staus, CompNo, false);
                    }

                    ArrayList<CarV2Dto> tempCarInfos = new ArrayList<>();
                    // Declared outside the loop, so a car with no type code takes the previous
                    // car's code; a leading car with none keeps 0 and shows only on the All tab.
                    // Example: codes 3, null, 1 are read as 3, 3, 1.
                    int state = 0;
                    for (CarV2Dto carInfo : carinfos) {
                        if(carInfo.getCTypeCode() != null){
                            state = Integer.parseInt(carInfo.getCTypeCode());
                        }
                        // Tab 0 shows type 3, tab 1 type 1, tab 2 type 2 and tab 3 every car, the
                        // same mapping refreshtabhost uses for the counts.
                        if(tabHost.getCurrentTab() == 0){
                            if(state == 3){
                                tempCarInfos.add(carInfo);
                            }
                        }else if(tabHost.getCurrentTab() == 1){
                            if(state == 1){
                                tempCarInfos.add(carInfo);
                            }
                        }else if(tabHost.getCurrentTab() == 2){
                            if(state == 2){
                                tempCarInfos.add(carInfo);
                            }
                        }else if(tabHost.getCurrentTab() == 3){  //All
                            tempCarInfos.add(carInfo);
                        }
                    }
                    // Counts come from all loaded cars, not the tab subset, so each tab badge
                    // shows its type's total whichever tab is open.
                    refreshtabhost(carinfos);

                    if(POIMap!=null&&POIMap.size()>0){
                        for(int i=0;i<POIMap.size();i++){
                            if(POIMap.get(i)!=null){
                                POIMap.get(i).setVisible(false);
                            }
                        }
                    }
                    // clear() removes every marker, circle and polygon, including the long-press
                    // and find markers, so each is rebuilt below from fields; clearing the cluster
                    // items keeps them from piling up across redraws.
                    map.clear();
                    clusterManager.clearItems();
                    clusterManagerpoi.clearItems();
                    for(CarV2Dto carInfo:tempCarInfos){
                        // PY is read as latitude and PX as longitude.
                        final LatLng tCarLatLng = new LatLng(Double.valueOf(carInfo.getPY()), Double.valueOf(carInfo.getPX()));
                        int shipPicinit = 0;
                        try {
                            // "100_slack07" maps to the drawable "stnormnone"; any other value
                            // maps to "car" plus the value, so "12" looks up "car12".
                            // getIdentifier returns 0 for an unknown name, and any exception here
                            // also leaves 0, which the renderers draw as a red pin.
                            String iconPicture = carInfo.getIconPicture();
                            shipPicinit = iconPicture.equals("100_slack07") ? context.getResources().getIdentifier("stnormnone", "drawable", context.getPackageName()) : context.getResources().getIdentifier("car" + iconPicture, "drawable", context.getPackageName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Title and first text both start as the car number; the snippet is then
                        // set to IPNO so renderers can match alarms, and driver feeds the driver
                        // label.
                        clusteritem marker = new clusteritem(tCarLatLng.latitude, tCarLatLng.longitude, carInfo.getCarNo(), carInfo.getCarNo());
                        marker.setIcon(shipPicinit);
                        marker.settype("car");
                        marker.setSnippet(carInfo.getIPNO());
                        marker.driver = carInfo.getDriverNo();
                        clusterManager.addItem(marker);
                    }
                    //user's poi
                    if(userpoi != null){
                        // The old marker is removed and a new default red one added at its
                        // position, because clear() above took it off the map.
                        userpoi.remove();
                        MarkerOptions marker2 = new MarkerOptions().position(userpoi.getPosition()).icon(BitmapDescriptorFactory.defaultMarker(0));
                        userpoi = map.addMarker(marker2);
                    }
                    //poi data
                    if(Poisw){
                        // With a class tree loaded, only POIs whose class1 and class2 equal a
                        // selected class and subclass are added; with no tree every POI is added
                        // with icon 0, drawn as a red pin.
                        if(poiClass2Dtos != null && poiClass2Dtos.size() > 0){
                            for(PoiClass2Dto poiClass2Dto : poiClass2Dtos){
                                for(PoiClass2Dto poiClass2Sub : poiClass2Dto.getSubclass()){
                                    if(poiClass2Sub.isSelect()){
                                        for(MarkerpoiDto markerpoiDto : markerpoiDtos){
                                            if(markerpoiDto.getClass1().equals(poiClass2Dto.getID()) && markerpoiDto.getClass2().equals(poiClass2Sub.getID())){
                                                final LatLng latLng = new LatLng(Double.valueOf(markerpoiDto.getPY()), Double.valueOf(markerpoiDto.getPX()));

                                                int shipPic = 0;
                                                // The icon name is class1 plus class2 in lower case,
                                                // so "A1" and "B2" give "a1b2"; when no such
                                                // drawable exists, the file name at the end of
                                                // PicUrl is tried, so ".../Shop.png" gives "shop".
                                                String iconName = (markerpoiDto.getClass1()+markerpoiDto.getClass2()).toLowerCase();
                                                shipPic = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
                                                if(String.valueOf(shipPic).equals(iconName)){
                                                    shipPic = 0;
                                                }
                                                if(shipPic == 0){
                                                    String picUrl = markerpoiDto.getPicUrl();
                                                    int index = picUrl.lastIndexOf('/');
                                                    String iconName2 = picUrl.substring(index+1).replace(".png","").toLowerCase();
                                                    shipPic = context.getResources().getIdentifier(iconName2, "drawable", context.getPackageName());
                                                    if(String.valueOf(shipPic).equals(iconName2)){
                                                        shipPic = 0;
                                                    }
                                                }
                                                // POI items go to the POI cluster manager, kept
                                                // apart from the cars.
                                                AdduserPOI2(markerpoiDto.getMName(), latLng, markerpoiDto.isShow(), shipPic);
                                            }
                                        }
                                    }
                                }
                            }
                        }else{
                            for(MarkerpoiDto markerpoiDto : markerpoiDtos){
                                final LatLng latLng = new LatLng(Double.valueOf(markerpoiDto.getPY()), Double.valueOf(markerpoiDto.getPX()));
                                AdduserPOI2(markerpoiDto.getMName(), latLng, markerpoiDto.isShow(), 0);
                            }
                        }
                    }
                    //findcar
                    ArrayList<SelectMarkerDto> tempselectmaker = new ArrayList<>();
                    // Fences matched by a geofence find selection; they are drawn below even when
                    // the all-fences switch is off.
                    ArrayList<ElefenceDto> tempElefence = new ArrayList<>();
                    if(findcarsw){
                        // Bounds grow from each included point; the fit below pads 300 px in fence
                        // mode and 100 px otherwise.
                        final LatLngBounds.Builder carbuilder = new LatLngBounds.Builder();

                        // Each shown fence name pulls in every row with that name, so all of a
                        // polygon's vertices, or a circle's centre, enter the bounds.
                        if(selectfindcar == 3){
                            for(SelectMarkerDto selectMarkerDto2 : selectmarket){
                                if(selectMarkerDto2.isShow()){
                                    for(ElefenceDto elefenceDto : elefenceDtos){
                                        if(selectMarkerDto2.getName().equals(elefenceDto.getName())){
                                            SelectMarkerDto newselectMarkerDto = new SelectMarkerDto();
                                            newselectMarkerDto.setName(elefenceDto.getName());
                                            newselectMarkerDto.setPy(elefenceDto.getPy());
                                            newselectMarkerDto.setPx(elefenceDto.getPx());
                                            newselectMarkerDto.setShow(true);
                                            tempselectmaker.add(newselectMarkerDto);
                                            
                                            tempElefence.add(elefenceDto);
                                        }
                                    }
                                }
                            }
                            for(SelectMarkerDto selectMarkerDto : tempselectmaker){
                                if(selectMarkerDto.isShow()){
                                    // Only entries rebuilt from fence rows are used here, with PY
                                    // as latitude and PX as longitude.
                                    LatLng coord = new LatLng(Double.valueOf(selectMarkerDto.py), Double.valueOf(selectMarkerDto.px));
                                    carbuilder.include(coord);
                                }
                            }
                        } else {
                            // Modes 1 and 2 include each shown entry's point; in POI mode a plain
                            // marker titled with the name is also added, which onMarkerClick
                            // matches to open the view sheet.
                            for(SelectMarkerDto selectMarkerDto : selectmarket){
                                if(selectMarkerDto.isShow()){
                                    LatLng coord = new LatLng(Double.valueOf(selectMarkerDto.py), Double.valueOf(selectMarkerDto.px));
                                    carbuilder.include(coord);
                                    if(selectfindcar == 2){
                                        MarkerOptions marker2 = new MarkerOptions();
                                        marker2.position(coord);
                                        marker2.title(selectMarkerDto.getName());
                                        map.addMarker(marker2);
                                    }
                                }
                            }
                        }
                        // build() needs at least one included point; onActivityResult sets
                        // findcarsw only when some returned entry is shown.
                        LatLngBounds bounds = carbuilder.build();
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, selectfindcar == 3 ? 300 : 100);
                        Log.d(TAG, "cu:+" + cu);
                        map.moveCamera(cu);
                        // POI mode then zooms to level 18 on the bounds' north-east corner, which
                        // for a single POI is the POI itself.
                        if(selectfindcar == 2){
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.northeast, 18));
                        }
                        // Blue "off" styling marks an active find selection; the else branch
                        // restores the white "on" style.
                        findcar.setImageResource(R.drawable.mapmonitoring_poifindcar_off);
                        findcar.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_imageviewwhitebackground_blue));
                    }else{
                        // Without a find selection the camera follows maplock, and only when the
                        // current tab shows at least one car.
                        if(tempCarInfos.size() >= 1){
                            if(maplock.equals("0") || maplock.equals("")){
                                // Every car of the current tab is fitted with 100 px padding; the
                                // inner size check repeats the outer one.
                                final LatLngBounds.Builder carbuilder = new LatLngBounds.Builder();
                                for (CarV2Dto carInfo : tempCarInfos) {
                                    LatLng tCarLatLng = new LatLng(Double.valueOf(carInfo.getPY()), Double.valueOf(carInfo.getPX()));
                                    carbuilder.include(tCarLatLng);
                                }
                                LatLngBounds bounds = carbuilder.build();
                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100);
                                Log.d(TAG, "cu:+" + cu);
                                if(tempCarInfos.size() > 0){
                                    map.moveCamera(cu);
                                }
                            }else if(maplock.equals("1")){
                                // Point and zoom must already be set; onResume loads them, using
                                // the lock keys when maplock is "1".
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(Point, zoom));
                            }else if(!maplock.equals("3")){
                                // maplock holds a comma-separated list of county record numbers
                                selectmapCountyDtos = new ArrayList<>();
                                // Example: "3,7" selects the counties whose record numbers are "3"
                                // and "7"; a number that matches no county adds nothing.
                                String[] split = maplock.split(",");
                                for(int i=0;i<split.length;i++){
                                    for(MapCountyDto mapCountyDto : mapCountyDtos){
                                        if(mapCountyDto.getRecNo().equals(split[i])){
                                            selectmapCountyDtos.add(mapCountyDto);
                                        }
                                    }
                                }
                                final LatLngBounds.Builder carbuilder = new LatLngBounds.Builder();
                                for(MapCountyDto mapCountyDto : selectmapCountyDtos){
                                    // Each corner string is "lat,lng", such as "25.3,121.5"; all
                                    // four corners of every selected county go into one bounds.
                                    String[] upper_leftlat = mapCountyDto.getUpper_leftlat().split(",");
                                    double upper_leftlat1 = Double.parseDouble(upper_leftlat[0]);
                                    double upper_leftlat2 = Double.parseDouble(upper_leftlat[1]);
                                    LatLng coord1 = new LatLng(upper_leftlat1, upper_leftlat2);

                                    String[] down_leftlat = mapCountyDto.getDown_leftlat().split(",");
                                    double down_leftlat1 = Double.parseDouble(down_leftlat[0]);
                                    double down_leftlat2 = Double.parseDouble(down_leftlat[1]);
                                    LatLng coord2 = new LatLng(down_leftlat1, down_leftlat2);

                                    String[] upper_Rightlat = mapCountyDto.getUpper_Rightlat().split(",");
                                    double upper_Rightlat1 = Double.parseDouble(upper_Rightlat[0]);
                                    double upper_Rightlat2 = Double.parseDouble(upper_Rightlat[1]);
                                    LatLng coord3 = new LatLng(upper_Rightlat1, upper_Rightlat2);

                                    String[] down_Rightlat = mapCountyDto.getDown_Rightlat().split(",");
                                    double down_Rightlat1 = Double.parseDouble(down_Rightlat[0]);
                                    double down_Rightlat2 = Double.parseDouble(down_Rightlat[1]);
                                    LatLng coord4 = new LatLng(down_Rightlat1, down_Rightlat2);

                                    carbuilder.include(coord1);
                                    carbuilder.include(coord2);
                                    carbuilder.include(coord3);
                                    carbuilder.include(coord4);
                                }
                                LatLngBounds bounds = carbuilder.build();
                                // County fits use 200 px padding.
                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 200);
                                Log.d(TAG, "cu:+" + cu);
                                map.moveCamera(cu);
                            }
                        }
                        findcar.setImageResource(R.drawable.mapmonitoring_poifindcar_on);
                        findcar.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_imageviewwhitebackground));

                    }
                    // Geofence find mode draws its matched fences; the elefence switch instead
                    // swaps in every fence.
                    Boolean finduse = false;
                    if(!tempselectmaker.isEmpty() && selectfindcar == 3){
                        finduse = true;
                    }
                    if(elefence){
                        tempElefence = elefenceDtos;
                    }
                    // Fences draw when the switch is on or the geofence find matched something;
                    // otherwise none are drawn after the clear.
                    if(elefence || finduse){
                        // Old Circle objects went with clear() above, so the list is rebuilt to
                        // match what is drawn now.
                        circleList.clear();
                        ArrayList<String> polygonnamelist = new ArrayList<>();
                        for (int i = 0; i < tempElefence.size(); i++) {
                            // A radius of "0" marks a polygon vertex; its name is queued and the
                            // polygon is built in the next loop.
                            if(tempElefence.get(i).getRadius().equals("0")){
                                polygonnamelist.add(tempElefence.get(i).getName());
                                continue;
                            }
                            // PX is longitude and PY latitude, parsed as floats.
                            float longitudeE1 = Float.valueOf(tempElefence.get(i).getPx());
                            float latitudeE1 = Float.valueOf(tempElefence.get(i).getPy());
                            LatLng elements = new LatLng(latitudeE1, longitudeE1);

                            // Radius is parsed as a whole number of metres; the circle gets a red
                            // 1 px outline over a translucent fill and is clickable, so the circle
                            // listener receives taps.
                            CircleOptions circleOptions = new CircleOptions()
                                    .center(elements)
                                    .radius(Integer.valueOf(tempElefence.get(i).getRadius()))
                                    .strokeWidth(1)
                                    .strokeColor(Color.RED)
                                    .fillColor(Color.parseColor("#59F4B183"))
                                    .clickable(true)
                                    .visible(true);
                            Circle circle = map.addCircle(circleOptions);
                            circleList.add(circle);

                            // The tag carries the fence name to the circle click listener and the
                            // polygon containment check.
                            circle.setTag(tempElefence.get(i).getName());
                        }
                        for(String polygonname : polygonnamelist){
                            PolygonOptions polygonOptions = new PolygonOptions();
                            // Vertices are joined in the order their rows appear in the fence
                            // list, so that order decides the polygon's shape.
                            for(ElefenceDto elefenceDto : tempElefence){
                                if(!elefenceDto.getRadius().equals("0")){
                                    continue;
                                }
                                if(elefenceDto.getName().equals(polygonname)){
                                    float longitudeE1 = Float.valueOf(elefenceDto.getPx());
                                    float latitudeE1 = Float.valueOf(elefenceDto.getPy());
                                    LatLng elements = new LatLng(latitudeE1, longitudeE1);
                                    polygonOptions.add(elements);
                                }
                            }
                            Polygon polygon = map.addPolygon(polygonOptions);
                            polygon.setFillColor(Color.parseColor("#0DF4B183"));
                            polygon.setVisible(true);
                            polygon.setStrokeWidth(1);
                            polygon.setStrokeColor(Color.RED);
                            polygon.setClickable(true);
                            // The tag carries the fence name to the polygon click listener.
                            polygon.setTag(polygonname);
                        }
                    }

                    // Added items take effect on the map only after cluster() runs.
                    clusterManager.cluster();
                    clusterManagerpoi.cluster();
                    break;
                case 1:
                    // Rebuilds the menu and reloads the cars without redrawing markers.
                    initNavList();
                    RTCSDBHelper rtcsdbHelper2;
                    rtcsdbHelper2 = new RTCSDBHelper();
                    if(AppConstant.firstApply && filterType.equals("TEMP")){
                        carinfos = rtcsdbHelper2.searchAllData(context, driver, staus, CompNo, true);
                    }else{
                        carinfos = rtcsdbHelper2.searchAllData(context, driver, staus, CompNo, false);
                    }
                    for (int i = 0; i < POIMap.size(); i++) {
                        for(CarV2Dto carInfo:carinfos) {
                            if(carInfo.getCarNo().equals(POIMap.get(i).getId())) {
                                POIMap.get(i).setVisible(true);
                            }else {
                                POIMap.get(i).setVisible(false);
                            }
                        }
                    }
                    break;
                case 2:
                    // The label is zero-padded below 10: 7 gives "07s", 25 gives "25s".
                    if(reciprocaltime < 10){
                        timertxt.setText("0"+String.valueOf(reciprocaltime)+"s");
                    }else{
                        timertxt.setText(String.valueOf(reciprocaltime)+"s");
                    }
                    break;
                case 3:
                    Toast.makeText(context,getResources().getString(R.string.upload_success),Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    // Brings the find button in line with findcarsw, then requests a full redraw.
                    if (findcarsw){
                        findcar.setImageResource(R.drawable.mapmonitoring_poifindcar_off);
                        findcar.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_imageviewwhitebackground_blue));
                    }else{
                        findcar.setImageResource(R.drawable.mapmonitoring_poifindcar_on);
                        findcar.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_imageviewwhitebackground));
                    }
                    handler.sendEmptyMessage(0);
                    break;
                case 5:
                    // Fits every selected entry with 100 px padding; markers are not redrawn.
                    final LatLngBounds.Builder carbuilder = new LatLngBounds.Builder();
                    // Unlike message 0, this fits every selected marker whether or not it is
                    // shown. An empty selection is skipped, since build() would throw.
                    if(selectmarket.isEmpty()){
                        break;
                    }
                    for(SelectMarkerDto selectMarkerDto:selectmarket){
                        LatLng coord = new LatLng(Double.valueOf(selectMarkerDto.py), Double.valueOf(selectMarkerDto.px));
                        carbuilder.include(coord);
                    }
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(carbuilder.build(), 100);
                    map.moveCamera(cu);
                    break;
                case 6:
                    // Sent from onCreate after the prefs that initNavList reads have been opened.
                    initNavList();
                    break;
                case 97:
                    // Logs the refresh time and formats the current time.
                    Log.d(TAG, "time 97 : "+currentLoginInfo.refreshTime);
                    Date currentTime = new Date();
                    SimpleDateFormat formatter=new SimpleDateFormat("HH:mm:ss");
                    String dateString = formatter.format(currentTime);
                    break;
            }
        }
    };

    /**
     * Reads the favourite or temporary filter into prefs, restores search history and county data,
     * wires the views, starts the initial server load on a worker thread, sets up tabs, timer and
     * search, and asks for location permission when none is held.
     */
    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_mapmonitoring);
            // The back-press reference time starts three seconds ahead of now.
            backPressCalendar = Calendar.getInstance();
            backPressCalendar.add(Calendar.SECOND, 3);
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            // Both flags start true on each creation; the redraw's database query checks
            // firstApply together with the TEMP filter.
            AppConstant.firstLoad=true;
            AppConstant.firstApply=true;
            RTCSDBHelper rtcsDBHelper = new RTCSDBHelper();
            // When the company has favourite sets, the filter type is stored as "FAV" and one set
            // is copied into favFilterdata; otherwise it is stored as "TEMP". The field filterType
            // keeps the earlier stored value until onResume reads it again.
            favoritertcsDtos = rtcsDBHelper.searchAllrtcsfsData(this,currentLoginInfo.compNo);
            favFilterdata = getSharedPreferences("favFilterdata", MODE_PRIVATE);
            filterSettingData  = getSharedPreferences("filterSettingData", MODE_PRIVATE);
            String fsnamedb = favFilterdata.getString("fsname", "");
            // Defaults to "TEMP" when nothing is stored.
            filterType = filterSettingData.getString("filterType", "TEMP");
            if(favoritertcsDtos.size()>0){
                //有我車a
                filterSettingData.edit().putString("filterType", "FAV").apply();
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
                    // Pointlat and Pointlon are blanked; only "Point" carries the set's point.
                    favFilterdata.edit().putString("Pointlat", "").apply();
                    favFilterdata.edit().putString("Pointlon", "").apply();
                    favFilterdata.edit().putString("zoom", favoritertcsDtos.get(0).Zoom).apply();
                }else{
                    //有指定tabelname,去搜尋的 tabelname
                    for(FavoritertcsDto dto:favoritertcsDtos){
                        // Copies the favourite whose name matches the stored name; with no match
                        // favFilterdata keeps its previous values.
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
                // A lock of "1" copies the set's zoom and point into zoomLock and pointLock, which
                // onResume and its delayed re-centring read.
                if (favFilterdata.getString("maplock", "").equals("1")){
                    favFilterdata.edit().putString("zoomLock", favFilterdata.getString("zoom", "")).apply();
                    favFilterdata.edit().putString("pointLock", favFilterdata.getString("Point", "")).apply();
                }
            }else{
                //無我車a
                filterSettingData.edit().putString("filterType", "TEMP").apply();
            }

            // spp must be assigned before message 6 runs initNavList, which reads it.
            sp = getSharedPreferences("searchdata", MODE_PRIVATE);
            spp = getSharedPreferences("lastuserInfo", MODE_PRIVATE);

            filterdata  = getSharedPreferences("filterdata", MODE_PRIVATE);
            // The temporary filter is cleared on every creation, with maplock "0" so the camera
            // fits all cars.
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
            // "nodata" is the default when no history is stored; spaces are removed before
            // comparing.
            String data = sp.getString("data", "nodata");
            if(!data.replace(" ","").equals("nodata")){
                Gson gson = new Gson();
                hisdata = gson.fromJson(data, new TypeToken<List<String>>(){}.getType());
            }
            context = this;
            // Local car rows are deleted before the first fetch, so the first redraw shows only
            // cars returned now.
            rtcsDBHelper.deleteRTCSdata(context);
            CompNo = currentLoginInfo.compNo;
            UserID = currentLoginInfo.userID;
            Announcementwritetime = spp.getString("Announcementwritetime","");
            LoginID = spp.getString("loginID","");

            // County corner data comes from a bundled JSON resource and is used for county-list
            // map locks.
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
            // onMapReady runs later on the main thread; map and the cluster managers stay null
            // until then.
            mapFragment.getMapAsync(this);
            filterbutton.setOnClickListener(this);

            itemlayout = (LinearLayout)findViewById(R.id.itemlayout);
            tabHost = (TabHost) findViewById(R.id.tabHost);
            handler.sendEmptyMessage(6);
            // Worker thread: fetches fences, POIs, POI classes and cars in that order, parses each
            // into its field, writes the cars to the local database and posts message 0, then
            // loads today's alarms for those cars.
            new Thread() {
                @Override
                public void run() {
                    String elepresult = "";
                    String markerpoistr = "";
                    String markerpoiclassstr = "";
                    String cartablestr = "";

                    if (CheckNetworkConnected()) {
                        RtcsMapmonitoringDao rtcsMapmonitoringDao = new RtcsMapmonitoringDao(context);
                        // All requests carry company, sub-company, user ID and check key from the
                        // login info.
                        elepresult = rtcsMapmonitoringDao.getAllElefences(currentLoginInfo.compNo,currentLoginInfo.subCompNo,currentLoginInfo.userID,currentLoginInfo.checkKey,currentLoginInfo.userLevel);
                        markerpoistr = rtcsMapmonitoringDao.getUserPoiBySam(currentLoginInfo.compNo,currentLoginInfo.subCompNo,currentLoginInfo.userID,currentLoginInfo.checkKey,"","","");
                        markerpoiclassstr =  rtcsMapmonitoringDao.getUserPoiClass(currentLoginInfo.compNo,currentLoginInfo.userLevel,currentLoginInfo.userID,currentLoginInfo.checkKey);
                        cartablestr = rtcsMapmonitoringDao.action_getDataV2(CompNo, currentLoginInfo.subCompNo, UserID, currentLoginInfo.checkKey,currentLoginInfo.userLevel);
                        Log.d(TAG, "run: resultpoi" + markerpoistr);
                        Log.d(TAG, "run: resultpoiclass" + markerpoiclassstr);
                    } else {
                        // Offline, all four results become "ConnectionError", so each block below
                        // reports code 1003 to processhandler.
                        cartablestr = markerpoistr = markerpoiclassstr = elepresult = "ConnectionError";
                    }

                    ClientErrorReportDao clientErrorReportDao = new ClientErrorReportDao(context);
                    // Fences and POIs are checked together, so a failure in either skips parsing
                    // both. Checks run in this order: connection error, connect timeout, timeout
                    // exception, "error", empty.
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
                        // "NoData" skips parsing and leaves the list as it was.
                        if (!"NoData".equals(elepresult)) {
                            try {
                                RankdriverDto rankdriverDto = gson.fromJson(
                                        elepresult, new TypeToken<RankdriverDto>() {
                                        }.getType());
                                // Only a status passing responsecheck is used; the generic data is
                                // written back to JSON and parsed again as the typed list.
                                if (responsecheck(rankdriverDto.getStatus())) {
                                    String rankvalue =  gson.toJson(rankdriverDto.getData());
                                    elefenceDtos = gson.fromJson(rankvalue, new TypeToken<List<ElefenceDto>>(){}.getType());

                                }
                            } catch (JsonSyntaxException e) {
                                // Malformed JSON is reported to the server error log with the raw
                                // reply, then code 1009 goes to processhandler.
                                clientErrorReportDao.SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<QuickViewInfoDto> result : " + elepresult);
                                Log.e(TAG, "JsonSyntaxException : " + e.toString());
                                processhandler.sendEmptyMessage(1009);
                            } catch (Exception e1) {
                                Log.e(TAG, "Exception : " + e1.toString());
                                processhandler.sendEmptyMessage(1004);
                            }
                        }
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
                                clientErrorReportDao.SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<QuickViewInfoDto> result : " + markerpoistr);
                                Log.e(TAG, "JsonSyntaxException : " + e.toString());
                                processhandler.sendEmptyMessage(1009);
                            } catch (Exception e1) {
                                Log.e(TAG, "Exception : " + e1.toString());
                                processhandler.sendEmptyMessage(1004);
                            }
                        }
                    }
                    // Stays an empty list unless a car list parses; a null parse result skips the
                    // database write.
                    ArrayList<CarV2Dto> CarV2Dtos = new ArrayList<>();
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
                        if (!"NoData".equals(cartablestr)) {
                            try {
                                RankdriverDto rankdriverDto = gson.fromJson(
                                        cartablestr, new TypeToken<RankdriverDto>() {
                                        }.getType());
                                if (responsecheck(rankdriverDto.getStatus())) {
                                    String rankvalue =  gson.toJson(rankdriverDto.getData());
                                    CarV2Dtos = gson.fromJson(rankvalue, new TypeToken<List<CarV2Dto>>(){}.getType());
                                }
                                if(CarV2Dtos!=null){
                                    new RTCSDBHelper().updateRTCSdata(context,CarV2Dtos);
                                }
                                // Posted whenever the car JSON parses, even if the status check
                                // failed, so the map redraws from the local database.
                                handler.sendEmptyMessage(0);
                            } catch (JsonSyntaxException e) {
                                clientErrorReportDao.SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<QuickViewInfoDto> result : " + cartablestr);
                                Log.e(TAG, "JsonSyntaxException : " + e.toString());
                                processhandler.sendEmptyMessage(1009);
                            } catch (Exception e1) {
                                Log.e(TAG, "Exception : " + e1.toString());
                                processhandler.sendEmptyMessage(1004);
                            }
                        }
                    }
                    // The class list is checked on its own, so its failure does not affect the
                    // cars or POIs.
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

                    // Today's date in the "yyyy/MM/dd" form passed to the alarm query.
                    String currentdate = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

                    String carnumwhere = "";
                    // Builds an SQL value list, each car number quoted and escaped by
                    // sqlEscapeString: cars AB1 and O'K give 'AB1','O''K'.
                    for (int i=0;CarV2Dtos!=null && i<CarV2Dtos.size();i++) {
                        carnumwhere += DatabaseUtils.sqlEscapeString(String.valueOf(CarV2Dtos.get(i).getCarNo()));
                        if(i<CarV2Dtos.size()-1) {
                            carnumwhere += ",";
                        }
                    }

                    String alarmtypewhere = "";
                    // Builds '1','2',...,'19', the alarm types kept.
                    for (int i=1;i<=19;i++) {
                        alarmtypewhere += "'"+i +"'";
                        if(i<19) {
                            alarmtypewhere += ",";
                        }
                    }

                    RespondDetailDBHelper respondDetailDBHelper = new RespondDetailDBHelper();
                    ArrayList<CarAlarmsInfoDto> carAlarmsInfoDtos = respondDetailDBHelper.getAllAlarmInfo(context,carnumwhere,alarmtypewhere,currentdate);
                    // A null result leaves AllCarAlarms unchanged.
                    if (carAlarmsInfoDtos!=null){
                        AllCarAlarms = carAlarmsInfoDtos;
                    }
            }}.start();

            // initTabHost selects tab 3, which posts message 0; InitTimer starts the countdown at
            // once.
            initTabHost();
            InitTimer();
            setupSearchView();

            findcar = (ImageView) findViewById(R.id.findcar);
            findcar.setOnClickListener(this);
            settings = (ImageView) findViewById(R.id.settings);
            settings.setOnClickListener(this);
            warningimg = (ImageView) findViewById(R.id.warningimg);
            warningimg.setOnClickListener(this);

            // The refresh button is an included layout whose type icon and text are reused for the
            // countdown.
            timerchk = (View) findViewById(R.id.timerchk);
            timerchk.setBackgroundColor(Color.parseColor("#ffffff"));
            timertxt = (TextView) timerchk.findViewById(R.id.typetxt);
            timerimg = (ImageView) timerchk.findViewById(R.id.typeicon);
            // Shows "0s" until the first tick.
            timertxt.setText(String.valueOf(reciprocaltime+"s"));
            timerimg.setImageResource(R.drawable.mapmonitoring_refresh);
            timerchk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting 0 makes the next tick refresh. A loading dialog appears only above 30
                // cars: 1800 ms for 31 to 50 cars and 2300 ms above 50, so 40 cars gives 1800 ms.
                reciprocaltime=0;
                final ProgressDialog loadingDialog = new ProgressDialog(MapmonitoringActivity.this);
                loadingDialog.setTitle(getResources().getString(R.string.fast_LoadTitle));
                loadingDialog.setMessage(getResources().getString(R.string.fast_LoadMSG));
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

            // The label-mode button is another included layout with the same icon and text ids.
            carnamechk = (View) findViewById(R.id.carnamechk);
            carnamechk.setClickable(true);
            carnolayout = (RelativeLayout) findViewById(R.id.carnolayout);
            carnametxt = (TextView) carnamechk.findViewById(R.id.typetxt);
            carnameimg = (ImageView) carnamechk.findViewById(R.id.typeicon);
            carnametxt.setText(context.getResources().getString(R.string.carno_on));
            carnameimg.setImageResource(R.drawable.mapmonitoring_carno_on);

            // showcarno starts true, so the button opens in its blue, labelled style.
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
                // Both label modes share the blue style and differ only in text; the no-label mode
                // uses the white style.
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
                // Car markers are regenerated so the renderers pick up the new label mode.
                handler.sendEmptyMessage(0);
            }
        });
            now_positionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without fine or coarse location permission the button does nothing.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Reverse-geocodes the last cached location and puts the first address line in the
                // search box without submitting; a null location, meaning none cached, does
                // nothing.
                fusedLocationProviderClient.getLastLocation().addOnSuccessListener(MapmonitoringActivity.this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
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
                    }
                }).addOnFailureListener(MapmonitoringActivity.this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                    }
                });

                // Also asks for one GPS fix; when it arrives its address replaces the query again.
                // locationManager is assigned near the end of onCreate, before any click can reach
                // here.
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
            // Raises the overlay controls above the map fragment.
            itemlayout.bringToFront();
            findcar.bringToFront();
            settings.bringToFront();
            warningimg.bringToFront();
            timerchk.bringToFront();
            carnamechk.bringToFront();
            // The adapter receives the history list loaded above.
            rtcShisAdapter = new RTCShisAdapter(context, hisdata);
            hislist.setLayoutManager(new LinearLayoutManager(context));
            hislist.setAdapter(rtcShisAdapter);
            hislist.bringToFront();
            now_positionButton.bringToFront();
            // Assigned here for the position button's single GPS request.
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            // Permission is asked for only when neither is held, with REQUEST_CODE_ASK_PERMISSIONS.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION )!= PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions( this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION},AppConstant.REQUEST_CODE_ASK_PERMISSIONS);
            }
    }

    /**
     * Runs on a worker thread from menu item 8: logs out on the server when online, then in every
     * case marks LoginActivity as logged out, opens it and finishes this screen.
     */
    public class LogoutRun implements Runnable
    {
        @Override
        public void run()
        {
            if(CheckNetworkConnected())
            {
                LoginDao loginDao = new LoginDao(context);
                Boolean logout = loginDao.logout(LoginID);
                Log.d(TAG, "Logout_Result:" + logout.toString());
            }

            // Set even when offline, so the login screen always sees a logout.
            LoginActivity.isLogout = true;
            Intent it = new Intent(context, LoginActivity.class);
            startActivity(it);
            finish();
        }
    }

    /**
     * Fetches the user POI list with getUserPoiBySam, reports failures through the same
     * processhandler codes as onCreate's worker, and on a good status replaces markerpoiDtos and
     * posts message 0.
     */
    public void reqPoiClassList() {
        // 1.取得遠端資料
        String result = "ConnectionError";

        // Offline the result stays "ConnectionError" and code 1003 is sent.
        if(CheckNetworkConnected())
        {
            RtcsMapmonitoringDao RtcsMapmonitoringDao = new RtcsMapmonitoringDao(context);
            result = RtcsMapmonitoringDao.getUserPoiBySam(currentLoginInfo.compNo,currentLoginInfo.subCompNo, currentLoginInfo.userID,currentLoginInfo.checkKey, "","","");
        }

        ClientErrorReportDao ClientErrorReportDao = new ClientErrorReportDao(context);
        // 2.解析遠端資料
        if("ConnectionError".equals(result))
        {
            processhandler.sendEmptyMessage(1003);
        }
        else if(AppConstant.CONNECT_TIMEOUT.equals(result))
        {
            processhandler.sendEmptyMessage(1005);
        }
        else if(AppConstant.TIMEOUT_EXCEPTION.equals(result))
        {
            processhandler.sendEmptyMessage(1010);
        }
        else if("error".equals(result))
        {
            processhandler.sendEmptyMessage(1002);
        }
        else if("".equals(result))
        {
            processhandler.sendEmptyMessage(1010);
        }
        else
        {
            Gson gson = new Gson();

            // "NoData" keeps the current list and posts nothing.
            if("NoData".equals(result))
            {

            }
            else
            {
                try
                {
                    // 成功取得遠端資料
                    RankdriverDto rankdriverDto = gson.fromJson(result, new TypeToken<RankdriverDto>() {}.getType());

                    //確認回傳狀態是否正常
                    if(responsecheck(rankdriverDto.getStatus()))
                    {
                        String datajson = gson.toJson(rankdriverDto.getData());
                        Log.d("DevLog", "run: rankvalue"+ datajson);

                        markerpoiDtos = gson.fromJson(datajson, new TypeToken<List<MarkerpoiDto>>(){}.getType());
                        Log.d(TAG, "run: markerpoiDtos"+markerpoiDtos);

                        handler.sendEmptyMessage(0);
                    }
                }
                catch(JsonSyntaxException ex)
                {
                    String exception = "JsonSyntaxException : " + ex.toString();
                    ClientErrorReportDao.SendErrorLog(exception + "ArrayList<QuickViewInfoDto> result : " + result);

                    Log.e(TAG, "JsonSyntaxException : " + ex.toString());
                    processhandler.sendEmptyMessage(1009);
                }
                catch (Exception e)
                {
                    Log.e(TAG, "Exception : " + e.toString());
                    processhandler.sendEmptyMessage(1004);
                }
            }
        }
    }

    //選單
    private void initNavList()
    {
        // Builds all 16 entries, indexed 0 to 15, then keeps only the indexes listed in appfunkey,
        // in that list's order.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navList = (ListView) findViewById(R.id.drawer);
        List<SlideMenuDto> navmenu = new ArrayList<>();
        List<SlideMenuDto> AvailableMenu = new ArrayList<>();

        // Passed into every menu item.
        String newFun = spp.getString("newFun","");

        // Title and icon arrays are parallel: index i of each is menu item i and also the number
        // used in appfunkey.
        String funcList[] = new String[]
                {
                        getResources().getString(R.string.menu0),
                        getResources().getString(R.string.fast_Title),
                        getResources().getString(R.string.query_title),
                        getResources().getString(R.string.alarm_title),
                        getResources().getString(R.string.menu4),
                        getResources().getString(R.string.Setting_title),
                        getResources().getString(R.string.aboutUS_title),
                        getResources().getString(R.string.about_title),
                        getResources().getString(R.string.menu8),
                        getResources().getString(R.string.news_title),
                        getResources().getString(R.string.storeroomfast_Title),
                        getResources().getString(R.string.Driving_ranking_title),
                        getResources().getString(R.string.Trip_report),
                        getResources().getString(R.string.Map_monitoring),
                        getResources().getString(R.string.Internal_announcement),
                        context.getResources().getString(R.string.Moving_Assets)
                };

        int[] iconid =
                {
                        0,
                        R.drawable.menu_icon_list_01,
                        R.drawable.menu_icon_record_01,
                        R.drawable.menu_info,
                        R.drawable.menu_condition,
                        R.drawable.menu_setting,
                        R.drawable.menu_contact,
                        R.drawable.menu_about,
                        R.drawable.menu_logoff,
                        R.drawable.menu_megaphone,
                        R.drawable.stnormallall, //物品倉儲快速功能
                        R.drawable.menu_icon_award_01,
                        R.drawable.menu_icon_report_01,
                        R.drawable.mapmonitoringicon,
                        R.drawable.announcementicon,
                        R.drawable.menu_icon_record_01
                };

        for(int i=0; i < funcList.length; i++)
        {
            SlideMenuDto menuItem = new SlideMenuDto();
            menuItem.setMenuId(i);
            menuItem.setTitle(funcList[i]);
            menuItem.setIconId(iconid[i]);
            menuItem.newFun = newFun;
            // Item 9 carries the unread count and item 14 the announcement count; every other item
            // shows 0.
            if(i==9) //消息通知
            {
                menuItem.setMsgCount(notReadCount);
            }
            else
            {
                menuItem.setMsgCount(0);
            }
            if(i==14) //內部公告
            {
                menuItem.setMsgCount(announcementsw);
            }
            // Runs once per item, giving the same icon each time.
            settingMenuButtonRoot();
            navmenu.add(menuItem);
        }

        // The stored keys apply unless the user level forces a fixed list below.
        appfunkey = spp.getString("appfunkey","");

        //判斷使用者
        if (currentLoginInfo != null && currentLoginInfo.userLevel != null) {
            // Level "31" gets a fixed list regardless of the stored keys.
            if (currentLoginInfo.userLevel.equals("31")) {
                appfunkey = "1,14,5,9,6,7,8";
            }
        }

        //判斷測試or正式
        if (beta != 0) {
                // A non-zero beta appends item 15: "" becomes "15", "1,2" becomes "1,2,15".
                appfunkey += "".equals(appfunkey) ? "15" : ",15";
        }

        if(!"".equals(appfunkey))
        {
            String[] parts = appfunkey.split(",");
            Log.d(TAG, "appfunkey"+appfunkey);

            for(int i=0; i<parts.length;i++)
            {
                // Each key is parsed as a number; keys of 16 or more are skipped and a repeated
                // key appears twice. Example: "1,14,5" gives items 1, 14 and 5 in that order.
                int funkey = Integer.parseInt(parts[i]);

                if(funkey<navmenu.size())
                {
                    AvailableMenu.add(navmenu.get(funkey));
                }
            }
        }

        // Only the filtered items reach the adapter.
        SideMenuListItemAdapter adapter = new SideMenuListItemAdapter(context, AvailableMenu, R.layout.sidemenu_item);
        View header = LayoutInflater.from(this).inflate(R.layout.testheader, null);
        header.setPadding(50,1,30,1);

        View footer = LayoutInflater.from(this).inflate(R.layout.flooter, null);
        footer.setPadding(0,175,0,1);
        TextView textView = footer.findViewById(R.id.tvfooter);
        textView.setText("Power by Northwind");
        LinearLayout linerout = footer.findViewById(R.id.linerout);
        linerout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        // initNavList runs on messages 1 and 6, so the header and footer are added only on the
        // first call.
        if (sw == 0)
        {
            navList.addHeaderView(header);
            navList.addFooterView(footer);
            sw=1;
        }

        navList.setAdapter(adapter);

        navList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                //设置DrawerLayout的状态监听
                drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                    //当抽屉关闭
                    @Override
                    public void onDrawerClosed(View drawerView) {
                        super.onDrawerClosed(drawerView);
                    }
                });

                // Cases are menu indexes compared with the row id l from the adapter, not position
                // i, which the header view shifts by one.
                switch((int)l)
                {
                    case 1: // 快速搜索
                        // Items 1 and 10 finish this screen after starting the next; the other
                        // items leave it on the back stack.
                        Intent fastSearchAct = new Intent(context, FastSearchActivity.class);
                        startActivity(fastSearchAct);
                        drawer.closeDrawer(navList);
                        finish();
                        break;

                    case 2: // 查询
                        Intent queryAct = new Intent(context, CarLocationSearchActivity.class);
                        startActivity(queryAct);
                        drawer.closeDrawer(navList);
                        break;

                    case 3: // 通报记录
                        Intent alarmAct = new Intent(context, RespondDetailActivity.class);
                        startActivity(alarmAct);
                        drawer.closeDrawer(navList);
                        break;

                    case 4: // 货源指派
                        Intent assignAct = new Intent(context, GoodsAssignActivity.class);
                        startActivity(assignAct);
                        drawer.closeDrawer(navList);
                        break;

                    case 5: // 设置
                        Intent settingAct = new Intent(context, SettingMgrActivity.class);
                        startActivity(settingAct);
                        drawer.closeDrawer(navList);
                        break;

                    case 6: // 联系我们
                        Intent contactAct = new Intent(context, ContactUsActivity.class);
                        startActivity(contactAct);
                        drawer.closeDrawer(navList);
                        break;

                    case 7: // 关于我们
                        Intent aboutAct = new Intent(context, AboutActivity.class);
                        startActivity(aboutAct);
                        drawer.closeDrawer(navList);
                        break;

                    case 8: // 登出
                        // Logout runs off the main thread because it calls the server.
                        LogoutRun logoutRun = new LogoutRun();
                        new Thread(logoutRun).start();
                        drawer.closeDrawer(navList);
                        break;

                    case 9: // 消息通知
                        Intent newsAct = new Intent(context, NewsActivity.class);
                        startActivity(newsAct);
                        drawer.closeDrawer(navList);
                        break;
                    case 10: // 仓储快速查询
                        Intent StoreroomfastsearcAct = new Intent(context,StoreroomFastSearchActivity.class);
                        startActivity(StoreroomfastsearcAct);
                        drawer.closeDrawer(navList);
                        finish();
                        break;
                    case 11: // 驾驶排名
                        Intent DrivingrankingAct = new Intent(context,DrivingRankingActivity.class);
                        startActivity(DrivingrankingAct);
                        drawer.closeDrawer(navList);
                        break;
                    case 12: // 行程报告
                        Intent TripreportAct = new Intent(context,TripReportActivity.class);
                        startActivity(TripreportAct);
                        drawer.closeDrawer(navList);
                        break;
                    case 13: // 地图监控
                        // Item 13 is this screen, so it only closes the drawer.
                        drawer.closeDrawer(navList);

                        break;

                    case 14: // 内部公告
                        Intent AnnouncementAct = new Intent(context, AnnouncementActivity.class);
                        startActivity(AnnouncementAct);
                        drawer.closeDrawer(navList);
                        break;
                }
            }
        });
    }

    /**
     * The plain icon shows when there is no unread message and the announcement count is not
     * negative; otherwise the badge icon.
     */
    private void settingMenuButtonRoot()
    {
        if(notReadCount <= 0 && announcementsw >= 0)
        {
            menuButtonRoot.setImageResource(R.drawable.ic_backmenu);
        }
        else
        {
            menuButtonRoot.setImageResource(R.drawable.ic_backmenu_has_news);
        }
    }

    //TabHost初始化設定
    private void initTabHost()
    {
        // setup() must run before tabs are added. Tab 0 is titled status4, tab 1 status2, tab 2
        // status3 and tab 3 status5, and each indicator's count label goes into tabText.
        tabHost.setup();
        View[] tabIndicator = new View[4];

        tabText = new TextView[4];
        titletext = new TextView[4];
        for (int i = 0; i <= 3; i++)
        {

            // Each indicator is inflated from the count layout without attaching it, then handed
            // to its tab spec.
            tabIndicator[i] = LayoutInflater.from(this).inflate(R.layout.rtcscount_layout, tabHost.getTabWidget(), false);

            tabText[i] = (TextView) tabIndicator[i].findViewById(R.id.count);

            switch (i) {
                case 0:
                    ((TextView) tabIndicator[i].findViewById(androidx.media.R.id.title)).setText(getResources().getString(R.string.status4));
                    tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator(tabIndicator[i]).setContent(R.id.tab1));
                    break;

                case 1:
                    ((TextView) tabIndicator[i].findViewById(androidx.media.R.id.title)).setText(getResources().getString(R.string.status2));
                    tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator(tabIndicator[i]).setContent(R.id.tab2));
                    break;

                case 2:
                    ((TextView) tabIndicator[i].findViewById(androidx.media.R.id.title)).setText(getResources().getString(R.string.status3));
                    tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator(tabIndicator[i]).setContent(R.id.tab3));
                    break;

                case 3:
                    ((TextView) tabIndicator[i].findViewById(androidx.media.R.id.title)).setText(getResources().getString(R.string.status5));
                    // Tab 3 starts selected, so its count starts black.
                    tabText[i].setTextColor(Color.parseColor("#000000"));
                    tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator(tabIndicator[i]).setContent(R.id.tab4));
                    break;
            }

        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        TabWidget widget = tabHost.getTabWidget();

        // Each tab gets a tenth of the screen height and a quarter of its width: a 1080 x 2340
        // screen gives 270 x 234 px tabs.
        for(int j = 0; j < widget.getChildCount(); j++) {
            // 设置每个tab的高度
            widget.getChildAt(j).getLayoutParams().height = (dm.heightPixels / 10);
            // 设置每个tab的宽度
            widget.getChildAt(j).getLayoutParams().width = (dm.widthPixels / 4);
        }

        //監聽TabHost
        tabHost.setOnTabChangedListener(new TabHostListener());
        // Switching from tab 0 to 3 after the listener is set fires it, which colours the counts
        // and posts message 0.
        tabHost.setCurrentTab(3);
    }

    /**
     * Handles the find, settings, filter, menu, search and alarm buttons.
     */
    @Override
    public void onClick(View view)
    {
        Intent intent;
        switch (view.getId())
        {
            case R.id.findcar: {
                // The find chooser is an included overlay, shown by visibility rather than as a
                // dialog.
                final View dialog = findViewById(R.id.dialog_find_car_include);
                TextView carFindView = dialog.findViewById(R.id.carfindcar);
                TextView poiFindView = dialog.findViewById(R.id.poifindcar);
                TextView electronicFindView = dialog.findViewById(R.id.electronicfindcar);
                TextView cancelView = dialog.findViewById(R.id.cancel);
                View cancelBgView = dialog.findViewById(R.id.cancelBG);

                // Hides the overlay; reused by every choice and both cancel targets.
                View.OnClickListener dismiss = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.setVisibility(View.GONE);
                    }
                };

                carFindView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking the same kind again keeps the previous selection and its shown
                        // flags; a different kind rebuilds the list from all cars and turns the
                        // find view off until a result returns.
                        if (selectfindcar != 1) {
                            findcarsw = false;
                            selectmarket.clear();

                            for (CarV2Dto d : carinfos) {
                                SelectMarkerDto smd = new SelectMarkerDto();
                                smd.setPx(d.getPX());
                                smd.setPy(d.getPY());
                                smd.setName(d.getCarNo());
                                selectmarket.add(smd);
                            }
                        }

                        Intent intent = new Intent();
                        intent.setClass(context, SelectPoiActivity.class);
                        intent.putExtra("selectmarket", selectmarket);
                        intent.putExtra("requestCode", 34);
                        // Request and result codes 34, 35 and 36 stand for cars, POIs and fences
                        // in onActivityResult.
                        startActivityForResult(intent, 34);
                        dismiss.onClick(null);
                    }
                });
                poiFindView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectfindcar != 2) {
                            findcarsw = false;
                            selectmarket.clear();

                            // POI entries are named by POI name and placed at its coordinates.
                            for (MarkerpoiDto d : markerpoiDtos) {
                                SelectMarkerDto smd = new SelectMarkerDto();
                                smd.setPx(d.getPX());
                                smd.setPy(d.getPY());
                                smd.setName(d.getMName());
                                selectmarket.add(smd);
                            }
                        }

                        Intent intent = new Intent();
                        intent.setClass(context, SelectPoiActivity.class);
                        intent.putExtra("selectmarket", selectmarket);
                        intent.putExtra("requestCode", 35);
                        startActivityForResult(intent, 35);
                        dismiss.onClick(null);
                    }
                });
                electronicFindView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectfindcar != 3) {
                            findcarsw = false;
                            selectmarket.clear();
                            // geofence entries share a name per point; keep one entry per consecutive name
                            String lastName = "";
                            // Example: rows named A, A, B, A give entries A, B, A, each placed at
                            // the first row of its run.
                            for (ElefenceDto d : elefenceDtos) {
                                SelectMarkerDto smd = new SelectMarkerDto();
                                smd.setPx(d.getPx());
                                smd.setPy(d.getPy());
                                smd.setName(d.getName());

                                if (!d.getName().equals(lastName)) {
                                    lastName = d.getName();
                                    selectmarket.add(smd);
                                }

                            }
                        }

                        Intent intent = new Intent();
                        intent.setClass(context, SelectPoiActivity.class);
                        intent.putExtra("selectmarket", selectmarket);
                        intent.putExtra("requestCode", 36);
                        startActivityForResult(intent, 36);

                        dismiss.onClick(null);
                    }
                });

                cancelView.setOnClickListener(dismiss);
                cancelBgView.setOnClickListener(dismiss);

                // The overlay is not shown while the activity is finishing.
                if (!isFinishing())
                    dialog.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.settings:
                // 設定
                SettingDialog = new SettingDialog(context, maptype, traffic, elefence, Poisw, markerpoiDtos, poiClass2Dtos);


                // The sheet gets a 1530 px peek height and is pinned to the top centre of its
                // coordinator.
                final View view1 = getLayoutInflater().inflate(R.layout.findcarbottom_sheet, null);
                SettingDialog.setContentView(view1);
                View parent = (View) view1.getParent();
                BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
                view1.measure(0, 0);

                behavior.setPeekHeight(1530);

                Log.d("behaviorheight", "behaviorheight:" + view.getMeasuredHeight());
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                parent.setLayoutParams(params);
                SettingDialog.show();
                break;
            case R.id.filterbutton:
                // 查詢 - 篩選
                intent = new Intent();
                intent.setClass(context, RTCSfilterActivity.class);
                // The live camera is saved into the active filter prefs under "Point", "Pointlat",
                // "Pointlon" and "zoom" before the filter screen opens.
                Point = map.getCameraPosition().target;
                zoom = map.getCameraPosition().zoom;
                if(filterType.equals("TEMP"))
                {
                    filterdata.edit().putString("Point", String.valueOf(Point.latitude) + "," + String.valueOf(Point.longitude)).apply();
                    filterdata.edit().putString("Pointlat", String.valueOf(Point.latitude)).apply();
                    filterdata.edit().putString("Pointlon", String.valueOf(Point.longitude)).apply();
                    filterdata.edit().putString("zoom", String.valueOf(zoom)).apply();
                }else{
                    favFilterdata.edit().putString("Point", String.valueOf(Point.latitude) + "," + String.valueOf(Point.longitude)).apply();
                    favFilterdata.edit().putString("Pointlat", String.valueOf(Point.latitude)).apply();
                    favFilterdata.edit().putString("Pointlon", String.valueOf(Point.longitude)).apply();
                    favFilterdata.edit().putString("zoom", String.valueOf(zoom)).apply();
                }
                startActivity(intent);
                break;
            case R.id.menuButtonRoot:
                // While the search history shows, the menu button acts as back and hides it.
                if(hislist.getVisibility() == View.VISIBLE)
                {
                    serachdatahide();
                }
                else
                {
                    // The drawer opens only after initNavList has set navList.
                    if (navList != null)
                    {
                        drawer.openDrawer(navList);
                    }
                }
                break;
            case R.id.mSearchView:
                serachdatashow();
                mSearchView.onActionViewExpanded();
                break;
            case R.id.warningimg:
                // 篩選 異常圖示
                showearnicon = !showearnicon;
                // The toggle also sets the button style; message 0 regenerates the markers with or
                // without badges.
                if(showearnicon)
                {
                    warningimg.setImageResource(R.drawable.icon_alert_white);
                    warningimg.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_imageviewwhitebackground_blue));
                }else{
                    warningimg.setImageResource(R.drawable.icon_alert_blue);
                    warningimg.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_imageviewwhitebackground));
                }
                handler.sendEmptyMessage(0);
                break;
        }

    }

    /**
     * Counts cars by type code 1, 2 and 3 plus the total, then writes them to the tabs in the
     * order message 0 filters: tab 0 type 3, tab 1 type 1, tab 2 type 2, tab 3 total.
     */
    public void refreshtabhost(ArrayList<CarV2Dto> rdata)
    {

        int carV1=0,carV2=0,carV3=0;
        ArrayList<String> counts = new ArrayList<>();

        // keeps the previous car's type when a type code is missing
        int typecode = 0;
        // Example: codes 1, 3, 3, 2, null give type 1 = 1, type 2 = 2, type 3 = 2 and total 5,
        // since the null copies the 2 before it.
        for (CarV2Dto d : rdata) {
            if (d.getCTypeCode() != null)
                typecode = Integer.parseInt(d.getCTypeCode());
            if(typecode==1 ) carV1++;
            else if(typecode==2) carV2++;
            else if(typecode==3) carV3++;
        }

        counts.add(0, String.valueOf(carV1));
        counts.add(1, String.valueOf(carV2));
        counts.add(2, String.valueOf(carV3));
        counts.add(3, String.valueOf(rdata.size()));

        // Skips the labels when the tab host has not been found yet.
        if (tabHost != null)
        {
            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                TextView tv = tabText[i];

                if(i==0)
                {

                    tv.setText(counts.get(2));
                }else if(i==1)
                {
                    tv.setText(counts.get(0));
                }else if(i==2)
                {
                    tv.setText(counts.get(1));
                }else if(i==3)
                {
                    tv.setText(counts.get(3));
                }
            }
        }
    }

    /**
     * Result codes from the selection screens drive the find mode and the POI data; request codes
     * 37 and 38 carry the class picked for the save and edit sheets.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The base handler runs only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 91)       // 選擇車輛
        {
            // Codes 91 to 93 reset the find mode unless it already equals that kind.
            if (selectfindcar != 1)
                selectfindcar = 0;
        }
        if (resultCode == 92)       // 選擇 POI
        {
            if (selectfindcar != 2)
                selectfindcar = 0;
        }
        if (resultCode == 93)       // 選擇 電子圍欄
        {
            if (selectfindcar != 3)
                selectfindcar = 0;
        }
        if (resultCode == 32)       // 類別選單
        {
            if (data != null)
            {
                // A class selection turns POI drawing on and redraws.
                poiClass2Dtos = (ArrayList<PoiClass2Dto>) data.getSerializableExtra("poiClass2Dtos");
                Poisw = true;
                handler.sendEmptyMessage(0);
            }
        }
        if (resultCode == 33)
        {
            if (data != null)
            {
                // Replaces the POI list without redrawing.
                markerpoiDtos = (ArrayList<MarkerpoiDto>) data.getSerializableExtra("markerpoiDtos");
            }
        }
        if (resultCode == 34)
        {
            if (data != null)
            {
                // isAll false marks a single car pick: each shown car becomes selectCar, its
                // cached icon is cleared and its sheet opens; with several shown the last stays
                // selected.
                Boolean isAll = data.getBooleanExtra("isAll", false);
                selectmarket = (ArrayList<SelectMarkerDto>) data.getSerializableExtra("selectmarket");
                findcarsw = false;
                selectfindcar = 0;
                // Mode 1 and findcarsw are set only when at least one entry is shown.
                if (selectmarket.size() > 0)
                {
                    for (SelectMarkerDto smd : selectmarket)
                    {
                        if (smd.isShow())
                        {
                            if (!isAll) {
                                selectCar = smd.getName();
                                blackBitmap.put(smd.getName(), null);
                                showCarDetail(selectCar, true);
                            }

                            findcarsw = true;
                            selectfindcar = 1;
                        }
                    }
                } else
                    findcarsw = false;

                // Message 5 only moves the camera; markers are not redrawn.
                handler.sendEmptyMessage(5);
            }
        }
        if (resultCode == 35)       // POI
        {
            if (data != null)
            {
                // POI mode 2 is set when any returned entry is shown, then message 0 fits and
                // marks them.
                selectmarket = (ArrayList<SelectMarkerDto>) data.getSerializableExtra("selectmarket");
                findcarsw = false;
                selectfindcar = 0;
                if (selectmarket.size() > 0)
                {
                    for (SelectMarkerDto smd : selectmarket)
                    {
                        if (smd.isShow())
                        {
                            findcarsw = true;
                            selectfindcar = 2;
                        }
                    }
                } else
                    findcarsw = false;
                handler.sendEmptyMessage(0);
            }
        }
        if (resultCode == 36)       // 電子圍欄
        {
            if (data != null)
            {
                // Fence mode 3 is set when any returned entry is shown, then message 0 fits and
                // draws the matching fences.
                selectmarket = (ArrayList<SelectMarkerDto>) data.getSerializableExtra("selectmarket");
                findcarsw = false;
                selectfindcar = 0;
                if (selectmarket.size() > 0)
                {
                    for (SelectMarkerDto smd : selectmarket)
                    {
                        if (smd.isShow()) {
                            selectfindcar = 3;
                            findcarsw = true;
                        }
                    }
                } else {
                    findcarsw = false;
                }
                handler.sendEmptyMessage(0);
            }
        }

        if (requestCode == 37)
        {
            if (resultCode == RESULT_OK)
            {
                if (data != null)
                {
                    finalPoiClass = data.getStringExtra("finalPoiClass");
                    finalPoiClassID = data.getStringExtra("finalPoiID");
                    finalPoiSubclass = data.getStringExtra("finalPoiSubclass");
                    finalPoiSubclassID = data.getStringExtra("finalPoiSubclassID");
                    // The chosen class and subclass reach the save sheet through a static call;
                    // request 38 does the same for the edit sheet.
                    MarkersaveBottomSheetDialog.updateData(finalPoiClass, finalPoiClassID, finalPoiSubclass, finalPoiSubclassID);
                }
            }
        }
        if (requestCode == 38)
        {
            if (resultCode == RESULT_OK)
            {
                if (data != null)
                {
                    finalPoiClass = data.getStringExtra("finalPoiClass");
                    finalPoiClassID = data.getStringExtra("finalPoiID");
                    finalPoiSubclass = data.getStringExtra("finalPoiSubclass");
                    finalPoiSubclassID = data.getStringExtra("finalPoiSubclassID");
                    MarkermodifyBottomSheetDialog.updateData(finalPoiClass, finalPoiClassID, finalPoiSubclass, finalPoiSubclassID);
                }
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads the active filter, camera point and lock from prefs, then restarts the timer and
        // redraws.
        filterType = filterSettingData.getString("filterType", "TEMP");

        if (filterType.equals("TEMP"))
        {
            driver = filterdata.getString("driver", "");
            maplock = filterdata.getString("maplock", "");
            staus = filterdata.getString("staus", "");
            fsname = "";

            // An empty zoom keeps the previous zoom.
            if (!filterdata.getString("zoom", "").equals(""))
                zoom = Float.valueOf(filterdata.getString("zoom", ""));

            if (!(Pointstr = filterdata.getString("Point", "0")).equals(""))
            {
                // Point is stored as "lat,lng", so "25.0,121.5" becomes LatLng(25.0, 121.5).
                final String[] point = Pointstr.split(",");
                double p0 = Double.parseDouble(point[0]);
                double p1 = Double.parseDouble(point[1]);
                Point = new LatLng(p0, p1);
            }

            if (maplock.equals("1"))
            {
                String tempLockPoint = filterdata.getString("pointLock", "0");

                // A lock point is used only when it has exactly two comma parts; otherwise the
                // point read from "Point" stays.
                if (!tempLockPoint.isEmpty() && tempLockPoint.split(",").length == 2)
                {
                    final String[] point = tempLockPoint.split(",");
                    double p0 = Double.parseDouble(point[0]);
                    double p1 = Double.parseDouble(point[1]);
                    Point = new LatLng(p0, p1);
                }
                zoom = Float.valueOf(filterdata.getString("zoomLock", ""));
            }
        } else
        {
            // The favourite branch reads the same keys from favFilterdata and also takes the set
            // name.
            driver = favFilterdata.getString("driver", "");
            maplock = favFilterdata.getString("maplock", "");
            staus = favFilterdata.getString("staus", "");
            fsname = favFilterdata.getString("fsname", "");

            if (!favFilterdata.getString("zoom", "").equals(""))
                zoom = Float.valueOf(favFilterdata.getString("zoom", ""));

            if (!(Pointstr = favFilterdata.getString("Point", "0")).equals(""))
            {
                final String[] point = Pointstr.split(",");
                double p0 = Double.parseDouble(point[0]);
                double p1 = Double.parseDouble(point[1]);
                Point = new LatLng(p0, p1);
            }

            if (maplock.equals("1"))
            {
                String tempLockPoint = favFilterdata.getString("pointLock", "0");

                if (!tempLockPoint.isEmpty() && tempLockPoint.split(",").length == 2)
                {
                    final String[] point = tempLockPoint.split(",");
                    double p0 = Double.parseDouble(point[0]);
                    double p1 = Double.parseDouble(point[1]);
                    Point = new LatLng(p0, p1);
                }
                zoom = Float.valueOf(favFilterdata.getString("zoomLock", ""));
            }
        }

        // "D1,D2" becomes "D1','D2" for the database search.
        if (!driver.equals(""))
            driver = driver.replace(",", "','");

        // Restarts the countdown cancelled by onPause.
        InitTimer();
        handler.sendEmptyMessage(0);

        // initTaiwan is non-null only until onMapReady runs, so this applies to a resume before
        // the map is ready: for a favourite locked with "1", the lock point and zoom are reread
        // two seconds later and message 0 moves the camera there.
        if (initTaiwan != null && !filterType.equals("TEMP") && maplock.equals("1"))
        {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 定位回正中心點
                    String tempLockPoint = favFilterdata.getString("pointLock", "0");

                    if (!tempLockPoint.isEmpty() && tempLockPoint.split(",").length == 2)
                    {
                        final String[] point = tempLockPoint.split(",");
                        double p0 = Double.parseDouble(point[0]);
                        double p1 = Double.parseDouble(point[1]);
                        Point = new LatLng(p0, p1);
                    }
                    zoom = Float.valueOf(favFilterdata.getString("zoomLock", ""));
                    handler.sendEmptyMessage(0);
                }
            }, 2000);
        }

        // Refreshes the alarm count in an open car sheet.
        if (markerCarBottomSheetDialog != null && markerCarBottomSheetDialog instanceof poimarkerclickBottomSheetDialog)
        {
            ((poimarkerclickBottomSheetDialog) markerCarBottomSheetDialog).setAbnornalCount();
        }
    }

    // Haversine distance in metres between (fx, fy) and (tx, ty), compared with radius
    public boolean isInCircle(double fx, double fy, double tx, double ty, double radius)
    {
        // fx and tx are longitudes, fy and ty latitudes.
        double radLat1 = fy * Math.PI / 180.0;
        double radLat2 = ty * Math.PI / 180.0;
        double a = radLat1 - radLat2;
        double b = (fx * Math.PI / 180.0) - (tx * Math.PI / 180.0);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // The angle is scaled by an earth radius of 6378.137 km in metres. Example: points 0.01°
        // of latitude apart give about 0.0001745 rad, so s is about 1113 m and a radius of 1000
        // returns false.
        s = s * 6378.137 * 1000;
        return s < radius;
    }

    /**
     * Stores the map, moves to the default view once, registers the marker, long-press, circle and
     * polygon listeners, creates both cluster managers with their renderers, saves the camera and
     * starts clustering.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Only the first call moves the camera, since initTaiwan is cleared after it; later calls
        // from the shape sheet keep the current view.
        if (initTaiwan!=null){
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(initTaiwan, 8));
        }
        initTaiwan=null;
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A title in blackIcon marks a car marker: the previous selection gets its cached
                // icon back and the tapped car is redrawn at 200 x 200 px from its drawable.
                if (blackIcon.get(marker.getTitle())!=null){
                    if(selectedCarMarker!=null){
                        if (blackBitmap.get(selectedCarMarker.getTitle())!=null){
                            selectedCarMarker.setIcon(blackBitmap.get(selectedCarMarker.getTitle()));
                        }
                    }
                    selectedCarMarker=marker;
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(resizeMapIcons(blackIcon.get(marker.getTitle())), 200, 200, false)));
                }
                // A pending edit from the edit sheet is copied into the matching local POI record
                // before the tap is handled, then marked finished.
                if (MarkermodifyBottomSheetDialog.checkUpdate()){
                    UpdateMark_num = MarkermodifyBottomSheetDialog.getUpdateMark_num();
                    for (MarkerpoiDto markerpoiDto:markerpoiDtos
                         ) {
                        if (markerpoiDto.getMark_Num().equals(UpdateMark_num)){
                            MarkerpoiDto temp = MarkermodifyBottomSheetDialog.getUpdateMark();
                            markerpoiDto.setMName(temp.getMName());
                            markerpoiDto.setMAddr(temp.getMAddr());
                            markerpoiDto.setClass1(temp.getClass1());
                            markerpoiDto.setClass2(temp.getClass2());
                            markerpoiDto.setUserID(temp.getUserID());
                            markerpoiDto.setMTel(temp.getMTel());
                            markerpoiDto.setShowLevel(temp.getShowLevel());
                            markerpoiDto.setSharing(temp.getSharing());
                            Log.d(TAG, "onMarkerClick: update after"+markerpoiDto.getMName()+markerpoiDto.getMAddr()+markerpoiDto.getClass1()+markerpoiDto.getClass2()+markerpoiDto.getMark_Num());
                        }
                    }
                    MarkermodifyBottomSheetDialog.UpdateFin();
                }
                // A marker whose title matches a shown find entry opens the save sheet in view
                // mode, with its save section hidden and no POI or class lists.
                for (SelectMarkerDto selectMarkerDto : selectmarket) {
                    if (selectMarkerDto.isShow()) {
                        if (marker.getTitle() != null && marker.getTitle().equals(selectMarkerDto.getName())) {
                            // This local Point shadows the field, so the saved camera point is
                            // left unchanged.
                            LatLng Point = new LatLng(Double.valueOf(selectMarkerDto.py),Double.valueOf(selectMarkerDto.px));
                            poiSaveBottomSheetDialog = new MarkersaveBottomSheetDialog(context,getaddress(Point),String.valueOf(Point.longitude),String.valueOf(Point.latitude),null,null);
                            View childview = getLayoutInflater().inflate(R.layout.markersavebottom_sheet,null);
                            TextView TempPoiTitle = childview.findViewById(R.id.poititle);
                            TempPoiTitle.setText(selectMarkerDto.getName());
                            childview.findViewById(R.id.saveLayout).setVisibility(View.GONE);
                            poiSaveBottomSheetDialog.setContentView(childview);
                            BottomSheetBehavior behavior = BottomSheetBehavior.from((View)childview.getParent());
                            childview.measure(0, 0);
                            // Peek height is the measured height divided by 0.99, so 990 px
                            // becomes 1000 px.
                            Double tempcalheight = childview.getMeasuredHeight()/0.99;
                            int calheight = (int) Math.round(tempcalheight);
                            behavior.setPeekHeight(calheight);
                            childview.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    poiSaveBottomSheetDialog.dismiss();
                                }
                            });
                            poiSaveBottomSheetDialog.show();
                            poiSaveBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    InitTimer();
                                }
                            });
                            // The refresh timer is cancelled 88 ms after the sheet opens, and the
                            // dismiss listener restarts it.
                            childview.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (timer != null){
                                        timer.cancel();
                                    }
                                }
                            },88);
                        }
                    }

                }
                // keeps the last poi whose name matches the marker title
                MarkerpoiDto temp = new MarkerpoiDto();
                for (MarkerpoiDto markerpoi : markerpoiDtos) {
                    if (markerpoi.getMName().equals(marker.getTitle())) {
                        Log.d(TAG, "onMarkerClick:poi equal clickmarkerpoiDtos"+markerpoi);
                        Log.d(TAG, "onMarkerClick:poi equal clickmarkerpoiDtos class 1 :"+markerpoi.getClass1());
                        Log.d(TAG, "onMarkerClick:poi equal clickmarkerpoiDtos class 2 :"+markerpoi.getClass2());
                        Log.d(TAG, "onMarkerClick:poi equal clickmarkerpoiDtos getMark_Num :"+markerpoi.getMark_Num());
                        // Walks the class tree to find the names of the tapped POI's class and
                        // subclass.
                        for (PoiClass2Dto poiClass2Dto : poiClass2Dtos) {
                            if (markerpoi.getClass1().equals(poiClass2Dto.ID)) {
                                Log.d(TAG, "onMarkerClick class1:"+markerpoi.getClass1()+"=ID:"+poiClass2Dto.ID);
                                for (PoiClass2Dto tempsubclass:
                                        poiClass2Dto.getSubclass()) {
                                    if (markerpoi.getClass2().equals(tempsubclass.getID())){
                                        Log.d(TAG, "onMarkerClick class 2:"+markerpoi.getClass2()+"=subclass ID:"+tempsubclass.getID());
                                        clickpoiClass1 = poiClass2Dto.ID;
                                        clickpoiClass1Name = poiClass2Dto.Name;
                                        clickpoiClass2 = tempsubclass.getID();
                                        clickpoiClass2Name = tempsubclass.Name;
                                    }
                                }
                            }
                        }
                        temp = markerpoi;
                    }
                }
                Log.d(TAG, "final class1:"+clickpoiClass1 +clickpoiClass1Name+ "class2:" + clickpoiClass2+clickpoiClass2Name);
                // The edit sheet opens only when both class IDs have been found.
                boolean tempvisable = (clickpoiClass1 != null && clickpoiClass2 != null) ? true : false;
                if (tempvisable) {
                    TempAddress = temp.getMAddr();
                    TempPx = temp.getPX();
                    TempPy = temp.getPY();
                    TempClass1Name = clickpoiClass1Name;
                    TempClass2Name = clickpoiClass2Name;
                    Log.d(TAG, "onMarkerClick TempClass1Name: "+TempClass1Name+"TempClass2Name:"+TempClass2Name);
                    poimodifybottomSheetDialog = new MarkermodifyBottomSheetDialog(context, TempAddress, TempPx, TempPy,TempClass1Name, TempClass2Name,temp,poiClass2Dtos);
                    View newChildview = getLayoutInflater().inflate(R.layout.markermodifybottom_sheet, null);
                    poimodifybottomSheetDialog.setContentView(newChildview);
                    BottomSheetBehavior behavior = BottomSheetBehavior.from((View) newChildview.getParent());
                    newChildview.measure(0, 0);
                    // Peek height is a quarter of the measured height, so 1200 px gives 300.
                    Double tempcalheight = newChildview.getMeasuredHeight() / 4.0;
                    int calheight = (int) Math.round(tempcalheight);
                    Log.d(TAG, "convertheight:" + calheight);
                    behavior.setPeekHeight(calheight);
                    newChildview.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            poimodifybottomSheetDialog.dismiss();
                        }
                    });
                    poimodifybottomSheetDialog.show();
                    poimodifybottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Clearing the IDs means the next tap must match the classes again.
                            clickpoiClass1 = null;
                            clickpoiClass2 = null;
                            InitTimer();
                        }
                    });
                    newChildview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (timer != null){
                                timer.cancel();
                            }
                        }
                    },88);
                }

                // Opens the car sheet when the title is a loaded car number; any other title does
                // nothing here.
                showCarDetail(marker.getTitle(),true);

                String clickpoitempName = marker.getSnippet();
                // Only cluster markers carry a comma-joined snippet; returning false leaves the
                // map's default marker behaviour in place.
                if (clickpoitempName == null || clickpoitempName.isEmpty() || !clickpoitempName.contains(",")) {
                    return false;
                }
                // Example: snippet "AB1,CD2," splits into "AB1" and "CD2", since split drops the
                // trailing empty string.
                List<String> items = Arrays.asList(marker.getSnippet().split(","));
                ArrayList<String> temppoi = new ArrayList<String>(items);
                shapebottomSheetDialog = new GoogleMapShapeBottomSheetDialog(context, temppoi);
                View childview = getLayoutInflater().inflate(R.layout.googlemap_shapename_show_sheet, null);
                shapebottomSheetDialog.setContentView(childview);
                BottomSheetBehavior behavior = BottomSheetBehavior.from((View)childview.getParent());
                childview.measure(0, 0);
                Double tempcalheight = childview.getMeasuredHeight()/0.99;
                childview.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shapebottomSheetDialog.dismiss();
                    }
                });
                behavior.setPeekHeight((int) Math.round(tempcalheight));
                shapebottomSheetDialog.show();
                shapebottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        InitTimer();
                        childview.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 888 ms after the sheet closes, onMapReady runs again, replacing
                                // the cluster managers and listeners; the camera stays, since
                                // initTaiwan is already null.
                                mapFragment.getMapAsync(MapmonitoringActivity.this);
                            }
                        },888);
                    }
                });
                childview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (timer != null){
                            timer.cancel();
                        }
                    }
                },88);
                return false;
            }
        });
        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng Point) {
                // Long press: a red marker marks the point and the save sheet opens with its
                // address, the POI list and the class tree; the parameter Point shadows the field.
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(Point)
                        .icon(BitmapDescriptorFactory.defaultMarker(0));
                userpoi = map.addMarker(markerOptions);
                poiSaveBottomSheetDialog = new MarkersaveBottomSheetDialog(context,getaddress(Point),String.valueOf(Point.longitude),String.valueOf(Point.latitude),markerpoiDtos,poiClass2Dtos);
                View childview = getLayoutInflater().inflate(R.layout.markersavebottom_sheet,null);
                poiSaveBottomSheetDialog.setContentView(childview);
                BottomSheetBehavior behavior = BottomSheetBehavior.from((View)childview.getParent());
                childview.measure(0, 0);
                Double tempcalheight = childview.getMeasuredHeight()/4.0;
                int calheight = (int) Math.round(tempcalheight);
                Log.d(TAG, "convertheight:" + calheight);
                behavior.setPeekHeight(calheight);
                childview.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        poiSaveBottomSheetDialog.dismiss();
                    }
                });
                poiSaveBottomSheetDialog.show();
                poiSaveBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Dismissing removes the temporary marker whether or not the point was
                        // saved.
                        if (userpoi != null){
                            userpoi.remove();
                        }
                        userpoi= null;
                        InitTimer();
                    }
                });
                childview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (timer != null){
                            timer.cancel();
                        }
                    }
                },88);
            }
        });
        map.setOnCircleClickListener(new GoogleMap.OnCircleClickListener() {
            @Override
            public void onCircleClick(Circle circle) {
                // The tag is the fence name set during the redraw.
                String circlename = circle.getTag().toString();
                ArrayList<String> temppoi = new ArrayList<>();
                temppoi.add(circlename);
                shapebottomSheetDialog = new GoogleMapShapeBottomSheetDialog(context, temppoi);
                View childview = getLayoutInflater().inflate(R.layout.googlemap_shapename_show_sheet, null);
                shapebottomSheetDialog.setContentView(childview);
                BottomSheetBehavior behavior = BottomSheetBehavior.from((View)childview.getParent());
                childview.measure(0, 0);
                Double tempcalheight = (childview.getMeasuredHeight()/0.99);
                childview.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shapebottomSheetDialog.dismiss();
                    }
                });
                int calheight = (int) Math.round(tempcalheight);
                Log.d(TAG, "convertheight:" + calheight);
                behavior.setPeekHeight(calheight);
                shapebottomSheetDialog.show();
                shapebottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        InitTimer();
                    }
                });
                childview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (timer != null){
                            timer.cancel();
                        }
                    }
                },88);
            }
        });
        map.setOnPolygonClickListener(new GoogleMap.OnPolygonClickListener() {
            @Override
            public void onPolygonClick(Polygon polygon) {
                String polyname = polygon.getTag().toString();
                ArrayList<String> temppoi = new ArrayList<>();
                temppoi.add(polyname);
                // also list every circle that contains all points of the polygon
                for (Circle currentcircle : circleList) {
                    ArrayList<Boolean> check = new ArrayList<>();
                    // Each vertex is tested against the circle's centre and radius in metres.
                    for (LatLng latLng : polygon.getPoints()) {
                        check.add(isInCircle(latLng.longitude, latLng.latitude, currentcircle.getCenter().longitude, currentcircle.getCenter().latitude, currentcircle.getRadius()));
                    }
                    // indexOf(false) is -1 only when every vertex lies inside, so the circle is
                    // listed.
                    if (check.indexOf(false) == -1) {
                        temppoi.add(currentcircle.getTag().toString());
                    }
                }
                shapebottomSheetDialog = new GoogleMapShapeBottomSheetDialog(context, temppoi);
                View childview = getLayoutInflater().inflate(R.layout.googlemap_shapename_show_sheet, null);
                shapebottomSheetDialog.setContentView(childview);
                BottomSheetBehavior behavior = BottomSheetBehavior.from((View)childview.getParent());
                childview.measure(0, 0);
                Double tempcalheight = (childview.getMeasuredHeight()/0.99);
                childview.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shapebottomSheetDialog.dismiss();
                    }
                });
                int calheight = (int) Math.round(tempcalheight);
                Log.d(TAG, "convertheight:" + calheight);
                behavior.setPeekHeight(calheight);
                shapebottomSheetDialog.show();
                shapebottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        InitTimer();
                    }
                });
                childview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (timer != null){
                            timer.cancel();
                        }
                    }
                },88);
            }
        });
        // Each manager has its own renderer; the POI manager is built first, then the car manager.
        clusterManagerpoi = new ClusterManager<clusteritem>(context, map);
        ownPoiIconRendered = new OwnPoiIconRendered(context, map, clusterManagerpoi);
        clusterManagerpoi.setRenderer(ownPoiIconRendered);
        clusterManager = new ClusterManager<clusteritem>(context, map);
        ownIconRenderer = new OwnIconRendered(context, map, clusterManager);
        clusterManager.setRenderer(ownIconRenderer);
        // The starting camera is saved as "lat,lng" plus zoom into whichever filter prefs are
        // active.
        Point = map.getCameraPosition().target;
        zoom = map.getCameraPosition().zoom;
        if (filterType.equals("TEMP")){
            filterdata.edit().putString("Point",String.valueOf(Point.latitude) + "," + String.valueOf(Point.longitude)).apply();
            filterdata.edit().putString("Pointlat",String.valueOf(Point.latitude)).apply();
            filterdata.edit().putString("Pointlon",String.valueOf(Point.longitude)).apply();
            filterdata.edit().putString("zoom",String.valueOf(zoom)).apply();
        }else {
            favFilterdata.edit().putString("Point",String.valueOf(Point.latitude) + "," + String.valueOf(Point.longitude)).apply();
            favFilterdata.edit().putString("Pointlat",String.valueOf(Point.latitude)).apply();
            favFilterdata.edit().putString("Pointlon",String.valueOf(Point.longitude)).apply();
            favFilterdata.edit().putString("zoom",String.valueOf(zoom)).apply();
        }
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Both managers recluster on every camera stop.
                clusterManager.onCameraIdle();
                clusterManagerpoi.onCameraIdle();
                // stop clustering when zoomed in close to the maximum level
                if (map.getCameraPosition().zoom>=map.getMaxZoomLevel()-2){
                    // Example: with a maximum zoom of 21, zoom 19 and above draws every item
                    // singly.
                    ownIconRenderer.setMarkersToCluster(false);
                    ownPoiIconRendered.setMarkersToCluster(false);
                }else {
                    ownIconRenderer.setMarkersToCluster(true);
                    ownPoiIconRendered.setMarkersToCluster(true);
                }
            }
        });
        clusterManager.cluster();
        clusterManagerpoi.cluster();

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * clickmakercar
     */

    public void showCarDetail(String carNo, Boolean showwindow) {
        // Searches the loaded cars for the number, keeping the last match; nothing opens without a
        // match or with no icon name.
        Boolean f = false;

        CarV2Dto carV2DTO = new CarV2Dto();
        for (CarV2Dto cardto : carinfos) {
            if (cardto.getCarNo().equals(carNo)) {
                carV2DTO = cardto;
                f = true;
            }
        }

        if (f) {
            if (carV2DTO.getIconPicture() != null) {
                markerCarBottomSheetDialog = new poimarkerclickBottomSheetDialog(context, carV2DTO);
                View view = getLayoutInflater().inflate(R.layout.poimarkercliclbottom_sheet, null);

                markerCarBottomSheetDialog.setContentView(view);
                BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // Peek height is the measured height divided by 2.7, so 810 px gives 300.
                behavior.setPeekHeight((int) Math.round(Double.valueOf(view.getMeasuredHeight()) / 2.7));
                Log.d("behaviorheight", "behaviorheight:" + view.getMeasuredHeight());

                // Dismissal clears selectCar; the timer restarts only if the sheet was opened with
                // showwindow true, and only then is it cancelled after opening.
                final Boolean finalShowwindow = showwindow;
                markerCarBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        selectCar = "";
                        if (finalShowwindow) {
                            InitTimer();
                        }
                    }
                });

                if (!markerCarBottomSheetDialog.isShowing()) markerCarBottomSheetDialog.show();
                if (showwindow) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (timer != null) {
                                timer.cancel();
                            }
                        }
                    }, 88);
                }
            }
        }
    }

    /**
     * Any open save, edit or car sheet blocks the restart. Otherwise the search focus is cleared,
     * processhandler receives 1001 and the old timer is replaced.
     */
    public void InitTimer() {
        if (poiSaveBottomSheetDialog != null && poiSaveBottomSheetDialog.isShowing()) {
            return;
        }
        if (poimodifybottomSheetDialog != null && poimodifybottomSheetDialog.isShowing()) {
            return;
        } else if (markerCarBottomSheetDialog != null && markerCarBottomSheetDialog.isShowing()) {
            return;
        }

        mSearchView.clearFocus();
        processhandler.sendEmptyMessage(1001);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // A daemon timer whose first run is immediate and then every 1000 ms.
        timer = new Timer(true);
        MyTask task = new MyTask();
        timer.schedule(task, 0, 1000);
    }

    /**
     * Each tick starts a new thread for MyRun, so the network calls of a refresh tick run off the
     * timer thread.
     */
    private class MyTask extends TimerTask {
        public void run() {
            MyRun myRun = new MyRun();
            new Thread(myRun).start();
        }
    }

    /**
     * Turns on the submit button and hint, and shows the history whenever the box gains focus or
     * is clicked.
     */
    private void setupSearchView() {
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(true);
        mSearchView.isFocusableInTouchMode();
        mSearchView.setQueryHint(getResources().getString(R.string.fast_Search));
        mSearchView.setOnClickListener(this);
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    serachdatashow();
                }
            }
        });


    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Every text change shows the history list and pauses the timer.
        serachdatashow();

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returns false, so the search view keeps its default submit handling.
        moviemap(s);
        return false;
    }

    /**
     * Geocodes the query, marks and zooms to the first match at level 15, records the query in
     * history, saves it, and shows either the address overlay or a not-found toast.
     */
    public void moviemap(String s) {
        if (searchMarker != null) {
            searchMarker.remove();
            searchMarker = null;
        }
        String location = s;
        List<Address> addressList = new ArrayList<>();

        if (location != null && !location.equals("")) {
            Geocoder geocoder = new Geocoder(this);
            try {
                // Up to 5 matches are asked for; only the first is used.
                addressList = geocoder.getFromLocationName(location, 5);
                if (addressList != null && addressList.size() > 0) {
                    Address address = addressList.get(0);
                    LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
                    searchMarker = map.addMarker(new MarkerOptions().position(latLng).title(location));
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        boolean flag = true;
        // A repeated query swaps places with the first entry rather than shifting the rest: [a, b,
        // c] searched for c becomes [c, b, a].
        for (int i = 0; i < hisdata.size(); i++) {
            if (hisdata.get(i).equals(s)) {
                if (i != 0) {
                    String tmp = hisdata.get(0);
                    hisdata.set(0, hisdata.get(i));
                    hisdata.set(i, tmp);
                    flag = false;
                } else {
                    flag = false;
                }
            }
        }
        // A new query goes to the front; an 11th entry drops the oldest.
        if (flag) {
            hisdata.add(0, s);
            if (hisdata.size() > 10) {
                hisdata.remove(hisdata.size() - 1);
            }
        }
        serachdatahide();
        rtcShisAdapter.setCountries(hisdata);
        // History is saved as a JSON array under "data" in the search prefs, which onCreate reads
        // back.
        String arr = new Gson().toJson(hisdata);
        sp.edit().putString("data", arr).apply();
        mSearchView.clearFocus();

        // An empty query leaves addressList empty, so it also shows the toast.
        if (addressList != null && !addressList.isEmpty()) {
            showSearchAddressDialog(s);
        } else {
            String outNothing = "搜尋不到，請重新輸入。";
            Toast.makeText(this, outNothing, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the searched text in an overlay, pauses the timer after 88 ms, and on close clears the
     * query, hides the history and restarts the timer.
     */
    private void showSearchAddressDialog(String address) {
        final View dialog = findViewById(R.id.dialog_search_address_include);
        dialog.findViewById(R.id.closeImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setVisibility(View.GONE);
                mSearchView.setQuery("", false);
                serachdatahide();
                InitTimer();
            }
        });
        ((TextView) dialog.findViewById(R.id.addressTextView)).setText(address);
        dialog.setVisibility(View.VISIBLE);
        dialog.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timer != null) {
                    timer.cancel();
                }
            }
        }, 88);
    }

    /**
     * Search mode: shows the history and the position button, hides the map controls and tabs, and
     * cancels the timer without clearing the field.
     */
    public void serachdatashow() {
        menuButtonRoot.setImageDrawable(getResources().getDrawable(R.drawable.item_back100));
        hislist.setVisibility(View.VISIBLE);
        now_positionButton.setVisibility(View.VISIBLE);
        findcar.setVisibility(View.GONE);
        tabHost.setVisibility(View.GONE);
        timerchk.setVisibility(View.GONE);
        carnamechk.setVisibility(View.GONE);
        settings.setVisibility(View.GONE);
        warningimg.setVisibility(View.GONE);
        itemlayout.setVisibility(View.GONE);
        filterbutton.setVisibility(View.GONE);
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Leaves search mode: restores the menu icon and controls and restarts the timer.
     */
    public void serachdatahide() {
        settingMenuButtonRoot();
        hislist.setVisibility(View.GONE);
        now_positionButton.setVisibility(View.GONE);
        settings.setVisibility(View.VISIBLE);
        findcar.setVisibility(View.VISIBLE);
        warningimg.setVisibility(View.VISIBLE);
        tabHost.setVisibility(View.VISIBLE);
        timerchk.setVisibility(View.VISIBLE);
        carnamechk.setVisibility(View.VISIBLE);
        itemlayout.setVisibility(View.VISIBLE);
        filterbutton.setVisibility(View.VISIBLE);
        InitTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code is handled; other codes fall through.
        switch (requestCode) {
            case AppConstant.REQUEST_CODE_ASK_PERMISSIONS:
                // For this request code, a grant needs no action here; an empty or denied result
                // shows a toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    // Permission Denied
                    String info = "需要获取位置信息的权限才能使用此功能";
                    Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the search box and expands it without submitting.
     */
    public void setmSearchViewtext(String s) {
        mSearchView.setQuery(s, false);
        mSearchView.setIconified(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the history open hides it; every other case goes to the base close check with
        // the drawer.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Log.d(TAG, "onKeyDownFastSearchActivity" + " onKeyDown");
            if (hislist.getVisibility() == View.VISIBLE) {
                serachdatahide();
                return false;
            }
        }
        return checkCloseAppToast(drawer, navList, keyCode, event);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Adds a hidden map marker and a car cluster item for one car; with labels or badges on, the
     * hidden marker also gets a generated 150 x 150 icon, and the marker is kept in POIMap by
     * title.
     */
    public void AddPOI(String title, String crno, String ipno, LatLng po, Boolean full) {
        MarkerOptions mMarkerOptions = new MarkerOptions();
        mMarkerOptions.title(title);
        mMarkerOptions.snippet(ipno);
        mMarkerOptions.position(po);
        int resID = 0;
        try {
            if (crno != null) {
                // Same icon-name rule as the redraw; a missing drawable or a null name gives a red
                // pin.
                if (crno.equals("100_slack07")) {
                    resID = context.getResources().getIdentifier("stnormnone", "drawable", context.getPackageName());
                } else {
                    resID = context.getResources().getIdentifier("car" + crno, "drawable", context.getPackageName());
                }
                if (resID == 0) {
                    mMarkerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                } else {
                    mMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(resizeMapIcons(resID)));
                }
            } else {
                mMarkerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
            }

            // Anchors the icon at its centre.
            mMarkerOptions.anchor(.5f, .5f);

            Marker marker = map.addMarker(mMarkerOptions);

            // The marker stays hidden; the cluster item is what is drawn.
            marker.setVisible(false);
            clusteritem tmp = new clusteritem(po.latitude, po.longitude, title, title);
            tmp.setIcon(resID);
            tmp.settype("car");
            tmp.setSnippet(ipno);
            clusterManager.addItem(tmp);

            if (showcarno || showearnicon) {

                RespondDetailDBHelper respondDetailDBHelper = new RespondDetailDBHelper();
                IconGenerator iconFactory = new IconGenerator(this);
                View markerView = LayoutInflater.from(context).inflate(R.layout.markercustom_item, null, false);
                TextView carTitle = (TextView) markerView.findViewById(R.id.carTitle);
                ImageView carIcon = (ImageView) markerView.findViewById(R.id.carIcon);
                ImageView warnIcon = (ImageView) markerView.findViewById(R.id.warnIcon);
                RelativeLayout carlayout = (RelativeLayout) markerView.findViewById(R.id.carlayout);

                carTitle.setText(title);
                carIcon.setImageResource(resID);

                if (showearnicon) {
                    boolean showalarm = false;
                    // The badge shows when any alarm's IPNO equals the ipno value passed as the
                    // snippet.
                    for (CarAlarmsInfoDto carAlarmsInfoDTO : AllCarAlarms) {
                        // The ipno argument is compared with each alarm's IPNO.
                        if (carAlarmsInfoDTO.getIPNO().equals(ipno)) {
                            showalarm = true;
                        }
                    }
                    if (showalarm) {
                        warnIcon.setVisibility(View.VISIBLE);
                    } else {
                        warnIcon.setVisibility(View.GONE);
                    }
                } else {
                    warnIcon.setVisibility(View.GONE);
                }

                if (showcarno) {
                    carTitle.setVisibility(View.VISIBLE);
                } else {
                    carTitle.setVisibility(View.GONE);
                }

                // Background alpha 100 of 255 keeps the label plate see-through.
                carlayout.getBackground().setAlpha(100);
                iconFactory.setContentView(markerView);
                iconFactory.setBackground(new ColorDrawable(Color.TRANSPARENT));
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(iconFactory.makeIcon(title),
                        150,
                        150, false)));
            }

            POIMap.put(title, marker);

        } catch (Exception e) {
            // Any failure is logged and that car is skipped.
            Log.d(TAG, e.toString());
        }
    }

    /**
     * Adds a POI item with no icon to the car cluster manager.
     */
    public void AdduserPOI(String title, LatLng po, Boolean full) {
        clusteritem tmp = new clusteritem(po.latitude, po.longitude, title, title);
        tmp.setIcon(0);
        tmp.settype("poi");
        clusterManager.addItem(tmp);
    }

    /**
     * Adds a POI item to the POI cluster manager; an icon of 0 is drawn as a red pin.
     */
    public void AdduserPOI2(String title, LatLng po, Boolean full, int icon) {
        clusteritem tmp = new clusteritem(po.latitude, po.longitude, title, title);
        tmp.setIcon(icon);
        tmp.settype("poi");
        clusterManagerpoi.addItem(tmp);
    }

    /**
     * Returns the first address line for the point, or "" when geocoding finds nothing or throws
     * IOException.
     */
    public String getaddress(LatLng po) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        String result = "";
        try {
            List<Address> addressList = geocoder.getFromLocation(
                    po.latitude, po.longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                result = address.getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Values outside 1 to 4 are stored but leave the map type unchanged.
     */
    public void sermaptype(int type) {
        maptype = type;
        switch (type) {
            case 1:
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case 2:
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            case 3:
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case 4:
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
        }
    }

    /**
     * Keeps the map and the stored flag in step for the next settings dialog.
     */
    public void setmaptraffic(boolean b) {
        map.setTrafficEnabled(b);
        traffic = b;
    }

    public void btdismiss() {
        SettingDialog.dismiss();
    }

    /**
     * Turns all-fence drawing on or off and redraws.
     */
    public void polylineshow(boolean b) {
        elefence = b;
        handler.sendEmptyMessage(0);
    }

    /**
     * Turns POI drawing on or off and redraws.
     */
    public void poishowcheck(boolean b) {
        Poisw = b;
        handler.sendEmptyMessage(0);
    }

    public void markerbottomSheetDialogclose() {
        if (markerCarBottomSheetDialog != null)
            markerCarBottomSheetDialog.dismiss();
    }

    /**
     * Lets the sheets start activities for a result on this screen, so requests 37 and 38 land in
     * onActivityResult.
     */
    public void StartActivity(Intent intent, int request_code) {
        startActivityForResult(intent, request_code);
    }

    public void poibottomSheetDialogdismiss() {
        if (poiSaveBottomSheetDialog != null)
            poiSaveBottomSheetDialog.dismiss();
    }

    public void poibottomSheetDialoghide() {
        if (poimodifybottomSheetDialog != null)
            poimodifybottomSheetDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The listener is removed first, so dismissing here neither restarts the timer nor touches
        // the temporary marker while the screen is destroyed.
        if (poiSaveBottomSheetDialog != null)
            poiSaveBottomSheetDialog.setOnDismissListener(null);
        poibottomSheetDialogdismiss();

        Log.d(TAG, "onDestroy");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.d(TAG, "onStop");

        // onStop cancels the timer; onResume starts a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timer != null) {
            Log.d(TAG, "timer" + timer);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d(TAG, "onPause");

        // Same as onStop, so the countdown never runs while the screen is paused.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timer != null) {
            Log.d(TAG, "timer" + timer);
        }
    }

    /**
     * Draws POI cluster items and clusters. MIN_CLUSTER_SIZE of 1 means two or more nearby items
     * form a cluster while shouldCluster is true; onCameraChange is empty.
     */
    class OwnPoiIconRendered extends DefaultClusterRenderer<clusteritem>  implements  GoogleMap.OnCameraChangeListener {
        private static final int MIN_CLUSTER_SIZE = 1;
        private boolean shouldCluster = true;
        public OwnPoiIconRendered(Context context, GoogleMap map, ClusterManager<clusteritem> clusterManager) {
            super(context, map, clusterManager);
        }
        @Override
        public void onCameraChange(CameraPosition position) {
        }

        /**
         * Set from onCameraIdle: false near the maximum zoom, true otherwise.
         */
        public void setMarkersToCluster(boolean cluster) {
            shouldCluster = cluster;
        }

        @Override
        protected void onBeforeClusterItemRendered(clusteritem item, MarkerOptions markerOptions) {
            // POI items use their drawable, or a red pin when none was found.
            if(item.gettype().equals("poi")){
                if (item.getIcon() != 0) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(item.getIcon()));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                }
            }
            else {

                // Other item types get a car icon, with title and alarm badge when those options
                // are on.
                if(showcarno || showearnicon) {

                    boolean exists = redBitmap.get(item.getTitle()) == null ? false : true;
                    if (!exists) {
                        IconGenerator iconFactory = new IconGenerator(context);
                        LayoutInflater li = LayoutInflater.from(context);
                        View customView = li.inflate(R.layout.markercustom_item, null, false);
                        TextView titleTxt = customView.findViewById(R.id.carTitle);
                        ImageView icon = customView.findViewById(R.id.carIcon);
                        ImageView warnicon = customView.findViewById(R.id.warnIcon);
                        RelativeLayout carlayout = customView.findViewById(R.id.carlayout);
                        int width = 150;
                        int height = 150;
                        if (showearnicon) {
                            boolean AlreadyExist = false;
                            for (CarAlarmsInfoDto car : AllCarAlarms) {
                                if (car.getIPNO().equals(item.getSnippet())) {
                                    AlreadyExist = true;
                                }
                            }
                            if (AlreadyExist)
                                warnicon.setVisibility(View.VISIBLE);
                            else
                                warnicon.setVisibility(View.GONE);
                            // A badge with no title shrinks the icon to 135 x 115 px.
                            if (!showcarno) {
                                height = 115;
                                width = 135;
                            }
                        } else {
                            warnicon.setVisibility(View.GONE);
                        }
                        if (showcarno) {
                            titleTxt.setVisibility(View.VISIBLE);
                        }
                        else {
                            titleTxt.setVisibility(View.GONE);
                        }
                        String title = item.getTitle();

                        titleTxt.setText(title);
                        carlayout.getBackground().setAlpha(100);
                        if (item.getIcon() != 0) {
                            Bitmap bitmap = resizeMapIcons(item.getIcon());
                            icon.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, false));
                        }
                        iconFactory.setContentView(customView);
                        iconFactory.setBackground(new ColorDrawable(Color.TRANSPARENT));
                        Bitmap iconBmp = iconFactory.makeIcon(item.getTitle());
                        BitmapDescriptor iconNewRed = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(iconBmp, width, height, false));
                        markerOptions.icon(iconNewRed);
                    } else {
                        markerOptions.icon(redBitmap.get(item.getTitle()));
                    }
                }
                else{
                    if (item.getIcon() != 0) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(item.getIcon()));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                    }
                }
            }
            // Title and snippet both become the item title.
            markerOptions.snippet(item.getTitle());
            markerOptions.title(item.getTitle());
            super.onBeforeClusterItemRendered(item, markerOptions);
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<clusteritem> cluster, MarkerOptions markerOptions) {
            // Cluster icons are looked up by size text, such as "5".
            boolean exists = redBitmap.get(String.valueOf(cluster.getSize())) == null ? false : true;
            if (!exists) {
                IconGenerator iconFactory = new IconGenerator(context);
                LayoutInflater li = LayoutInflater.from(context);
                View customView = li.inflate(R.layout.cluster_item, null, false);
                TextView txtCount =  customView.findViewById(R.id.Counttxt);
                ImageView warnicon = customView.findViewById(R.id.warnIcon);
                RelativeLayout Backgroundlayout = customView.findViewById(R.id.Backgroundlayout);
                txtCount.setText(String.valueOf(cluster.getSize()));
                if(showearnicon) {
                    boolean AlreadyExist = false;
                    for (CarAlarmsInfoDto car : AllCarAlarms) {
                        for(clusteritem item: cluster.getItems()){
                            if (car.getIPNO().equals(item.getSnippet())) {
                                AlreadyExist = true;
                            }
                        }
                    }
                    if (AlreadyExist)
                        warnicon.setVisibility(View.VISIBLE);
                    else
                        warnicon.setVisibility(View.GONE);
                }
                else{
                        warnicon.setVisibility(View.GONE);
                }
                // A cluster holding any POI gets a red count background, otherwise dark blue.
                boolean redback=false;
                for(clusteritem item: cluster.getItems()){
                    if(item.gettype().equals("poi")){
                        redback=true;
                    }
                }
                if(redback){
                    txtCount.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_red2));
                }
                else {
                    txtCount.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_darkblue));
                }
                iconFactory.setContentView(customView);
                iconFactory.setBackground(new ColorDrawable(Color.TRANSPARENT));
                Bitmap iconBmp = iconFactory.makeIcon();
                // Cluster icons are scaled to 150 x 150 px.
                BitmapDescriptor iconNewRed = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(iconBmp, 150, 150, false));
                markerOptions.icon(iconNewRed);
            } else {
                markerOptions.icon(redBitmap.get(String.valueOf(cluster.getSize())));
            }
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Clusters only when enabled and holding more than one item.
            return shouldCluster && cluster.getSize() > MIN_CLUSTER_SIZE;
        }

    }

    /**
     * Renders the car manager's items and clusters; labelled or badged car icons are generated per
     * title and recorded in blackBitmap and blackIcon, and each cluster's snippet lists its member
     * titles.
     */
    class OwnIconRendered extends DefaultClusterRenderer<clusteritem> {
        private static final int MIN_CLUSTER_SIZE = 1;
        private boolean shouldCluster = true;
        public OwnIconRendered(Context context, GoogleMap map, ClusterManager<clusteritem> clusterManager) {
            super(context, map, clusterManager);
        }
        public void setMarkersToCluster(boolean cluster) {
            shouldCluster = cluster;
        }

        @Override
        protected void onBeforeClusterItemRendered(clusteritem item, MarkerOptions markerOptions) {
            if (item.gettype().equals("poi")) {
                if (item.getIcon() != 0) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(item.getIcon()));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                }
            }
           else {
                if (showcarno || showearnicon || showdriverno) {
                    // A new icon is needed when the stored drawable for this title differs from
                    // the item's.
                    Boolean newiconrequired=blackIcon.get(item.getTitle())!=null && blackIcon.get(item.getTitle())!=item.getIcon();
                    boolean blackexist = blackBitmap.get(item.getTitle()) == null || newiconrequired==true ?false : true;
                    if(blackexist){
                        if(showearnicon){

                        }

                    }
                    // The marker icon is always regenerated, the cached bitmap is not reused
                    blackexist=false;
                    if (!blackexist) {
                        int width = 150;
                        int height = 150;
                        // The selected car is drawn at 200 px, the others at 150.
                        if(selectCar.equals(item.getTitle())){
                            width = 200;
                            height = 200;
                        }

                        IconGenerator iconFactory = new IconGenerator(context);
                        LayoutInflater li = LayoutInflater.from(context);
                        View customView = li.inflate(R.layout.markercustom_item, null, false);
                        TextView titleTxt = customView.findViewById(R.id.carTitle);
                        TextView driverTxt = customView.findViewById(R.id.driverTitle);
                        ImageView icon = customView.findViewById(R.id.carIcon);
                        ImageView warnicon = customView.findViewById(R.id.warnIcon);
                        RelativeLayout carlayout = customView.findViewById(R.id.carlayout);
                        if (showearnicon) {
                            boolean AlreadyExist = false;
                            for (CarAlarmsInfoDto car : AllCarAlarms) {
                                if (car.getIPNO().equals(item.getSnippet())) {
                                    AlreadyExist = true;
                                }
                            }
                            if (AlreadyExist)
                                warnicon.setVisibility(View.VISIBLE);
                            else{
                                warnicon.setVisibility(View.GONE);
                            }

                            // Badge only: 135 x 115 px.
                            if (!showcarno) {
                                height = 115;
                                width = 135;
                            }
                        } else {
                            warnicon.setVisibility(View.GONE);
                        }
                        // INVISIBLE keeps the title's space in the layout.
                        if (showcarno) {
                            titleTxt.setVisibility(View.VISIBLE);
                        }
                        else {
                            titleTxt.setVisibility(View.INVISIBLE);
                        }

                        // Driver mode shows the title view too, with the driver number below it.
                        if (showdriverno) {
                            titleTxt.setVisibility(View.VISIBLE);
                            driverTxt.setText(item.driver);
                            driverTxt.setVisibility(View.VISIBLE);
                        }
                        else {
                            driverTxt.setText("");
                            driverTxt.setVisibility(View.GONE);
                        }

                        // Badge-only mode drops the dark plate behind the icon.
                        if(showearnicon && !showcarno && !showdriverno) {
                            customView.findViewById(R.id.carlayout).setBackgroundResource(R.drawable.bg_transparent);
                        }
                        else {
                            customView.findViewById(R.id.carlayout).setBackgroundResource(R.drawable.bg_black);
                        }
                        String title = item.getTitle();

                        titleTxt.setText(title);
                        carlayout.getBackground().setAlpha(100);
                        if (item.getIcon() != 0) {
                            icon.setImageResource(item.getIcon());
                        }
                        iconFactory.setContentView(customView);
                        iconFactory.setBackground(new ColorDrawable(Color.TRANSPARENT));
                        try {
                            Bitmap iconBmp = iconFactory.makeIcon(item.getTitle());
                            // Width is fixed and height keeps the generated bitmap's shape: a 300
                            // x 200 bitmap at size 150 becomes 150 x 100.
                            BitmapDescriptor iconNewRed = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(iconBmp, width, Math.round(Float.valueOf(height) / iconBmp.getWidth() * iconBmp.getHeight()), false));
                            markerOptions.icon(iconNewRed);
                            // Records the descriptor and drawable for the click listener's select
                            // and restore.
                            blackBitmap.put(item.getTitle(), iconNewRed);
                            blackIcon.put(item.getTitle(),item.getIcon());
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        markerOptions.icon(blackBitmap.get(item.getTitle()));
                    }
                } else {
                    // With labels and badges off, the raw drawable or a red pin is used.
                    if (item.getIcon() != 0) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(item.getIcon()));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                    }
                }
            }
            markerOptions.snippet(item.getTitle());
            markerOptions.title(item.getTitle());
            super.onBeforeClusterItemRendered(item, markerOptions);
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<clusteritem> cluster, MarkerOptions markerOptions) {
            // Cluster icons are looked up in blackBitmap by size text.
            boolean exists = blackBitmap.get(String.valueOf(cluster.getSize())) == null ? false : true;
            if (!exists) {
                IconGenerator iconFactory = new IconGenerator(context);
                LayoutInflater li = LayoutInflater.from(context);
                View customView = li.inflate(R.layout.cluster_item, null, false);
                TextView txtCount =  customView.findViewById(R.id.Counttxt);
                ImageView warnicon = customView.findViewById(R.id.warnIcon);
                RelativeLayout Backgroundlayout = customView.findViewById(R.id.Backgroundlayout);
                txtCount.setText(String.valueOf(cluster.getSize()));
                if(showearnicon) {
                    boolean AlreadyExist = false;
                    for (CarAlarmsInfoDto car : AllCarAlarms) {
                        for(clusteritem item: cluster.getItems()){
                            if (car.getIPNO().equals(item.getSnippet())) {
                                AlreadyExist = true;
                            }
                        }
                    }
                    if (AlreadyExist)
                        warnicon.setVisibility(View.VISIBLE);
                    else
                        warnicon.setVisibility(View.GONE);
                }
                else{
                    warnicon.setVisibility(View.GONE);
                }
                boolean redback=false;
                for(clusteritem item: cluster.getItems()){
                    if(item.gettype().equals("poi")){
                        redback=true;
                    }
                }
                if(redback){
                    txtCount.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_red2));
                }
                else {
                    txtCount.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_darkblue));
                }
                iconFactory.setContentView(customView);
                iconFactory.setBackground(new ColorDrawable(Color.TRANSPARENT));
                Bitmap iconBmp = iconFactory.makeIcon();
                BitmapDescriptor iconNewRed = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(iconBmp, 150, 150, false));
                markerOptions.icon(iconNewRed);
            } else {
                markerOptions.icon(blackBitmap.get(String.valueOf(cluster.getSize())));
            }

            // The snippet lists member titles with a trailing comma, such as "AB1,CD2,", which
            // onMarkerClick splits for the shape sheet.
            String Titles="";
            for (clusteritem item: cluster.getItems()) {
                Titles+=item.getTitle();
                Titles+=",";
            }

            markerOptions.snippet(Titles);
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            return shouldCluster && cluster.getSize() > MIN_CLUSTER_SIZE;
        }

    }

    //倒數計時，歸零時重新取得車輛、即時資料及告警資料
    private class MyRun implements Runnable {
        /**
         * Decrements the countdown and posts the label; at 0 or below it resets to 30 and runs one
         * refresh on this worker thread.
         */
        public void run() {
            reciprocaltime--;
            handler.sendEmptyMessage(2);

            if (reciprocaltime <= 0) {
                reciprocaltime = 30;
                RespondDetailDBHelper respondDetailDBHelper = new RespondDetailDBHelper();
                // Time of the newest local alarm record; when absent the request starts
                // firstTimeDays days back.
                String LastTime = respondDetailDBHelper.getRespondLastTime(context, UserID, CompNo);

                if (LastTime == null || "".equals(LastTime)) {
                    Date date = new Date();
                    date.setDate(date.getDate() - firstTimeDays);
                    LastTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                }
                Log.d(TAG, "LastTime : " + LastTime);
                CarAlarmsConDto carAlarmsConDto = new CarAlarmsConDto();
                carAlarmsConDto.setCompNo(currentLoginInfo.compNo);
                carAlarmsConDto.setUserID(currentLoginInfo.userID);
                carAlarmsConDto.setUserLevel(currentLoginInfo.userLevel);
                carAlarmsConDto.setSubCompNo(currentLoginInfo.subCompNo);
                carAlarmsConDto.setLastTime(LastTime);
                carAlarmsConDto.setCheckKey(currentLoginInfo.checkKey);
                CarAlarmsDao carAlarmsDao = new CarAlarmsDao(context);
                RtcsMapmonitoringDao rtcsMapmonitoringDao = new RtcsMapmonitoringDao(context);

                String allCarResult = "";
                String result = "";
                String CAresult = "";
                String inputwritetime = "";

                // Online: fetches the all-car filter data, car positions and alarms since
                // LastTime, and stores the current time as "writetime".
                if (CheckNetworkConnected()) {
                    sp.getString("writetime", "");
                    Date Currentdate = new Date();
                    SimpleDateFormat Sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    allCarResult = rtcsMapmonitoringDao.getAllCar(CompNo, UserID, "", currentLoginInfo.checkKey);
                    result = rtcsMapmonitoringDao.action_getDataV2(CompNo, currentLoginInfo.subCompNo, UserID, currentLoginInfo.checkKey, currentLoginInfo.userLevel);
                    inputwritetime = Sdf.format(Currentdate);
                    sp.edit().putString("writetime", inputwritetime).apply();//把當下的時間寫到偏好設定
                    CAresult = carAlarmsDao.getList(carAlarmsConDto);
                } else {
                    // Offline only the car result becomes "ConnectionError"; the all-car result
                    // stays empty and is reported through the empty-response code.
                    result = "ConnectionError";
                }

                ClientErrorReportDao errorDao = new ClientErrorReportDao(context);
                // Spaces are removed so a whitespace-only reply counts as empty.
                String tempresult = result.replace(" ", "");
                String tempresultTwo = allCarResult.replace(" ", "");
                ArrayList<SubCompInfoDto> filterSubcomps = new ArrayList<SubCompInfoDto>();
                ArrayList<CarNOsDto> carnotmp = new ArrayList<CarNOsDto>();

                //網路錯誤判斷
                //連接錯誤/請再試一次 /Time out
                if ("ConnectionError".equals(allCarResult)) {
                    processhandler.sendEmptyMessage(1003);
                } else if (AppConstant.CONNECT_TIMEOUT.equals(allCarResult)) {
                    processhandler.sendEmptyMessage(1005);
                } else if (AppConstant.TIMEOUT_EXCEPTION.equals(allCarResult)) {
                    processhandler.sendEmptyMessage(1010);
                } else if ("error".equals(allCarResult)) {
                    processhandler.sendEmptyMessage(1002);
                } else if ("".equals(tempresultTwo)) {
                    processhandler.sendEmptyMessage(1010);

                } else {
                    Gson gson = new Gson();
                    //沒有取得資料
                    if ("NoData".equals(allCarResult)) {

                    } else {
                        try {
                            RankdriverDto RTCSdto = gson.fromJson(allCarResult, new TypeToken<RankdriverDto>() {
                            }.getType());
                            if (responsecheck(RTCSdto.getStatus())) {
                                String DataObject = gson.toJson(RTCSdto.getData());
                                AllCarDto allCarDto = gson.fromJson(DataObject, new TypeToken<AllCarDto>() {
                                }.getType());
                                if (allCarDto != null) {
                                    // Car numbers and sub-companies for the filter are stored in
                                    // the local database.
                                    carnotmp = allCarDto.getCarNOs();
                                    filterSubcomps = allCarDto.getSubComps();
                                    RTCSDBHelper Rtcsdb = new RTCSDBHelper();
                                    Rtcsdb.updateRTCSfilterdatas(context, carnotmp);
                                    Rtcsdb.updateRTCSfilterSubcomps(context, filterSubcomps);
                                }

                            }
                        } catch (JsonSyntaxException e) {
                            errorDao.SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<QuickViewInfoDto> result : " + result);

                            Log.e(TAG, "JsonSyntaxException : " + e.toString());
                            processhandler.sendEmptyMessage(1009);
                        } catch (Exception e) {
                            Log.e(TAG, "Exception : " + e.toString());
                            processhandler.sendEmptyMessage(1004);
                        }
                    }
                }
                ArrayList<CarV2Dto> cars = new ArrayList<CarV2Dto>();

                //網路錯誤判斷
                //連接錯誤/請再試一次 /Time out
                if ("ConnectionError".equals(result)) {
                    processhandler.sendEmptyMessage(1003);

                } else if (AppConstant.CONNECT_TIMEOUT.equals(result)) {
                    processhandler.sendEmptyMessage(1005);
                } else if (AppConstant.TIMEOUT_EXCEPTION.equals(result)) {
                    processhandler.sendEmptyMessage(1010);
                } else if ("error".equals(result)) {
                    processhandler.sendEmptyMessage(1002);
                } else if ("".equals(tempresult)) {
                    processhandler.sendEmptyMessage(1010);

                } else {
                    Gson gson = new Gson();
                    //沒有取得資料
                    if ("NoData".equals(result)) {

                    } else {
                        try {
                            RankdriverDto RTCSdto = gson.fromJson(result, new TypeToken<RankdriverDto>() {
                            }.getType());
                            if (responsecheck(RTCSdto.getStatus())) {
                                String DataObject = gson.toJson(RTCSdto.getData());
                                cars = gson.fromJson(DataObject, new TypeToken<List<CarV2Dto>>() {
                                }.getType());
                            }

                            // A null list skips the write; message 0 is posted whenever the JSON
                            // parses.
                            if (cars != null) {
                                RTCSDBHelper Rtcsdb = new RTCSDBHelper();
                                Rtcsdb.updateRTCSdata(context, cars);
                            }

                            handler.sendEmptyMessage(0);
                            // Markers are about to be rebuilt, so the enlarged selection no longer
                            // applies.
                            selectedCarMarker = null;
                        } catch (JsonSyntaxException e) {
                            errorDao.SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<QuickViewInfoDto> result : " + result);

                            Log.e(TAG, "JsonSyntaxException : " + e.toString());
                            processhandler.sendEmptyMessage(1009);
                        } catch (Exception e) {
                            Log.e(TAG, "Exception : " + e.toString());
                            processhandler.sendEmptyMessage(1004);
                        }
                    }
                }

                // "NoData" skips alarm processing.
                if ("NoData".equals(CAresult)) {

                } else {
                    try {
                        ArrayList<CarAlarmsInfoDto> carAlarmsInfoDtoJElist = new ArrayList<CarAlarmsInfoDto>();
                        Gson gs = new Gson();
                        carAlarmsInfoDtoJElist = gs.fromJson(CAresult, new TypeToken<List<CarAlarmsInfoDto>>() {
                        }.getType());
                        if (carAlarmsInfoDtoJElist != null) {
                            RespondDetailDBHelper respondDb = new RespondDetailDBHelper();
                            // Every returned alarm goes to the local database; only types 1 to 19
                            // are appended to AllCarAlarms.
                            respondDb.updateRespondDetail(context, carAlarmsInfoDtoJElist, UserID, CompNo);
                            //告警類型 1~19 加入全部車輛告警
                            for (CarAlarmsInfoDto c : carAlarmsInfoDtoJElist) {
                                // A non-numeric type throws here and is reported as code 1004.
                                Integer Atype = Integer.parseInt(c.getAType());
                                if (Atype >= 1 && Atype <= 19)
                                    AllCarAlarms.add(c);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        errorDao.SendErrorLog("JsonSyntaxException : " + e.toString() + "ArrayList<CarAlarmsInfoDto> CAresult : " + CAresult);

                        Log.e(TAG, "JsonSyntaxException : " + e.toString());
                        processhandler.sendEmptyMessage(1009);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception : " + e.toString());
                        processhandler.sendEmptyMessage(1004);
                    }
                }

            }
        }
    }

    /**
     * Colours the selected tab's count by tab (red, green, black, blue for tabs 0 to 3) and the
     * rest light grey, then posts message 0 so the map shows that tab's cars.
     */
    private class TabHostListener implements TabHost.OnTabChangeListener {

        public void onTabChanged(String tabId) {
            if (tabHost != null) {
                for (int count = 0; count < tabHost.getTabWidget()
                        .getChildCount(); count++) {
                    TextView tv = tabText[count];
                    if (tabHost.getCurrentTab() == count) {
                        if (tabHost.getCurrentTab() == 0) {
                            tv.setTextColor(Color.parseColor("#FF0000"));

                        } else if (tabHost.getCurrentTab() == 1) {
                            tv.setTextColor(Color.parseColor("#008F00"));
                        } else if (tabHost.getCurrentTab() == 2) {
                            tv.setTextColor(Color.parseColor("#000000"));
                        } else if (tabHost.getCurrentTab() == 3) {
                            tv.setTextColor(Color.parseColor("#0000FF"));
                        }
                    } else {
                        tv.setTextColor(Color.parseColor("#F0F0F0"));
                    }
                }
                handler.sendEmptyMessage(0);

            }

        }
    }
	
}
