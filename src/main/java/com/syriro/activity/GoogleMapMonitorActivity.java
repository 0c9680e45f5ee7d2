/*
 * Shows one tracked vehicle on a Google map, keeps its info panel and marker current with a
 * countdown refresh, and can also draw the day's route or show other vehicles around it. Network
 * calls to the DAOs run on worker threads or timer threads, and each one posts its outcome to the
 * main-looper handler by message code, which then updates views, markers, polylines and the range
 * circle. Workers and the handler share the field result, which holds either the raw server reply
 * or a localized error text that the error dialog shows. The single and multi timers share one
 * countdown, timeup, and must be stopped and recreated, never rescheduled, when modes change.
 */
package com.syriro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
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
import com.syriro.dao.ClientErrorReportDao;
import com.syriro.dao.MapMonitorDao;
import com.syriro.dao.QuickViewDao;
import com.syriro.dto.CarLocationInfoDto;
import com.syriro.dto.DriveInfoDto;
import com.syriro.dto.MultiCarConDto;
import com.syriro.dto.QuickViewConDto;
import com.syriro.dto.QuickViewInfoDto;
import com.syriro.eLocation.R;
import com.syriro.util.DateUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;


/**
 * Activity that also serves as the map-ready callback, so map-dependent work starts only after
 * onMapReady stores the GoogleMap.
 */
