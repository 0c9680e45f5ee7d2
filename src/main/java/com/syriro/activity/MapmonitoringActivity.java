package com.syriro.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TabHost;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.maps.android.clustering.ClusterManager;
import com.syriro.common.adapter.RTCShisAdapter;
import com.syriro.common.adapter.clusteritem;
import com.syriro.dialog.SettingDialog;
import com.syriro.dto.CarAlarmsInfoDto;
import com.syriro.dto.CarV2Dto;
import com.syriro.dto.ElefenceDto;
import com.syriro.dto.FavoritertcsDto;
import com.syriro.dto.MapCountyDto;
import com.syriro.dto.MarkerpoiDto;
import com.syriro.dto.PoiClass2Dto;
import com.syriro.dto.SelectMarkerDto;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * The activity is its own callback for map readiness, info windows, view clicks, search queries
 * and Google API client connection, so every handler registered with this instance lands in this
 * class.
 */
public class MapmonitoringActivity extends AbstractFragmentActivity implements SearchView.OnQueryTextListener, OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, GoogleMap.InfoWindowAdapter, View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	Dialog dialog;
	Context context;

	ImageButton menuButtonRoot;// menu
	/**
	 * Static, so one reference is shared by every instance; each activity that assigns it replaces
	 * the previous view.
	 */
	public static ListView navList;

	public SearchView mSearchView;
	public GoogleMap map;
	MapFragment mapFragment;

	private SharedPreferences sp;
	private SharedPreferences spp;

	private LocationManager locationManager;
	private FusedLocationProviderClient fusedLocationProviderClient;

	RadioButton now_positionButton;
	private ImageButton filterbutton;
	private SharedPreferences filterSettingData;
	private SharedPreferences filterdata;

	RecyclerView hislist;
	LinearLayout itemlayout;
	
	/**
	 * Static, so the count is shared across instances and outlives a single activity within the
	 * process.
	 */
	public static int notReadCount = 0;

	/**
	 * These lists start empty rather than null, so they can be iterated before any data arrives.
	 */
	ArrayList<String> hisdata = new ArrayList<String>();

	public ArrayList<CarV2Dto> carinfos = new ArrayList<CarV2Dto>();

	private Timer timer;

	private String CompNo;
	private String UserID;
	private String LoginID;
	private String appfunkey;

	/**
	 * A second put under the same key replaces only the reference kept here; the earlier Marker
	 * stays on the GoogleMap until it is removed there.
	 */
	private Map<String, Marker> POIMap = new HashMap<String, Marker>();

	public String subcomp = "";
	public String subcompno = "";
	public String cartype = "";
	public String driver = "";

	public String maplock = "";
	public String staus = "";
	public String fsname = "";

	int maptype = 1;
	boolean traffic = false;

	boolean updatePoidata = false;

	int reciprocaltime = 0;

	ImageView timerimg;
	TextView timertxt;
	ImageView warningimg;
	View timerchk;
	ImageView findcar;
	ImageView settings;

	RelativeLayout carnolayout;
	ImageView carnameimg;
	TextView carnametxt;
	View carnamechk;

	TextView poiclass;
	TextView poiSubprj;

	ArrayList<ElefenceDto> elefenceDtos = new ArrayList<ElefenceDto>();
	ArrayList<MarkerpoiDto> markerpoiDtos = new ArrayList<MarkerpoiDto>();

	boolean elefence = false;
	boolean Poisw = false;
	boolean showcarno = true;
	boolean showdriverno = false;
	boolean findcarsw = false;
	boolean showearnicon = false;

	public static DrawerLayout drawer;

	RTCShisAdapter rtcShisAdapter;

	public static TextView[] tabText;
	public static TextView[] titletext;
	public TabHost tabHost;

	/**
	 * Null means no user marker is currently placed.
	 */
	private Marker userpoi = null;

	ArrayList<SelectMarkerDto> selectmarket = new ArrayList<SelectMarkerDto>();

	int selectfindcar = 0;

	int sw = 0;

	/**
	 * Separate managers let car markers and POI markers cluster independently of each other.
	 */
	ClusterManager<clusteritem> clusterManager;
	ClusterManager<clusteritem> clusterManagerpoi;
	OwnIconRendered ownIconRenderer;
	OwnPoiIconRendered ownPoiIconRendered;

	/**
	 * Boxed Float stays null until assigned, so unboxing it before then throws a
	 * NullPointerException.
	 */
	Float zoom;
	LatLng Point;
	String Pointstr;

	private BottomSheetDialog shapebottomSheetDialog;

	private BottomSheetDialog poiSaveBottomSheetDialog;

	private BottomSheetDialog poimodifybottomSheetDialog;

	private BottomSheetDialog markerCarBottomSheetDialog;

	private BottomSheetDialog SettingDialog;
	
	ArrayList<MapCountyDto> mapCountyDtos = new ArrayList<MapCountyDto>();
	ArrayList<MapCountyDto> selectmapCountyDtos = new ArrayList<MapCountyDto>();
	ArrayList<PoiClass2Dto> poiClass2Dtos = new ArrayList<PoiClass2Dto>();
	ArrayList<PoiClass2Dto> poiClass = new ArrayList<PoiClass2Dto>(); 
	public ArrayList<CarAlarmsInfoDto> AllCarAlarms = new ArrayList<CarAlarmsInfoDto>();
	public String Announcementwritetime="";

	String TempAddress;
	String TempPx;
	String TempPy;
	String TempClass1Name;
	String TempClass2Name;
	String UpdateMark_num;
	String finalPoiClass;
	String finalPoiClassID;
	String finalPoiSubclass;
	String finalPoiSubclassID;
	String clickpoiClass1 = null;
	String clickpoiClass2 = null;
	String clickpoiClass1Name = "";
	String clickpoiClass2Name = "";
	Marker searchMarker = null;
	String filterType = "";
	ArrayList<FavoritertcsDto> favoritertcsDtos = new ArrayList<FavoritertcsDto>();

	private SharedPreferences favFilterdata;

	private boolean firstLoad = true;

	public String selectCar = "";

	ArrayList<Circle> circleList = new ArrayList<Circle>();

	// default camera position: centre of Taiwan
	private LatLng initTaiwan = new LatLng(23.773286, 120.958676);

	Marker selectCarBitmap = null;
	
	/**
	 * Static, so this value is shared by every instance and is not reset when the activity is
	 * recreated.
	 */
	static int announcementsw = 0;
	
}
