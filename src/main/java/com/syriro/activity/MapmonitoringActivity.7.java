package com.syriro.activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.ui.IconGenerator;
import com.syriro.common.adapter.RTCShisAdapter;
import com.syriro.common.adapter.clusteritem;
import com.syriro.common.dbhelper.RespondDetailDBHelper;
import com.syriro.dialog.poimarkerclickBottomSheetDialog;
import com.syriro.dto.CarAlarmsInfoDto;
import com.syriro.dto.CarV2Dto;
import com.syriro.eLocation.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Map monitoring screen: car and POI markers grouped by two cluster managers, address search with
 * a 10-entry history, and a refresh timer that ticks every second while no bottom sheet or search
 * panel is open.
 */
public class MapmonitoringActivity extends AbstractFragmentActivity implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, GoogleMap.InfoWindowAdapter, SearchView.OnQueryTextListener, View.OnClickListener {

    public ArrayList<CarV2Dto> carinfos = new ArrayList<>();

    private Map<String, Marker> POIMap = new HashMap<String, Marker>();

    public ImageButton menuButtonRoot;     // 開關主選單鈕
    public GoogleMap map;

    private Timer timer;

    LinearLayout itemlayout;

    public static ListView navList;
    public static DrawerLayout drawer;
    public TabHost tabHost;
    ImageView findcar;
    private ImageButton filterbutton;
    ImageView settings;
    ImageView warningimg;
    View carnamechk;
    View timerchk;
    Context context;
    public SearchView mSearchView;
    RecyclerView hislist;
    ArrayList<String> hisdata = new ArrayList<>();
    private SharedPreferences sp;
    RTCShisAdapter rtcShisAdapter;
    RadioButton now_positionButton;

    int maptype = 1;
    boolean traffic = false;
    boolean elefence = false;
    boolean Poisw = false;
    boolean showcarno = true;
    boolean showearnicon = false;

    public ArrayList<CarAlarmsInfoDto> AllCarAlarms = new ArrayList<>();

    Marker searchMarker = null;
    public String selectCar = "";
    private BottomSheetDialog SettingDialog;
    private BottomSheetDialog markerCarBottomSheetDialog;
    private BottomSheetDialog poiSaveBottomSheetDialog;
    private BottomSheetDialog poimodifybottomSheetDialog;

    ClusterManager<clusteritem> clusterManager;
    ClusterManager<clusteritem> clusterManagerpoi;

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
        // f records whether any car matched carNo. If several match, the loop keeps the last one.
        Boolean f = false;

        CarV2Dto carV2DTO = new CarV2Dto();
        for (CarV2Dto cardto : carinfos) {
            if (cardto.getCarNo().equals(carNo)) {
                carV2DTO = cardto;
                f = true;
            }
        }

        // Nothing is shown when the car is not found or has no icon picture, and the refresh timer
        // is left running.
        if (f) {
            if (carV2DTO.getIconPicture() != null) {
                markerCarBottomSheetDialog = new poimarkerclickBottomSheetDialog(context, carV2DTO);
                View view = getLayoutInflater().inflate(R.layout.poimarkercliclbottom_sheet, null);

                markerCarBottomSheetDialog.setContentView(view);
                BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // The peek height is the measured content height divided by 2.7 and rounded. For
                // example, 540 px measured gives a 200 px peek.
                behavior.setPeekHeight((int) Math.round(Double.valueOf(view.getMeasuredHeight()) / 2.7));
                Log.d("behaviorheight", "behaviorheight:" + view.getMeasuredHeight());

                // Captured for the listener, so dismissing the sheet restarts refresh only when it
                // was opened with showwindow true.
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
                    // Cancels the timer 88 ms after the sheet is shown, so refresh stays paused
                    // while it is open. The field is not nulled here; InitTimer replaces it later.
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
     * Restarts periodic refresh. It returns early while any of the three bottom sheets is showing,
     * so refresh never resumes under an open sheet.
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
        // Cancelling the old timer first keeps only one timer scheduled at a time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // This is a daemon timer. The first tick runs immediately, then one tick every 1000 ms.
        timer = new Timer(true);
        MyTask task = new MyTask();
        timer.schedule(task, 0, 1000);
    }

    /**
     * Each tick starts a new thread and does not wait for the previous run, so runs can overlap
     * when one takes longer than a second.
     */
    private class MyTask extends TimerTask {
        public void run() {
            MyRun myRun = new MyRun();
            new Thread(myRun).start();
        }
    }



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
        // Every keystroke shows the history panel, which also stops the refresh timer.
        serachdatashow();

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        moviemap(s);
        // Returning false leaves the SearchView's default submit handling in place.
        return false;
    }