public class GoogleMapMonitorActivity extends AbstractActivity implements
		OnMapReadyCallback {

	/**
	 * Number of one-second ticks between automatic reloads; timeup is reset to this after every
	 * reload.
	 */
	private static final int DEFAULT_YIMEUP = 29;
	/**
	 * Check key from the login info, sent with every drive-info and day-info request.
	 */
	private String CheckKey;
	/**
	 * Identifier of the tracked vehicle, read from the intent and used to fetch its drive info and
	 * to pick its row out of the quick-view list.
	 */
	private String IPNO;
	/**
	 * Quick-view rows parsed during a single-mode reload; only the row whose IPNO matches is read,
	 * for its temperature.
	 */
	private ArrayList<QuickViewInfoDto> arrayList;
	private MapMonitorDao mapMonitorDao;
	private TextView text_carid = null;
	private TextView text_name = null;
	private TextView text_address = null;
	private TextView text_time = null;
	private TextView text_status = null;
	private TextView refresh_count = null;

	private Button mon_button_maptype = null;
	private Button mon_button_dayroad = null;
	private Button mon_button_sendsms = null;
	private ImageButton button_menu = null;
	private Button mon_button_multishow = null;
	private Switch switch_carlock = null;
	private ImageButton refreshButton;
	private RadioButton radiobtn_maptype_1;
	private RadioButton radiobtn_maptype_2;
	private RadioButton radiobtn_maptype_3;

	/**
	 * Single-vehicle refresh timer and its task; both are cancelled and set to null together so
	 * TimeStart_Single can build fresh ones.
	 */
	Timer timer_driverInfo = null;
	TimerTask timertask0 = null;

	/**
	 * Multi-vehicle refresh timer and its task, managed the same way as the single pair.
	 */
	Timer timer_multiCarInfo = null;
	TimerTask timertask1 = null;
	Timer timer_dayroad = null;

	/**
	 * Progress dialog shown while day-route data loads; dismissed by handler messages 2, 5, 6 or
	 * 8.
	 */
	private ProgressDialog MsgDialog = null;
	/**
	 * Request parameters for the multi-vehicle query, filled from login info and the intent in
	 * onCreate.
	 */
	private MultiCarConDto conDto = null;
	/**
	 * Latest drive info of the tracked vehicle; its CarNo is the key of that vehicle's marker in
	 * POIMap.
	 */
	private DriveInfoDto driveInfoDto = null;
	private String PHONE = "";



	/**
	 * Shared between worker threads and the handler: it holds the raw reply, or, before message 5
	 * is sent, the localized error text that the error dialog displays.
	 */
	private String result = null;

	/**
	 * First camera position; set in onCreate and used by onMapReady.
	 */
	private LatLng InitPoint = null;
	LinearLayout Itemlayout;
	/**
	 * Every polyline drawn for the day route and the live trail, kept so turning the route off can
	 * remove them all.
	 */
	private List<Polyline> polylines = new ArrayList<Polyline>();
	/**
	 * Day-route points and their headings, filled as parallel lists by message 2 so index n of
	 * angles belongs to point n.
	 */
	private ArrayList<LatLng> points = null;
	private ArrayList<String> angles = null;
	private GoogleMap map;
	MapFragment mapFragFragment;
	/**
	 * Marker of the tracked vehicle, keyed by CarNo.
	 */
	private Map<String, Marker> POIMap = new HashMap<String, Marker>();

	/**
	 * Seconds left before the next automatic reload, shown in refresh_count by message 7 and
	 * shared by both timers.
	 */
	private int timeup = DEFAULT_YIMEUP;
	/**
	 * Markers of other vehicles keyed by CarNo, plus the keys in insertion order so single mode
	 * can hide each one.
	 */
	private Map<String, Marker> OtherPOIMap = new HashMap<String, Marker>();
	private List<String> OtherMarkersKey = new ArrayList<String>();

	/**
	 * Selected map type, 1 normal, 2 hybrid, 3 satellite; used to pre-check the matching radio
	 * button when the dialog opens.
	 */
	private int map_type_v = 1;
	private Boolean map_dayroad_v = false;
	/**
	 * Index of the next day-route point DrawDayRoadLine draws from.
	 */
	private int LoadedPoint = 0;
	/**
	 * End of the live trail; each drive-info update draws a red segment from here to the new
	 * position and then moves it forward.
	 */
	private LatLng LastPoint = null;
	private Boolean map_multishow_v = false;
	/**
	 * Range circle around the tracked vehicle in multi mode; null whenever single mode is active.
	 */
	private Circle circle = null;

	private RadioGroup rgroup_maptype;
	private RadioGroup rgroup_multishow;
	private RadioButton radiobtn_multishow;
	private RadioButton radiobtn_singleshow;
	/**
	 * Icon selectors for the tracked vehicle and for other vehicles; CalCarAngleIcon and
	 * CalOtherCarAngleIcon read these fields, so callers set them first.
	 */
	String IconType = "";
	String otherIconType = "";
	String IconPicture = "";
	String otherIconPicture = "";

	private TextView temperatureSensor;
	private String temperature_Of_Sensor;
	/**
	 * Zoom level used whenever the camera is placed together with a new position.
	 */
	private int Zoom = 15;
	/**
	 * When true, every position update moves the camera to the vehicle; toggled by the lock
	 * switch.
	 */
	private Boolean isLock = true;
	private AlertDialog alertDialog = null;
	private Dialog dialog = null;
	/**
	 * Weak reference to this activity, used as the context of the error dialog built inside the
	 * handler.
	 */
	private final WeakReference<GoogleMapMonitorActivity> activityWeakRef;

	public GoogleMapMonitorActivity() {
		// Built here because the field is final and needs this.
		activityWeakRef = new WeakReference<GoogleMapMonitorActivity>(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title request is made before setContentView, since window features must be
		// requested before content is added.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_google_mapmonitor);

		// context and currentLoginInfo come from the superclass and must be ready before this
		// point.
		mapMonitorDao = new MapMonitorDao(context);
		CheckKey = currentLoginInfo.checkKey;

		Intent intent = super.getIntent();

		// Without extras conDto, IPNO and InitPoint stay null.
		if (intent.getExtras() != null) {

			conDto = new MultiCarConDto();
			conDto.setCompNo(currentLoginInfo.compNo);
			conDto.setUserID(currentLoginInfo.userID);
			conDto.setUserLevel(currentLoginInfo.userLevel);
			conDto.setSubCompNo(currentLoginInfo.subCompNo);
			conDto.setCheckKey(currentLoginInfo.checkKey);

			IconType = intent.getExtras().getString("IconType");
			IPNO = intent.getExtras().getString("IPNO");
			conDto.setIPNO(IPNO);

			PHONE = intent.getExtras().getString("PHONE");
			IconPicture = intent.getExtras().getString("IconPicture");

			// A zero in either coordinate means no known position, so a fixed fallback point is
			// used instead. LatLng takes latitude first, so PY is passed before PX.
			if (intent.getExtras().getString("CurPx").equals("0")
					|| intent.getExtras().getString("CurPy").equals("0")) {
				Double PX = Double.valueOf("120.967117").doubleValue();
				Double PY = Double.valueOf("23.966680").doubleValue();
				InitPoint = new LatLng(PY, PX);
			} else {
				Double PX = Double.valueOf(
						intent.getExtras().getString("CurPx")).doubleValue();
				Double PY = Double.valueOf(
						intent.getExtras().getString("CurPy")).doubleValue();
				InitPoint = new LatLng(PY, PX);
			}
		}

		// init looks up the views, so listeners can be attached only after it returns.
		init();

		switch_carlock.setOnCheckedChangeListener(switch_carlocklistener);
		mon_button_maptype.setOnClickListener(mon_button_maptypelistener);
		mon_button_dayroad.setOnClickListener(mon_button_dayroadlistener);
		mon_button_multishow.setOnClickListener(mon_button_multishowlistener);

		// Manual refresh runs on a new thread because the reload methods make blocking network
		// calls; it reloads in whichever mode is active.
		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {
					public void run() {
				if (map_multishow_v)
					reloadMap_Multi();
				else
					reloadMap_Single();
					}
				}).start();

			}
		});

		mon_button_sendsms.setOnClickListener(mon_button_sendsmslistener);
		button_menu.setOnClickListener(button_menulistener);

	}

	/**
	 * Binds views, requests the map, renders the initial temperature text, starts the first
	 * drive-info fetch on a worker thread and starts the single-mode countdown. The map arrives
	 * later through onMapReady, so messages that touch map can act only after that.
	 */
	private void init() {
		mapFragFragment = ((MapFragment) getFragmentManager()
				.findFragmentById(R.id.google_map));
		mapFragFragment.getMapAsync(this);

		Itemlayout = (LinearLayout) findViewById(R.id.Itemlayout);

		text_carid = (TextView) findViewById(R.id.drive_carid);
		text_name = (TextView) findViewById(R.id.drive_name);
		text_address = (TextView) findViewById(R.id.drive_address);
		text_time = (TextView) findViewById(R.id.drive_time);

		text_status = (TextView) findViewById(R.id.drive_status);

		refresh_count = (TextView) findViewById(R.id.refresh_count);

		mon_button_maptype = (Button) findViewById(R.id.mon_button_maptype);
		mon_button_dayroad = (Button) findViewById(R.id.mon_button_dayroad);
		mon_button_sendsms = (Button) findViewById(R.id.mon_button_sendsms);
		mon_button_multishow = (Button) findViewById(R.id.mon_button_multishow);
		switch_carlock = (Switch) findViewById(R.id.switch_carlock);
		// Users at level "31" do not see the item layout; other levels and missing login info
		// leave it as is.
		if (currentLoginInfo != null && currentLoginInfo.userLevel != null)
			if (currentLoginInfo.userLevel.equals("31"))
				Itemlayout.setVisibility(View.GONE);
			else
				;
		else
			;

		refreshButton = (ImageButton) findViewById(R.id.decorateimg);
		button_menu = (ImageButton) findViewById(R.id.button_menu);

		temperatureSensor = (TextView) findViewById(R.id.temperatureSensor);
		// getIntent().getExtras() is read without a null check here, so the activity expects to be
		// started with extras.
		if (getIntent().getExtras().getString("Now_Temperature") != null) {
			temperatureSensor.setVisibility(View.VISIBLE);

			// Text between <R> and </R> is shown in red, then the tags are removed
			SpannableStringBuilder ssb = new SpannableStringBuilder(getIntent()
					.getExtras().getString("Now_Temperature"));
			// The first pass records where a "<R>" starts and puts a red span from there to each
			// "</R>" it finds. The i+4 bound stops the scan four characters from the end, so a
			// closing tag at the very end is caught by the last-four check instead. For
			// "25<R>30</R>" the span starts at index 2 and runs to the end; after the two deleting
			// passes below the text reads "2530" with "30" red.
			int StartColorfulIndex = 0;
			for (int i = 0; i < ssb.length(); i++) {
				if (i + 4 < ssb.length()) {
					if (ssb.subSequence(i, i + 3).toString().equals("<R>"))
						StartColorfulIndex = i;
					if (ssb.subSequence(i, i + 4).toString().equals("</R>"))
						ssb.setSpan(new ForegroundColorSpan(Color.RED),
								StartColorfulIndex, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if (ssb.length() >= 4 && ssb.subSequence(ssb.length() - 4, ssb.length())
						.toString().equals("</R>")) {
					ssb.setSpan(new ForegroundColorSpan(Color.RED),
							StartColorfulIndex, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

			// Removes each "<R>"; the spans set above shift with the deletions because
			// SpannableStringBuilder adjusts span bounds on edit.
			for (int i = 0; i < ssb.length(); i++) {
				if (i + 4 < ssb.length()) {
					if (ssb.subSequence(i, i + 3).toString().equals("<R>"))
						ssb.delete(i, i + 3);

				}
			}

			// Removes each "</R>", including one at the very end of the text.
			for (int i = 0; i < ssb.length(); i++) {
				if (i + 4 < ssb.length()) {
					if (ssb.subSequence(i, i + 4).toString().equals("</R>"))
						ssb.delete(i, i + 4);
				} else if (ssb.length() >= 4) {
					if (ssb.subSequence(ssb.length() - 4, ssb.length())
							.toString().equals("</R>"))
						ssb.delete(ssb.length() - 4, ssb.length());
				}
			}

			temperatureSensor.setText(ssb);
		} else
			temperatureSensor.setVisibility(View.GONE);

		// The first fetch runs off the main thread; its outcome reaches the UI only through
		// handler and processhandler messages.
		new Thread(new Runnable() {
			public void run() {

				// With no network the reply is replaced by "ConnectionError" so one chain of
				// checks handles both cases.
				if (CheckNetworkConnected())
					result = mapMonitorDao.getDriveInfo(IPNO, CheckKey);
				else
					result = "ConnectionError";

				if (result.equals(AppConstant.TIMEOUT_EXCEPTION))
					handler.sendEmptyMessage(6);
				else if (result.equals("error")) {
					result = getResources().getString(R.string.mon_proc_ERROR_1);
					handler.sendEmptyMessage(5);
				} else if (result.equals("NoData")) {
					result = getResources().getString(R.string.mon_proc_ERROR_2);
					handler.sendEmptyMessage(5);
				} else if (result.equals(AppConstant.TIMEOUT_EXCEPTION))
					processhandler.sendEmptyMessage(1010);
				else if (result.equals(AppConstant.CONNECT_TIMEOUT))
					processhandler.sendEmptyMessage(1005);
				else if (result.equals("ConnectionError")) {
					result = getResources().getString(R.string.fast_error_2);
					handler.sendEmptyMessage(5);
				} else {
					// Success path: parse the reply and send it with code 1 so the handler updates
					// the panel and marker.
					try {
						driveInfoDto = mapMonitorDao.getDriveInfo(result);
						IconPicture = driveInfoDto.getIconPicture();
						Message msg = Message.obtain(handler, 1, driveInfoDto);
						handler.sendMessage(msg);
					} catch (JsonSyntaxException e) {
						new ClientErrorReportDao(context)
								.SendErrorLog("JsonSyntaxException : "
										+ e.toString() + "DriveInfoDto result : "
										+ result);
						Log.e(TAG, "JsonSyntaxException : " + e.toString()
								+ "result : " + result);
						processhandler.sendEmptyMessage(1009);
					} catch (Exception e) {
						Log.e(TAG, "Exception : " + e.toString());
						processhandler.sendEmptyMessage(1004);
					}

				}

			}
		}).start();

		// The countdown starts at once; its first reload happens after DEFAULT_YIMEUP ticks.
		TimeStart_Single();
	}

	/**
	 * Draws one step of the day route per call: a red segment from points[LoadedPoint] to the next
	 * point, moves the tracked marker there with the heading icon for that step and moves the
	 * camera, then advances LoadedPoint. When LoadedPoint equals the number of points it cancels
	 * timer_dayroad and draws nothing.
	 */
	public void DrawDayRoadLine() {
		if (LoadedPoint == points.size()) {
			timer_dayroad.cancel();
			return;
		} else
			;

		LatLng gp1 = points.get(LoadedPoint);
		LatLng gp2 = points.get(LoadedPoint + 1);

		PolylineOptions Polylineoptions = new PolylineOptions();
		Polylineoptions.add(gp1, gp2);
		Polylineoptions.width(6);
		Polylineoptions.color(Color.RED);

		polylines.add(map.addPolyline(Polylineoptions));

		// The tracked marker must already be in POIMap under the current CarNo; AddPOI or message
		// 1 puts it there.
		Marker marker = POIMap.get(driveInfoDto.getCarNo());

		marker.setPosition(gp2);
		marker.setIcon(BitmapDescriptorFactory.fromResource(CalCarAngleIcon(
				"1", angles.get(LoadedPoint), driveInfoDto)));
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(gp2, Zoom));
		LoadedPoint++;
	}

	/**
	 * Creates the tracked vehicle's marker from driveInfoDto and stores it in POIMap under its
	 * CarNo, so later updates move it instead of adding a new one. driveInfoDto must be set before
	 * the call.
	 */
	public void AddPOI(LatLng gp, Boolean isShow) {
		Intent intent = super.getIntent();
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.title(intent.getExtras().getString("carNo_DriverNo"));
		// The temperature, fuel and volt snippet is built only when currentCountry is not "TW"; a
		// missing value leaves its label with nothing after the colon.
		if (!currentLoginInfo.currentCountry.equals("TW")) {
			String info = "";

			if (driveInfoDto.getNow_Temperature() != null)
				info += getResources()
						.getString(R.string.marker_temperature)
						+ ":"
						+ driveInfoDto.getNow_Temperature().toString() + "\n";
			else
				info += getResources().getString(R.string.marker_temperature)
						+ ":" + "\n";

			if (driveInfoDto.getFuel() != null)
				info += getResources().getString(R.string.marker_fuel) + ":"
						+ driveInfoDto.getFuel().toString() + "\n";
			else
				info += getResources().getString(R.string.marker_fuel) + ":"
						+ "\n";

			if (driveInfoDto.getvolt() != null)
				info += getResources().getString(R.string.marker_volt) + ":"
						+ driveInfoDto.getvolt().toString();
			else
				info += getResources().getString(R.string.marker_volt) + ":";

			markerOptions.snippet(info);
		} else
			;

		markerOptions.position(gp);
		// Centre anchoring puts the middle of the heading icon on the position, not its bottom
		// edge.
		markerOptions.anchor(0.5f, 0.5f);


		// An empty angle keeps the default map marker; otherwise the icon comes from
		// CalCarAngleIcon, after IconPicture is set from the DTO since that method reads the
		// field.
		if (!driveInfoDto.getAngle().equalsIgnoreCase("")) {
			IconPicture = driveInfoDto.getIconPicture();
			int icon_angle = CalCarAngleIcon(driveInfoDto.getCTypeCode(),
					driveInfoDto.getAngle(), driveInfoDto);
			markerOptions.icon(BitmapDescriptorFactory.fromResource(icon_angle));
		}
		Marker temp = map.addMarker(markerOptions);
		temp.setVisible(isShow);
		POIMap.put(driveInfoDto.getCarNo(), temp);
	}

	/**
	 * Adds a marker for another vehicle, with title "CarNo,Drivername" and a temperature, fuel and
	 * volt snippet, and records it in OtherPOIMap and OtherMarkersKey. Its icon is passed through
	 * resizeMapIcons at 75 by 75 before use. otherIconType and otherIconPicture must be set first,
	 * as CalOtherCarAngleIcon reads them.
	 */
	public void AddOtherPOI(LatLng gp, Boolean isShow, String CarNo,
			String Drivername, String Fuel, String Now_Temperature,
			String Volt, String Cartypecode, String car_angle, DriveInfoDto dto) {

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(gp);
		markerOptions.title(CarNo + "," + Drivername);
		String info = "";
		if (Now_Temperature != null)
			info += getResources().getString(R.string.marker_temperature)
					+ ":" + Now_Temperature + "\n";
		else
			info += getResources().getString(R.string.marker_temperature) + ":"
					+ "\n";

		if (Fuel != null)
			info += getResources().getString(R.string.marker_fuel) + ":" + Fuel
					+ "\n";
		else
			info += getResources().getString(R.string.marker_fuel) + ":" + "\n";

		if (Volt != null)
			info += getResources().getString(R.string.marker_volt) + ":"
					+ Volt;
		else
			info += getResources().getString(R.string.marker_volt) + ":";

		markerOptions.snippet(info);

		int icon_angle = CalOtherCarAngleIcon(Cartypecode, car_angle, dto);

		Bitmap conver = resizeMapIcons(icon_angle, 75, 75);
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(conver));
		Marker temp = map.addMarker(markerOptions);
		temp.setVisible(isShow);
		OtherPOIMap.put(CarNo, temp);
		OtherMarkersKey.add(CarNo);
	}

	/**
	 * Picks the drawable for the tracked vehicle's marker. IconType "2" always gives the factory
	 * icon. Otherwise a DTO icon picture wins: ".png" is stripped, "car" prefixed and convert's
	 * int result is used. Without one, the type code chooses the run (1), slack (2) or stop
	 * (other) set and the heading picks one of eight images.
	 */
	private int CalCarAngleIcon(String Cartypecode, String car_angle,
			DriveInfoDto dto) {
		int v = R.drawable.car1_slack01;

		if (IconType != null && IconType.equals("2"))
			return R.drawable.factory;
		else
			;

		if (IconPicture != null) {
			String picture = IconPicture;
			picture = picture.replace(".png", "");
			picture = "car" + picture;
			convert(picture);
		} else
			;

		// Heading in degrees mapped to one of eight 45-degree sectors
		Double temp = Double.valueOf(car_angle);
		temp += 22.5;
		temp = temp / 45;
		int int_temp = temp.intValue();
		int_temp = int_temp % 8;
		// Integer.valueOf throws NumberFormatException on a non-numeric type code; Double.valueOf
		// above does the same on a non-numeric angle.
		int car_type_int = Integer.valueOf(Cartypecode);
		if (dto.getIconPicture() != null) {
			String picture = dto.getIconPicture();
			picture = picture.replace(".png", "");
			picture = "car" + picture;
			v = convert(picture);
		} else if (car_type_int == 1)
			switch (int_temp) {
			case 1:
				v = R.drawable.car1_run02;
				break;
			case 2:
				v = R.drawable.car1_run03;
				break;
			case 3:
				v = R.drawable.car1_run04;
				break;
			case 4:
				v = R.drawable.car1_run05;
				break;
			case 5:
				v = R.drawable.car1_run06;
				break;
			case 6:
				v = R.drawable.car1_run07;
				break;
			case 7:
				v = R.drawable.car1_run08;
				break;
			default:
				v = R.drawable.car1_run01;
				break;
			}
		else if (car_type_int == 2)
			switch (int_temp) {
			case 0:
				v = R.drawable.car1_slack01;
				break;
			case 1:
				v = R.drawable.car1_slack02;
				break;
			case 2:
				v = R.drawable.car1_slack03;
				break;
			case 3:
				v = R.drawable.car1_slack04;
				break;
			case 4:
				v = R.drawable.car1_slack05;
				break;
			case 5:
				v = R.drawable.car1_slack06;
				break;
			case 6:
				v = R.drawable.car1_slack07;
				break;
			case 7:
				v = R.drawable.car1_slack08;
				break;
			}
		else
			switch (int_temp) {
			case 1:
				v = R.drawable.car1_stop02;
				break;
			case 2:
				v = R.drawable.car1_stop03;
				break;
			case 3:
				v = R.drawable.car1_stop04;
				break;
			case 4:
				v = R.drawable.car1_stop05;
				break;
			case 5:
				v = R.drawable.car1_stop06;
				break;
			case 6:
				v = R.drawable.car1_stop07;
				break;
			case 7:
				v = R.drawable.car1_stop08;
				break;
			default:
				v = R.drawable.car1_stop01;
				break;
			}

		return v;
	}

	/**
	 * Same sector and type mapping as CalCarAngleIcon, for other vehicles. The factory icon is
	 * chosen when otherIconType is "100", and the angle and type code are parsed before that
	 * check, so bad values throw even for factory icons. otherIconType must not be null here.
	 */
	private int CalOtherCarAngleIcon(String Cartypecode, String car_angle,
			DriveInfoDto dto) {
		int v = R.drawable.car1_slack01;
		Double temp = Double.valueOf(car_angle);
		temp += 22.5;
		temp = temp / 45;
		int int_temp = temp.intValue();
		int_temp = int_temp % 8;
		int car_type_int = Integer.valueOf(Cartypecode);
		if (otherIconType.equals("100"))
			return R.drawable.factory;
		else {
			if (otherIconPicture != null) {
				String picture = otherIconPicture;
				picture = picture.replace(".png", "");
				picture = "car" + picture;
				convert(picture);
			} else
				;

			if (dto.getIconPicture() != null) {
				String picture = dto.getIconPicture();
				picture = picture.replace(".png", "");
				picture = "car" + picture;
				v = convert(picture);
			} else if (car_type_int == 1)
				switch (int_temp) {
				case 1:
					v = R.drawable.car1_run02;
					break;
				case 2:
					v = R.drawable.car1_run03;
					break;
				case 3:
					v = R.drawable.car1_run04;
					break;
				case 4:
					v = R.drawable.car1_run05;
					break;
				case 5:
					v = R.drawable.car1_run06;
					break;
				case 6:
					v = R.drawable.car1_run07;
					break;
				case 7:
					v = R.drawable.car1_run08;
					break;
				default:
					v = R.drawable.car1_run01;
					break;
				}
			else if (car_type_int == 2)
				switch (int_temp) {
				case 0:
					v = R.drawable.car1_slack01;
					break;
				case 1:
					v = R.drawable.car1_slack02;
					break;
				case 2:
					v = R.drawable.car1_slack03;
					break;
				case 3:
					v = R.drawable.car1_slack04;
					break;
				case 4:
					v = R.drawable.car1_slack05;
					break;
				case 5:
					v = R.drawable.car1_slack06;
					break;
				case 6:
					v = R.drawable.car1_slack07;
					break;
				case 7:
					v = R.drawable.car1_slack08;
					break;
				}
			else
				switch (int_temp) {
				case 1:
					v = R.drawable.car1_stop02;
					break;
				case 2:
					v = R.drawable.car1_stop03;
					break;
				case 3:
					v = R.drawable.car1_stop04;
					break;
				case 4:
					v = R.drawable.car1_stop05;
					break;
				case 5:
					v = R.drawable.car1_stop06;
					break;
				case 6:
					v = R.drawable.car1_stop07;
					break;
				case 7:
					v = R.drawable.car1_stop08;
					break;
				default:
					v = R.drawable.car1_stop01;
					break;
				}
		}
		return v;
	}

	/**
	 * Cancels the single-mode timer and task and clears both fields. A cancelled java.util.Timer
	 * or TimerTask cannot be scheduled again, so clearing them lets TimeStart_Single create new
	 * ones.
	 */
	private void TimerStop_Single() {
		if (timer_driverInfo != null) {
			timer_driverInfo.cancel();
			timer_driverInfo = null;
		} else
			;

		if (timertask0 != null) {
			timertask0.cancel();
			timertask0 = null;
		} else
			;

	}

	/**
	 * Same as TimerStop_Single for the multi-mode pair.
	 */
	private void TimerStop_Multi() {
		if (timer_multiCarInfo != null) {
			timer_multiCarInfo.cancel();
			timer_multiCarInfo = null;
		} else
			;

		if (timertask1 != null) {
			timertask1.cancel();
			timertask1 = null;
		} else
			;
	}

	@Override
	protected void onDestroy() {
		// Stopping both timers here keeps their tasks from reloading or posting to the handler
		// after the activity is gone.
		TimerStop_Single();
		TimerStop_Multi();
		super.onDestroy();
	}

	/**
	 * Schedules a countdown tick every second after a one-second delay, creating the timer and
	 * task only if they are null. Calling it again without stopping first would schedule the same
	 * task twice, which Timer rejects.
	 */
	private void TimeStart_Single() {

		if (timer_driverInfo == null)
			timer_driverInfo = new Timer();
		else
			;

		if (timertask0 == null)
			timertask0 = new TimerTask() {

				@Override
				public void run() {

					// Each tick shows the current count and decrements it; at zero the tick
					// reloads on the timer thread. reloadMap_Single sets timeup back to
					// DEFAULT_YIMEUP before the decrement, so the next shown count is 28.
					if (timeup != 0) {
						handler.sendEmptyMessage(7);
						timeup--;
					} else {
						reloadMap_Single();

						timeup--;
					}
				}
			};
		else
			;

		if (timer_driverInfo != null && timertask0 != null)
			timer_driverInfo.schedule(timertask0, 1000, 1000);
		else
			;

	}

	/**
	 * Refreshes the tracked vehicle synchronously on the calling thread, which is a timer or
	 * worker thread since it makes network calls. It fetches drive info and the quick-view list,
	 * stops on the first error found in either, pulls the vehicle's temperature from the list,
	 * then posts the drive info as message 1. It always ends by resetting the countdown.
	 */
	private void reloadMap_Single() {
		// Closes an error dialog left from a previous failed reload so a new failure does not
		// stack another one on it.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		else
			;

		Log.i("頁面刷新被執行了293 Single", DateUtil.getFormatTime(new Date()));


		// Shows the count at the moment of reload, which is 0 when the timer triggered it.
		handler.sendEmptyMessage(7);

		QuickViewConDto dto = new QuickViewConDto();
		dto.setCompNo(currentLoginInfo.compNo);
		dto.setUserID(currentLoginInfo.userID);
		dto.setUserLevel(currentLoginInfo.userLevel);
		dto.setSubCompNo(currentLoginInfo.subCompNo);
		dto.setCheckKey(currentLoginInfo.checkKey);

		QuickViewDao quickViewDao = new QuickViewDao(context);
		String QVresult = null;

		if (CheckNetworkConnected()) {
			result = mapMonitorDao.getDriveInfo(IPNO, CheckKey);
			QVresult = quickViewDao.getData(dto);
		} else
			result = QVresult = "ConnectionError";

		// Each check looks at both replies, so an error in either one cancels the update; the
		// error texts overwrite result for the dialog of message 5.
		if (result.equals(AppConstant.TIMEOUT_EXCEPTION)
				|| QVresult.equals(AppConstant.TIMEOUT_EXCEPTION))
			handler.sendEmptyMessage(6);
		else if (result.equals("error") || QVresult.equals("error")) {
			result = getResources().getString(R.string.mon_proc_ERROR_1);
			handler.sendEmptyMessage(5);
		} else if (result.equals("NoData") || QVresult.equals("NoData")) {
			result = getResources().getString(R.string.mon_proc_ERROR_2);
			handler.sendEmptyMessage(5);
		} else if (result.equals("ConnectionError")
				|| QVresult.equals("ConnectionError")) {
			result = getResources().getString(R.string.fast_error_2);
			handler.sendEmptyMessage(5);
		} else if (result.equals(AppConstant.TIMEOUT_EXCEPTION)
				|| QVresult.equals(AppConstant.TIMEOUT_EXCEPTION))
			processhandler.sendEmptyMessage(1010);
		else if (result.equals(AppConstant.CONNECT_TIMEOUT)
				|| QVresult.equals(AppConstant.TIMEOUT_EXCEPTION))
			processhandler.sendEmptyMessage(1005);
		else {
			if (!"NoData".equals(QVresult)) {
				Gson gson = new Gson();
				try {
					// A parse failure here is reported and signalled but does not stop the method;
					// the drive-info update below still runs.
					arrayList = gson
							.fromJson(
									QVresult,
									new TypeToken<List<QuickViewInfoDto>>() {
									}.getType());
				} catch (JsonSyntaxException e) {
					new ClientErrorReportDao(context).SendErrorLog(
							"JsonSyntaxException : " + e.toString()
									+ "ArrayList<QuickViewInfoDto>　QVresult : "
									+ QVresult);
					Log.e(TAG, "JsonSyntaxException : " + e.toString()
							+ "QVresult : " + QVresult);
					processhandler.sendEmptyMessage(1009);
				} catch (Exception e) {
					Log.e(TAG, "Exception : " + e.toString());
					processhandler.sendEmptyMessage(1004);
				}

			} else
				arrayList = new ArrayList<QuickViewInfoDto>();

			// If several rows match IPNO the last one wins. A row with a null temperature clears
			// temperature_Of_Sensor, while an empty string keeps the earlier value.
			try {
				for (int i = 0; i < arrayList.size(); i++) {
					if (IPNO.equals(arrayList.get(i).getIPNO()))

						if (arrayList.get(i).getNow_Temperature() != null) {
							if (!arrayList.get(i).getNow_Temperature()
									.equals(""))
								temperature_Of_Sensor = arrayList.get(i)
										.getNow_Temperature();
							else
								;

						} else
							temperature_Of_Sensor = "";
				}
			} catch (Exception e) {
				e.toString();
			}

			// temperature_Of_Sensor is set before message 1 is posted, because the handler renders
			// it in the same step.
			try {
				driveInfoDto = mapMonitorDao.getDriveInfo(result);
				Message msg = Message.obtain(handler, 1, driveInfoDto);
				handler.sendMessage(msg);
			} catch (JsonSyntaxException e) {
				new ClientErrorReportDao(context).SendErrorLog(
						"JsonSyntaxException : " + e.toString()
								+ "DriveInfoDto　result : " + result);
				Log.e(TAG, "JsonSyntaxException : " + e.toString()
						+ "QVresult : " + result);
				processhandler.sendEmptyMessage(1009);
			} catch (Exception e) {
				Log.e(TAG, "Exception : " + e.toString());
				processhandler.sendEmptyMessage(1004);
			}
		}
		timeup = DEFAULT_YIMEUP;
	}

	/**
	 * Refreshes every vehicle in conDto's scope in one request and posts the parsed list as
	 * message 4; error handling and the countdown reset follow reloadMap_Single.
	 */
	private void reloadMap_Multi() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		else
			;

		Log.i("頁面刷新被執行了293 Multi", DateUtil.getFormatTime(new Date()));

		handler.sendEmptyMessage(7);
		if (CheckNetworkConnected())
			result = mapMonitorDao.getMultiCarInfo(conDto);
		else
			result = "ConnectionError";

		if (result.equals(AppConstant.TIMEOUT_EXCEPTION))
			handler.sendEmptyMessage(6);
		else if (result.equals("error")) {
			result = getResources().getString(R.string.mon_proc_ERROR_1);
			handler.sendEmptyMessage(5);
		} else if (result.equals("NoData")) {
			result = getResources().getString(R.string.mon_proc_ERROR_2);
			handler.sendEmptyMessage(5);
		} else if (result.equals("ConnectionError")) {
			result = getResources().getString(R.string.fast_error_2);
			handler.sendEmptyMessage(5);
		} else if (result.equals(AppConstant.TIMEOUT_EXCEPTION))
			processhandler.sendEmptyMessage(1010);
		else if (result.equals(AppConstant.CONNECT_TIMEOUT))
			processhandler.sendEmptyMessage(1005);
		else {
			try {
				ArrayList<DriveInfoDto> MultiCarInfo = mapMonitorDao
						.getMultiCarInfo(result);
				Message msg = Message.obtain(handler, 4, MultiCarInfo);
				handler.sendMessage(msg);
			} catch (JsonSyntaxException e) {
				new ClientErrorReportDao(context)
						.SendErrorLog("JsonSyntaxException : " + e.toString()
								+ "ArrayList<DriveInfoDto>　result : " + result);
				Log.e(TAG, "JsonSyntaxException : " + e.toString()
						+ "result : " + result);
				processhandler.sendEmptyMessage(1009);
			} catch (Exception e) {
				Log.e(TAG, "Exception : " + e.toString());
				processhandler.sendEmptyMessage(1004);
			}
		}

		timeup = DEFAULT_YIMEUP;
	}

	/**
	 * Multi-mode counterpart of TimeStart_Single, sharing the same timeup countdown.
	 */
	private void TimeStart_Multi() {
		if (timer_multiCarInfo == null)
			timer_multiCarInfo = new Timer();

		if (timertask1 == null)
			timertask1 = new TimerTask() {

				@Override
				public void run() {
					// The tick does nothing, not even count down, while single mode is active.
					if (!map_multishow_v) {
						return;
					} else
						;

					if (timeup != 0) {
						handler.sendEmptyMessage(7);
						timeup--;
					} else {
						reloadMap_Multi();
						timeup--;
					}
				}
			};
		else
			;

		if (timer_multiCarInfo != null)
			if (timertask1 != null)
				timer_multiCarInfo.schedule(timertask1, 1000, 1000);
			else
				;
		else
			;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {

		this.map = googleMap;
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(InitPoint, Zoom));

		View view = mapFragFragment.getView();
		try {
			// Move the my-location button to the top right corner
			final ViewGroup parent = (ViewGroup) view
					.findViewWithTag("GoogleMapMyLocationButton").getParent();

			// Posted so the code runs after layout, when child.getHeight() has a real value for
			// the square size.
			parent.post(new Runnable() {
				@Override
				public void run() {
					try {
						float fPixels = TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
										.getDisplayMetrics());

						// Child 4 of the control's parent is given square layout parameters
						// aligned to the top and right of the parent, with the left and bottom
						// rules cleared. Any failure, such as the tagged view being absent, is
						// only printed.
						View child = parent.getChildAt(4);

						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								child.getHeight(), child.getHeight());
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
						child.setLayoutParams(params);
					} catch (Exception ns) {
						ns.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private View.OnClickListener button_menulistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			GoogleMapMonitorActivity.this.finish();
		}
	};

	/**
	 * Opens the SMS composer to PHONE with a fixed body when PHONE has text, shows a no-phone
	 * toast when it is empty and does nothing when it is null.
	 */
	private View.OnClickListener mon_button_sendsmslistener = new View.OnClickListener() {
		public void onClick(View v) {
			if (PHONE != null || "".equals(PHONE)) {
				if (PHONE.length() > 0) {
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("smsto://" + PHONE.trim()));
					smsIntent.putExtra("sms_body", "send detail");
					startActivity(smsIntent);
				} else
					Toast.makeText(GoogleMapMonitorActivity.this, getResources().getString(R.string.fast_noPhone),
							Toast.LENGTH_SHORT).show();
			} else
				;

		}
	};

	/**
	 * Only sets isLock; it takes effect at the next position update, which moves the camera only
	 * while the lock is on.
	 */
	private CompoundButton.OnCheckedChangeListener switch_carlocklistener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean status) {

			if (status)
				isLock = true;
			else
				isLock = false;
		}
	};
	/**
	 * Opens a dialog of three map-type options with the current one checked; the group's change
	 * listener applies the new type.
	 */
	private View.OnClickListener mon_button_maptypelistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			View view = LayoutInflater.from(GoogleMapMonitorActivity.this)
					.inflate(R.layout.dialog_view_maptype, null);
			rgroup_maptype = (RadioGroup) view
					.findViewById(R.id.rgroup_maptype);
			radiobtn_maptype_1 = (RadioButton) view
					.findViewById(R.id.radiobtn_maptype_1);
			radiobtn_maptype_2 = (RadioButton) view
					.findViewById(R.id.radiobtn_maptype_2);
			radiobtn_maptype_3 = (RadioButton) view
					.findViewById(R.id.radiobtn_maptype_3);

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

			// Each option also dismisses on click, because clicking the already checked option
			// fires no checked-change event and would otherwise leave the dialog open.
			View.OnClickListener onclick_listener = new View.OnClickListener() {
				public void onClick(View v) {

					if (alertDialog != null)
						alertDialog.dismiss();
					else
						;
				}

			};

			radiobtn_maptype_1.setOnClickListener(onclick_listener);
			radiobtn_maptype_2.setOnClickListener(onclick_listener);
			radiobtn_maptype_3.setOnClickListener(onclick_listener);
			rgroup_maptype.setOnCheckedChangeListener(map_typelistener);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					GoogleMapMonitorActivity.this);

			builder.setTitle(getResources().getString(R.string.Track_Maptypetitle));
			builder.setView(view);


			alertDialog = builder.create();

			if (!GoogleMapMonitorActivity.this.isFinishing())
				alertDialog.show();
			else
				;
		}
	};
	/**
	 * Toggles the day route, using the button's current text as the state. Turning on stops both
	 * timers, shows a progress dialog and fetches the day's points on a worker thread; message 2
	 * draws them and restarts the single timer. Turning off removes every drawn polyline and
	 * restarts the single timer.
	 */
	private View.OnClickListener mon_button_dayroadlistener = new View.OnClickListener() {
		public void onClick(View v) {
			TimerStop_Single();
			TimerStop_Multi();

			if (mon_button_dayroad.getText().equals(
					getResources().getString(R.string.mon_dayroad))) {
				mon_button_dayroad.setText(getResources().getString(
						R.string.mon_UnDisplay));
				map_dayroad_v = true;

				if (!GoogleMapMonitorActivity.this.isFinishing())
					MsgDialog = ProgressDialog.show(
							GoogleMapMonitorActivity.this,
							getResources().getString(R.string.mon_procing),
							getResources().getString(R.string.Track_MSG_2));
				else
					;

				(new Thread(new Runnable() {
					public void run() {

						if (CheckNetworkConnected())
							result = mapMonitorDao.getDayInfo(IPNO, CheckKey);
						else
							result = "ConnectionError";

						if (result.equals(AppConstant.TIMEOUT_EXCEPTION)) {
							handler.sendEmptyMessage(6);
						} else if (result.equals("error")) {
							result = getResources().getString(
									R.string.mon_proc_ERROR_1);
							handler.sendEmptyMessage(5);

						} else if (result.equals("NoData")) {
							result = getResources().getString(
									R.string.mon_proc_ERROR_2);
							handler.sendEmptyMessage(5);
						} else if (result.equals("ConnectionError")) {
							result = getResources().getString(
									R.string.fast_error_2);
							handler.sendEmptyMessage(5);
						} else
							try {
								ArrayList<CarLocationInfoDto> CLresult = mapMonitorDao
										.getDayInfo(result);
								Message msg = Message.obtain(handler, 2,
										CLresult);
								handler.sendMessage(msg);
							} catch (JsonSyntaxException e) {
								new ClientErrorReportDao(context)
										.SendErrorLog("JsonSyntaxException : "
												+ e.toString()
												+ "List<CarLocationInfoDto> result : "
												+ result);
								Log.e(TAG, "JsonSyntaxException : "
										+ e.toString() + "result : " + result);
								processhandler.sendEmptyMessage(1009);
							} catch (Exception e) {
								Log.e(TAG, "Exception : " + e.toString());
								processhandler.sendEmptyMessage(1004);
							} finally {
								handler.sendEmptyMessage(8);
							}
					}
				})).start();

			} else {
				mon_button_dayroad.setText(getResources().getString(
						R.string.mon_dayroad));
				map_dayroad_v = false;

				{
					// The live red trail is in the same list, so it is removed together with the
					// route.
					for (Polyline line : polylines)
						line.remove();

					polylines.clear();
				}
				TimeStart_Single();
			}
		}
	};
	/**
	 * Opens a dialog to choose single or multi view with the current mode checked;
	 * map_multishowlistener applies the choice.
	 */
	private View.OnClickListener mon_button_multishowlistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			View view = LayoutInflater.from(GoogleMapMonitorActivity.this)
					.inflate(R.layout.dialog_view_multishow, null);
			rgroup_multishow = (RadioGroup) view
					.findViewById(R.id.rgroup_multishow);
			radiobtn_singleshow = (RadioButton) view
					.findViewById(R.id.radiobtn_singleshow);
			radiobtn_multishow = (RadioButton) view
					.findViewById(R.id.radiobtn_multishow);

			if (map_multishow_v)
				radiobtn_multishow.setChecked(true);
			else
				radiobtn_singleshow.setChecked(true);

			rgroup_multishow.setOnCheckedChangeListener(map_multishowlistener);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					GoogleMapMonitorActivity.this);

			builder.setTitle(getResources().getString(
					R.string.mon_POP_MSG_1));
			builder.setView(view);


			alertDialog = builder.create();

			if (!GoogleMapMonitorActivity.this.isFinishing())
				alertDialog.show();
			else
				;
		}
	};

	/**
	 * Applies the chosen map type, remembers it in map_type_v for the next time the dialog opens
	 * and closes the dialog.
	 */
	final private RadioGroup.OnCheckedChangeListener map_typelistener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radiobtn_maptype_1:
				map_type_v = 1;
				map.setMapType(map.MAP_TYPE_NORMAL);
				break;
			case R.id.radiobtn_maptype_2:
				map_type_v = 2;
				map.setMapType(map.MAP_TYPE_HYBRID);
				break;
			case R.id.radiobtn_maptype_3:
				map_type_v = 3;
				map.setMapType(map.MAP_TYPE_SATELLITE);
				break;
			}

			if (alertDialog != null)
				alertDialog.dismiss();
			else
				;
		}

	};

	/**
	 * Radio-group form of the day-route toggle: on stops the timers and loads the route as the
	 * day-road button does; off only removes the polylines, and the timers stay stopped.
	 */
	final private RadioGroup.OnCheckedChangeListener map_dayroadlistener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			TimerStop_Single();
			TimerStop_Multi();
			switch (checkedId) {
			case R.id.radiobtn_dayroad_on:
				map_dayroad_v = true;
				if (!GoogleMapMonitorActivity.this.isFinishing())
					MsgDialog = ProgressDialog.show(
							GoogleMapMonitorActivity.this,
							getResources().getString(R.string.mon_procing),
							getResources().getString(R.string.Track_MSG_2));
				else
					;

				(new Thread(new Runnable() {
					public void run() {
						if (CheckNetworkConnected())
							result = mapMonitorDao.getDayInfo(IPNO, CheckKey);
						else
							result = "ConnectionError";

						if (result.equals(AppConstant.TIMEOUT_EXCEPTION)) {
							handler.sendEmptyMessage(6);
						} else if (result.equals("error")) {
							result = getResources().getString(
									R.string.mon_proc_ERROR_1);
							handler.sendEmptyMessage(5);

						} else if (result.equals("NoData")) {
							result = getResources().getString(
									R.string.mon_proc_ERROR_2);
							handler.sendEmptyMessage(5);
						} else if (result.equals("ConnectionError")) {
							result = getResources().getString(
									R.string.fast_error_2);
							handler.sendEmptyMessage(5);
						} else
							try {
								ArrayList<CarLocationInfoDto> CLresult = mapMonitorDao
										.getDayInfo(result);
								Message msg = Message.obtain(handler, 2,
										CLresult);
								handler.sendMessage(msg);
							} catch (JsonSyntaxException e) {
								new ClientErrorReportDao(context)
										.SendErrorLog("JsonSyntaxException : "
												+ e.toString()
												+ "List<CarLocationInfoDto> result : "
												+ result);
								Log.e(TAG, "JsonSyntaxException : "
										+ e.toString() + "result : " + result);
								processhandler.sendEmptyMessage(1009);
							} catch (Exception e) {
								Log.e(TAG, "Exception : " + e.toString());
								processhandler.sendEmptyMessage(1004);
							} finally {
								handler.sendEmptyMessage(8);
							}
					}
				})).start();

				break;
			case R.id.radiobtn_dayroad_off:
				map_dayroad_v = false;

				{
					for (Polyline line : polylines)
						line.remove();

					polylines.clear();
				}
				break;
			}

			if (alertDialog != null)
				alertDialog.dismiss();
			else
				;
		}

	};

	/**
	 * Switches view mode. Both timers are stopped first so only one countdown runs afterwards.
	 * Single mode hides every other-vehicle marker, removes the range circle and restarts the
	 * single timer. Multi mode fetches all vehicles on a worker thread, posting message 4, and
	 * starts the multi timer at once.
	 */
	final private RadioGroup.OnCheckedChangeListener map_multishowlistener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			TimerStop_Single();
			TimerStop_Multi();
			switch (checkedId) {
			case R.id.radiobtn_singleshow:
				map_multishow_v = false;
				mon_button_multishow.setText(getResources().getString(
						R.string.mon_multishow));

				// Each key in OtherMarkersKey has a marker in OtherPOIMap, because AddOtherPOI
				// adds both together.
				for (String key_str : OtherMarkersKey) {
					Marker marker = OtherPOIMap.get(key_str);
					marker.setVisible(map_multishow_v);
				}

				// Circle is set back to null so message 4 builds a new one the next time multi
				// mode starts.
				if (circle != null) {
					circle.remove();
					circle = null;
				} else
					;

				TimeStart_Single();

				break;
			case R.id.radiobtn_multishow:

				map_multishow_v = true;
				mon_button_multishow.setText(getResources().getString(
						R.string.pop_mult));

				(new Thread(new Runnable() {
					public void run() {
						Log.d("qq", "conDto : " + conDto);
						if (CheckNetworkConnected())
							result = mapMonitorDao.getMultiCarInfo(conDto);
						else
							result = "ConnectionError";

						if (result.equals(AppConstant.TIMEOUT_EXCEPTION)) {
							handler.sendEmptyMessage(6);
						} else if (result.equals("error")) {
							result = getResources().getString(
									R.string.mon_proc_ERROR_1);
							handler.sendEmptyMessage(5);
						} else if (result.equals("NoData")) {
							result = getResources().getString(
									R.string.mon_proc_ERROR_2);
							handler.sendEmptyMessage(5);
						} else if (result.equals("ConnectionError")) {
							result = getResources().getString(
									R.string.fast_error_2);
							handler.sendEmptyMessage(5);
						} else
							try {
								ArrayList<DriveInfoDto> MultiCarInfo = mapMonitorDao
										.getMultiCarInfo(result);
								Message msg = Message.obtain(handler, 4,
										MultiCarInfo);
								handler.sendMessage(msg);
							} catch (JsonSyntaxException e) {
								new ClientErrorReportDao(context).SendErrorLog(
										"JsonSyntaxException : " + e.toString()
												+ "ArrayList<DriveInfoDto> result : "
												+ result);
								Log.e(TAG, "JsonSyntaxException : "
										+ e.toString() + "result : " + result);
								processhandler.sendEmptyMessage(1009);
							} catch (Exception e) {
								Log.e(TAG, "Exception : " + e.toString());
								processhandler.sendEmptyMessage(1004);
							}
					}
				})).start();

				TimeStart_Multi();
				break;
			}

			if (alertDialog != null)
				alertDialog.dismiss();
			else
				;
		}

	};

	/**
	 * Runs on the main looper, so every view and map change happens on the UI thread. Codes: 1
	 * drive info, 2 day route, 3 one route step, 4 all vehicles, 5 error dialog, 6 timeout to
	 * login, 7 countdown text, 8 close the progress dialog.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 1: {
					// The message object replaces the field, so later code and messages work on
					// the newest drive info.
					driveInfoDto = (DriveInfoDto) msg.obj;

					if (driveInfoDto == null)
						return;
					else
						;

					text_carid.setText(driveInfoDto.getCarNo());
					text_name.setText(driveInfoDto.getDriverNo());
					text_address.setText(driveInfoDto.getAddr());
					text_time.setText(driveInfoDto.getGPSTime());
					Double PX = Double.valueOf(driveInfoDto.getPX())
							.doubleValue();
					Double PY = Double.valueOf(driveInfoDto.getPY())
							.doubleValue();

					LatLng gp = new LatLng(PY, PX);

					// For type code "1" the memo is split on "$" or ","; with two or more parts
					// the status shows the first part with "!" turned into "/", a space, then the
					// second part. For "a!b$c" that gives "a/b c". Other type codes show the memo
					// unchanged.
					if (driveInfoDto.getCTypeCode().equals("1")) {
						String CarMemo = driveInfoDto.getCarMemo()
								.replace("$", ",");
						String[] CarMemos = CarMemo.split(",");

						if (CarMemos.length > 1)
							text_status.setText(CarMemos[0].replace("!", "/")
									+ " " + CarMemos[1]);
						else
							text_status.setText(driveInfoDto.getCarMemo());
					} else
						text_status.setText(driveInfoDto.getCarMemo());


					Boolean isShow = true;
					// An existing marker is moved and given a new heading icon; the first update
					// creates it with AddPOI and also centres the camera at the set zoom.
					if (POIMap.containsKey(driveInfoDto.getCarNo())) {
						Marker temp = POIMap.get(driveInfoDto.getCarNo());
						temp.setPosition(gp);
						temp.setVisible(isShow);
						IconPicture = driveInfoDto.getIconPicture();

						int icon_angle = CalCarAngleIcon(
								driveInfoDto.getCTypeCode(),
								driveInfoDto.getAngle(), driveInfoDto);
						temp.setIcon(BitmapDescriptorFactory
								.fromResource(icon_angle));

					} else {
						AddPOI(gp, isShow);
						map.moveCamera(CameraUpdateFactory.newLatLngZoom(gp,
								Zoom));
					}

					// While the day route is on, each update adds a red segment from LastPoint to
					// the new point. On the first update LastPoint is null, so the segment starts
					// and ends at the same point.
					if (map_dayroad_v) {

						PolylineOptions Polylineoptions = new PolylineOptions();
						if (LastPoint == null)
							LastPoint = gp;
						else
							;

						Polylineoptions.add(LastPoint, gp);
						Polylineoptions.width(6);
						Polylineoptions.color(Color.RED);

						if (polylines != null && map != null)
							polylines.add(map.addPolyline(Polylineoptions));
						else
							;

						LastPoint = gp;

					} else
						;

					// In multi mode the range circle follows the vehicle; circle is created by
					// message 4 when it finds the tracked vehicle.
					if (map_multishow_v)
						circle.setCenter(gp);
					else
						;


					if (isLock)
						map.moveCamera(CameraUpdateFactory.newLatLng(gp));
					else
						;

					if (temperature_Of_Sensor == null)
						temperature_Of_Sensor = "";
					else
						;

					// Rendered the same way as in init: the <R> tagged part turns red and the tags
					// are removed. An empty value leaves the current text and visibility
					// unchanged.
					if (!temperature_Of_Sensor.equals("")) {
						temperatureSensor.setVisibility(View.VISIBLE);

						SpannableStringBuilder ssb = new SpannableStringBuilder(
								temperature_Of_Sensor);
						int StartColorfulIndex = 0;
						for (int i = 0; i < ssb.length(); i++) {
							if (i + 4 < ssb.length()) {
								if (ssb.subSequence(i, i + 3).toString()
										.equals("<R>"))
									StartColorfulIndex = i;
								if (ssb.subSequence(i, i + 4).toString()
										.equals("</R>"))
									ssb.setSpan(
											new ForegroundColorSpan(Color.RED),
											StartColorfulIndex, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							} else if (ssb.length() >= 4 && ssb.subSequence(ssb.length() - 4,
									ssb.length()).toString().equals("</R>")) {
								ssb.setSpan(new ForegroundColorSpan(Color.RED),
										StartColorfulIndex, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}

						for (int i = 0; i < ssb.length(); i++) {
							if (i + 4 < ssb.length()) {
								if (ssb.subSequence(i, i + 3).toString()
										.equals("<R>"))
									ssb.delete(i, i + 3);

							}
						}

						for (int i = 0; i < ssb.length(); i++) {
							if (i + 4 < ssb.length()) {
								if (ssb.subSequence(i, i + 4).toString()
										.equals("</R>"))
									ssb.delete(i, i + 4);
							} else if (ssb.length() >= 4) {
								if (ssb.subSequence(ssb.length() - 4,
										ssb.length()).toString().equals("</R>"))
									ssb.delete(ssb.length() - 4, ssb.length());
							}
						}
						temperatureSensor.setText(ssb);

					} else
						;

					break;
				}
				case 2:
					try {
						ArrayList<CarLocationInfoDto> CLresult = (ArrayList<CarLocationInfoDto>) msg.obj;

						// An empty or null list draws nothing and leaves the timers stopped and
						// the progress dialog open until message 8 closes it.
						if (CLresult != null && CLresult.size() > 0) {
							Iterator<CarLocationInfoDto> iterator = CLresult
									.iterator();
							points = new ArrayList<LatLng>();
							angles = new ArrayList<String>();
							double OldPX = 0, OldPY = 0;
							while (iterator.hasNext()) {
								CarLocationInfoDto dto = iterator.next();
								double PX = Double.parseDouble(dto.getPX());
								double PY = Double.parseDouble(dto.getPY());
								// A point equal to the previous one is skipped, along with its
								// angle, so points and angles stay aligned. OldPX and OldPY start
								// at 0, so a first point at exactly (0, 0) is skipped too.
								if (PX == OldPX && PY == OldPY)
									continue;
								else
									;

								LatLng gp = new LatLng(PY, PX);
								points.add(gp);
								angles.add(String.valueOf(dto.getAngle()));

								OldPX = PX;
								OldPY = PY;
							}
							PolylineOptions Polylineoptions = new PolylineOptions();

							Polylineoptions.addAll(points);
							Polylineoptions.width(6);
							Polylineoptions.color(Color.BLUE);

							polylines.add(map.addPolyline(Polylineoptions));

							// The live trail continues from the route's last point, so new red
							// segments join the blue route.
							LastPoint = points.get(points.size() - 1);

							// The timers were stopped when loading began, so single refresh starts
							// again only after the route is drawn.
							TimeStart_Single();


							if (MsgDialog != null)
								MsgDialog.dismiss();
							else
								;
						}
					} catch (Exception e) {
						e.getMessage();
					}
					break;
				case 3:
					DrawDayRoadLine();
					break;
				case 4: {
					ArrayList<DriveInfoDto> MultiCarInfo;
					MultiCarInfo = (ArrayList<DriveInfoDto>) msg.obj;
					if (MultiCarInfo != null && MultiCarInfo.size() > 0) {
						// The loop variable shadows the field; the field, named through
						// GoogleMapMonitorActivity.this, identifies the tracked vehicle, and every
						// other entry is treated as another vehicle.
						for (DriveInfoDto driveInfoDto : MultiCarInfo) {

							Double PX = Double.valueOf(driveInfoDto.getPX())
									.doubleValue();
							Double PY = Double.valueOf(driveInfoDto.getPY())
									.doubleValue();

							LatLng gp = new LatLng(PY, PX);

							if (GoogleMapMonitorActivity.this.driveInfoDto
									.getCarNo().equals(driveInfoDto.getCarNo())) {
								// The tracked vehicle is updated only when its marker already
								// exists, that is after message 1 has created it once.
								if (POIMap.containsKey(driveInfoDto.getCarNo())) {
									text_carid.setText(driveInfoDto.getCarNo());
									text_name.setText(driveInfoDto
											.getDriverNo());
									text_address
											.setText(driveInfoDto.getAddr());
									text_time.setText(driveInfoDto
											.getGPSTime());

									if (driveInfoDto.getCTypeCode().equals("1")) {
										String CarMemo = driveInfoDto
												.getCarMemo().replace("$", ",");
										String[] CarMemos = CarMemo.split(",");

										if (CarMemos.length > 1)
											text_status.setText(CarMemos[0]
													.replace("!", "/")
													+ " "
													+ CarMemos[1]);
										else
											text_status.setText(driveInfoDto
													.getCarMemo());
									} else
										text_status.setText(driveInfoDto
												.getCarMemo());

									Marker temp = POIMap.get(driveInfoDto
											.getCarNo());
									temp.setPosition(gp);
									temp.setVisible(true);
									IconPicture = driveInfoDto.getIconPicture();
									int icon_angle = CalCarAngleIcon(
											driveInfoDto.getCTypeCode(),
											driveInfoDto.getAngle(),
											driveInfoDto);
									temp.setIcon(BitmapDescriptorFactory
											.fromResource(icon_angle));

									if (isLock)
										map.moveCamera(CameraUpdateFactory
												.newLatLng(gp));
									else
										;

									// The circle is created once, with a radius in metres parsed
									// as an integer from getRange, and later updates only move its
									// centre.
									if (circle == null) {
										CircleOptions circleOptions = new CircleOptions()
												.center(gp)
												.radius(Integer
														.valueOf(driveInfoDto
																.getRange()))
												.strokeColor(Color.RED)
												.strokeWidth(3)
												.fillColor(
														Color.parseColor("#50ff0000"));

										circle = map.addCircle(circleOptions);
									} else
										circle.setCenter(gp);
								} else
									;
							} else
							if (OtherPOIMap.containsKey(driveInfoDto
									.getCarNo())) {
								Marker temp = OtherPOIMap.get(driveInfoDto
										.getCarNo());
								temp.setPosition(gp);
								temp.setVisible(map_multishow_v);
								// The icon fields are set before CalOtherCarAngleIcon runs, since
								// it reads them. otherIconType keeps the previous vehicle's value
								// when this entry has none.
								otherIconPicture = driveInfoDto
										.getIconPicture();
								if (driveInfoDto.getIConType() != null)
									otherIconType = driveInfoDto.getIConType();
								else
									;

								int icon_angle = CalOtherCarAngleIcon(
										driveInfoDto.getCTypeCode(),
										driveInfoDto.getAngle(), driveInfoDto);

								Bitmap conver = resizeMapIcons(icon_angle, 75,
										75);
								temp.setIcon(BitmapDescriptorFactory
										.fromBitmap(conver));
							}
							else {
								otherIconPicture = driveInfoDto.getIconPicture();
								if (driveInfoDto.getIConType() != null)
									otherIconType = driveInfoDto.getIConType();
								else
									;

								// A new other-vehicle marker starts visible only when multi mode
								// is active.
								AddOtherPOI(gp, map_multishow_v,
										driveInfoDto.getCarNo(),
										driveInfoDto.getDriverNo(),
										driveInfoDto.getFuel(),
										driveInfoDto.getNow_Temperature(),
										driveInfoDto.getvolt(),
										driveInfoDto.getCTypeCode(),
										driveInfoDto.getAngle(), driveInfoDto);
							}
						}
					}
					break;
				}
				case 5:
					if (GoogleMapMonitorActivity.this.isFinishing()) {
						return;
					} else
						;

					if (MsgDialog != null)
						MsgDialog.dismiss();
					else
						;

					// The dialog shows result, which the worker set to a localized error text; its
					// button finishes the activity. The dialog is kept in dialog so the next
					// reload can dismiss it.
					dialog = new AlertDialog.Builder(activityWeakRef.get())
							.setTitle(
									getResources().getString(
											R.string.fast_error_Title))
							.setMessage(result)
							.setNegativeButton(
									getResources().getString(
											R.string.fast_error_Submit),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											GoogleMapMonitorActivity.this.finish();
											dialog.dismiss();
										}
									}).create();

					// When result equals the mon_proc_ERROR_1 text the dialog is built but not
					// shown, so that error passes silently apart from closing the progress dialog.
					if (!GoogleMapMonitorActivity.this.isFinishing()
							&& !getResources().getString(
									R.string.mon_proc_ERROR_1).equals(result))
						dialog.show();
					else
						;

					break;

				case 6:
					if (GoogleMapMonitorActivity.this.isFinishing()) {
						return;
					} else
						;

					if (MsgDialog != null)
						MsgDialog.dismiss();
					else
						;

					Toast.makeText(GoogleMapMonitorActivity.this,
							getResources().getString(R.string.fast_error_1),
							Toast.LENGTH_SHORT).show();

					// A timed-out reply sends the user back to the login screen with SINGLE_TOP
					// and closes this activity.
					Intent intent = new Intent(GoogleMapMonitorActivity.this,
							LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					GoogleMapMonitorActivity.this.finish();
					break;
				case 7:
					// Shows the countdown value as it is when the message is handled, which may
					// already be one lower, since the tick decrements right after sending.
					refresh_count.setText(String.valueOf(timeup));
					break;
				case 8:
					// Sent after every day-route request; closing the dialog is skipped when the
					// activity is already finishing.
					if (GoogleMapMonitorActivity.this.isFinishing()) {
						return;
					} else
						;

					if (MsgDialog != null)
						MsgDialog.dismiss();
					else
						;
					break;
			}
		}
	};

}