    public void moviemap(String s) {
        if (searchMarker != null) {
            searchMarker.remove();
            searchMarker = null;
        }
        String location = s;
        List<Address> addressList = new ArrayList<>();

        if (location != null || location.equals("")) {
            Geocoder geocoder = new Geocoder(this);
            try {
                // At most 5 matches are requested, and only the first is used for the marker and
                // camera.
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

        // Move-to-front is a swap with index 0, not a shift. For example, searching "c" in [a, b,
        // c] gives [c, b, a].
        boolean flag = true;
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
        // A new term is inserted at the front. The list is capped at 10 by dropping the oldest
        // (last) entry.
        if (flag) {
            hisdata.add(0, s);
            if (hisdata.size() > 10) {
                hisdata.remove(hisdata.size() - 1);
            }
        }
        serachdatahide();
        rtcShisAdapter.setCountries(hisdata);
        // The history is saved as a JSON array under key "data", so it survives restarts.
        String arr = new Gson().toJson(hisdata);
        sp.edit().putString("data", arr).apply();
        mSearchView.clearFocus();

        // The toast also appears after an IOException or a null result, because addressList is
        // then empty or null.
        if (addressList != null && !addressList.isEmpty()) {
            showSearchAddressDialog(s);
        } else {
            String outNothing = "搜尋不到，請重新輸入。";
            Toast.makeText(this, outNothing, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The address card is an included layout that is toggled visible. Closing it clears the query,
     * restores the normal controls and restarts refresh.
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
     * Search mode hides the main controls, shows the history list and the current-position button,
     * and pauses refresh.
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
     * This reverses serachdatashow. It ends with InitTimer, which does nothing while a bottom
     * sheet is showing.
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
        switch (requestCode) {
            case 1:
                // For request code 1, a grant needs no action here; an empty or denied result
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

    public void setmSearchViewtext(String s) {
        mSearchView.setQuery(s, false);
        mSearchView.setIconified(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Auto-repeat events (repeat count above 0) are ignored. While history is visible, the
        // first back press only leaves search mode.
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
     * Adds a car: a hidden Marker kept in POIMap plus a cluster item that actually appears on the
     * map. Any exception is logged and swallowed, so earlier steps may already have taken effect.
     */
    public void AddPOI(String title, String crno, String rtc484, LatLng po, Boolean full) {
        MarkerOptions mMarkerOptions = new MarkerOptions();
        mMarkerOptions.title(title);
        mMarkerOptions.snippet(rtc484);
        mMarkerOptions.position(po);
        int resID = 0;
        try {
            if (crno != null) {
                // The icon is looked up by drawable name "car" + crno, with "100_slack07" mapped
                // to stnormnone. When the name is not found or crno is null, resID stays 0 and the
                // default red marker is used.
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

            mMarkerOptions.anchor(.5f, .5f);

            Marker marker = map.addMarker(mMarkerOptions);

            marker.setVisible(false);
            clusteritem tmp = new clusteritem(po.latitude, po.longitude, title, title);
            tmp.setIcon(resID);
            tmp.settype("car");
            tmp.setSnippet(rtc484);
            clusterManager.addItem(tmp);

            // A custom 150x150 icon with title and alarm badge is built only when car numbers or
            // alarm icons are enabled.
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
                    // The badge shows when any alarm's IPNO equals the rtc484 value passed as the
                    // snippet.
                    for (CarAlarmsInfoDto carAlarmsInfoDTO : AllCarAlarms) {
                        if (carAlarmsInfoDTO.getIPNO().equals(rtc484)) {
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

                // An alpha of 100 out of 255 makes the card background about 39% opaque.
                carlayout.getBackground().setAlpha(100);
                iconFactory.setContentView(markerView);
                iconFactory.setBackground(new ColorDrawable(Color.TRANSPARENT));
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(iconFactory.makeIcon(title),
                        150,
                        150, false)));
            }

            // Keyed by title, so a repeated title replaces the earlier entry.
            POIMap.put(title, marker);

        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * User POIs added here go into the car cluster manager with icon 0; AdduserPOI2 uses the
     * separate POI manager.
     */
    public void AdduserPOI(String title, LatLng po, Boolean full) {
        clusteritem tmp = new clusteritem(po.latitude, po.longitude, title, title);
        tmp.setIcon(0);
        tmp.settype("poi");
        clusterManager.addItem(tmp);
    }

    public void AdduserPOI2(String title, LatLng po, Boolean full, int icon) {
        clusteritem tmp = new clusteritem(po.latitude, po.longitude, title, title);
        tmp.setIcon(icon);
        tmp.settype("poi");
        clusterManagerpoi.addItem(tmp);
    }

    /**
     * Returns an empty string when there is no match or geocoding throws an IOException.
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
     * Types 1 to 4 map to normal, hybrid, satellite and terrain. Any other value is still stored
     * in maptype but leaves the map unchanged.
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

    public void setmaptraffic(boolean b) {
        map.setTrafficEnabled(b);
        traffic = b;
    }

    public void btdismiss() {
        SettingDialog.dismiss();
    }


    /**
     * The flag is set before posting message 0, so the handler sees the new value.
     */
    public void polylineshow(boolean b) {
        elefence = b;
        handler.sendEmptyMessage(0);
    }

    public void poishowcheck(boolean b) {
        Poisw = b;
        handler.sendEmptyMessage(0);
    }

    public void markerbottomSheetDialogclose() {
        if (markerCarBottomSheetDialog != null)
            markerCarBottomSheetDialog.dismiss();
    }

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

    /**
     * onPause, onStop and onDestroy all cancel and null the timer; only InitTimer starts it again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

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

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timer != null) {
            Log.d(TAG, "timer" + timer);
        }
    }
}
