package com.syriro.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syriro.dialog.MarkermodifyBottomSheetDialog;
import com.syriro.dialog.MarkersaveBottomSheetDialog;
import com.syriro.dialog.SettingDialog;
import com.syriro.dialog.poimarkerclickBottomSheetDialog;
import com.syriro.dto.CarV2Dto;
import com.syriro.dto.ElefenceDto;
import com.syriro.dto.MarkerpoiDto;
import com.syriro.dto.PoiClass2Dto;
import com.syriro.dto.SelectMarkerDto;
import com.syriro.eLocation.R;
import java.util.ArrayList;
import java.util.HashMap;

public class MapmonitoringActivity extends AbstractFragmentActivity implements SearchView.OnQueryTextListener, OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, GoogleMap.InfoWindowAdapter, View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    public GoogleMap map;
    Context context;
    Dialog dialog;
    LatLng Point;
    Float zoom;
    String Pointstr;
    ImageButton menuButtonRoot;
    public static DrawerLayout drawer;
    public static ListView navList;
    public static TextView[] tabText;
    public TabHost tabHost;
    public ArrayList<CarV2Dto> carinfos = new ArrayList<>();
    public String driver = "";
    public String maplock = "";
    public String staus = "";
    public String fsname = "";
    int maptype = 1;
    boolean traffic = false;
    ArrayList<ElefenceDto> elefenceDtos = new ArrayList<>();
    ArrayList<MarkerpoiDto> markerpoiDtos = new ArrayList<>();
    boolean elefence = false;
    boolean Poisw = false;
    boolean findcarsw = false;
    boolean showearnicon = false;

    ArrayList<SelectMarkerDto> selectmarket = new ArrayList<>();
    int selectfindcar = 0;

    String finalPoiClass;
    String finalPoiClassID;
    String finalPoiSubclass;
    String finalPoiSubclassID;

    ArrayList<PoiClass2Dto> poiClass2Dtos = new ArrayList<>();
    String filterType = "";
    public String selectCar = "";

    private ImageButton filterbutton;
    private SharedPreferences filterdata;
    private SharedPreferences favFilterdata;
    private SharedPreferences filterSettingData;
    public SearchView mSearchView;
    RecyclerView hislist;
    ImageView settings;
    ImageView warningimg ;
    ImageView findcar ;
    private LatLng initTaiwan = new LatLng(23.773286, 120.958676);
    public HashMap<String, BitmapDescriptor> blackBitmap = new HashMap<>();

    private BottomSheetDialog SettingDialog;
    private BottomSheetDialog markerCarBottomSheetDialog;

    @Override
    public void onClick(View view)
    {
        Intent intent;
        switch (view.getId())
        {
            case R.id.findcar: {
                final View dialog = findViewById(R.id.dialog_find_car_include);
                TextView carFindView = dialog.findViewById(R.id.carfindcar);
                TextView poiFindView = dialog.findViewById(R.id.poifindcar);
                TextView electronicFindView = dialog.findViewById(R.id.electronicfindcar);
                TextView cancelView = dialog.findViewById(R.id.cancel);
                View cancelBgView = dialog.findViewById(R.id.cancelBG);

                View.OnClickListener dismiss = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.setVisibility(View.GONE);
                    }
                };

                // Listeners are set again on every open. setOnClickListener replaces the previous
                // one, so they do not pile up.
                carFindView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectfindcar records which list currently fills selectmarket: 1 cars, 2
                        // POIs, 3 geofences, 0 none. For the same type, the earlier list with its
                        // isShow flags is sent again. Otherwise the list is rebuilt from current
                        // data and the find flag is cleared.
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
                        // The request code is also sent as an extra so the picker can tell which
                        // list it got. It must match the resultCode branch in onActivityResult
                        // that reads the reply.
                        intent.putExtra("requestCode", 34);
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
                            for (ElefenceDto d : elefenceDtos) {
                                SelectMarkerDto smd = new SelectMarkerDto();
                                smd.setPx(d.getPx());
                                smd.setPy(d.getPy());
                                smd.setName(d.getName());

                                // The kept entry carries the coordinates of the first point under
                                // each name.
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

                // The picker panel is shown only while the activity is not finishing.
                if (!isFinishing())
                    dialog.setVisibility(View.VISIBLE);
            }
            break;
            case R.id.settings:
                // 設定
                SettingDialog = new SettingDialog(context, maptype, traffic, elefence, Poisw, markerpoiDtos, poiClass2Dtos);


                final View view1 = getLayoutInflater().inflate(R.layout.findcarbottom_sheet, null);
                SettingDialog.setContentView(view1);
                View parent = (View) view1.getParent();
                BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
                view1.measure(0, 0);

                // The peek height is a fixed 1530 pixels, and the sheet is anchored to the top,
                // centred horizontally.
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
                // The current camera target and zoom are saved into the preference set that
                // matches the active filter type. onResume reads them back from that same set when
                // returning from the filter screen.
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
                // While the search history list is showing, this button closes it instead of
                // opening the drawer.
                if(hislist.getVisibility() == View.VISIBLE)
                {
                    serachdatahide();
                }
                else
                {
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

    public void refreshtabhost(ArrayList<CarV2Dto> rdata)
    {

        int carV1=0,carV2=0,carV3=0;
        ArrayList<String> counts = new ArrayList<>();

        // keeps the previous car's type when a type code is missing
        int typecode = 0;
        // Integer.parseInt throws NumberFormatException on a non-numeric type code. A car whose
        // code is not 1, 2 or 3 is counted only in the total.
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

        // The tabs do not follow type-code order. Tab 0 shows type 3, tab 1 type 1, tab 2 type 2
        // and tab 3 the total of all cars, so rdata [1, 1, 3, 5] shows "1", "2", "0", "4". tabText
        // must hold at least as many views as the tab widget has children.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // For 32 to 36 and 91 to 93 the branch is picked by resultCode, not requestCode. Only 37
        // and 38 are matched on requestCode and also need RESULT_OK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 91)       // 選擇車輛
        {
            // Returning from a picker clears the remembered list type unless it is the type that
            // picker shows, so the next open of that picker keeps the user's previous choices.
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
                // A category reply replaces the POI class list and turns POI display on before
                // redrawing.
                poiClass2Dtos = (ArrayList<PoiClass2Dto>) data.getSerializableExtra("poiClass2Dtos");
                Poisw = true;
                handler.sendEmptyMessage(0);
            }
        }
        if (resultCode == 33)
        {
            if (data != null)
            {
                markerpoiDtos = (ArrayList<MarkerpoiDto>) data.getSerializableExtra("markerpoiDtos");
            }
        }
        if (resultCode == 34)
        {
            if (data != null)
            {
                Boolean isAll = data.getBooleanExtra("isAll", false);
                selectmarket = (ArrayList<SelectMarkerDto>) data.getSerializableExtra("selectmarket");
                // selectfindcar and findcarsw are cleared first and set only if some returned
                // marker has isShow, so a list with nothing shown leaves both unset. With isAll
                // false, showCarDetail runs for every shown car and selectCar ends as the last
                // shown one.
                findcarsw = false;
                selectfindcar = 0;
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

                // Car selection requests redraw message 5, while the POI and geofence replies use
                // message 0.
                handler.sendEmptyMessage(5);
            }
        }
        if (resultCode == 35)       // POI
        {
            if (data != null)
            {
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
        // "TEMP" is the default filter type. Any other value reads from the favourite preferences,
        // which, unlike TEMP, also supply fsname.
        filterType = filterSettingData.getString("filterType", "TEMP");

        if (filterType.equals("TEMP"))
        {
            driver = filterdata.getString("driver", "");
            maplock = filterdata.getString("maplock", "");
            staus = filterdata.getString("staus", "");
            fsname = "";

            if (!filterdata.getString("zoom", "").equals(""))
                zoom = Float.valueOf(filterdata.getString("zoom", ""));

            // "Point" is stored as "lat,lon" by the filter button, for example "23.77,120.95". It
            // is split back here into latitude and longitude.
            if (!(Pointstr = filterdata.getString("Point", "0")).equals(""))
            {
                final String[] point = Pointstr.split(",");
                double p0 = Double.parseDouble(point[0]);
                double p1 = Double.parseDouble(point[1]);
                Point = new LatLng(p0, p1);
            }

            // When the map is locked, the saved lock point replaces the last camera point, but
            // only if it has exactly two comma-separated parts. The "zoomLock" value must hold a
            // number whenever maplock is "1", because Float.valueOf throws on an empty string.
            if (maplock.equals("1"))
            {
                String tempLockPoint = filterdata.getString("pointLock", "0");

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

        // Each comma becomes quote-comma-quote, so "A,B" becomes "A','B" and can be wrapped in
        // single quotes as 'A','B'.
        if (!driver.equals(""))
            driver = driver.replace(",", "','");

        // The timer is set up before the first redraw request of this resume.
        InitTimer();
        handler.sendEmptyMessage(0);

        // initTaiwan is never set to null, so this runs only for a favourite filter with the map
        // locked. Two seconds later the favourite lock point and zoom are read again and another
        // redraw is requested.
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

        if (markerCarBottomSheetDialog != null && markerCarBottomSheetDialog instanceof poimarkerclickBottomSheetDialog)
        {
            ((poimarkerclickBottomSheetDialog) markerCarBottomSheetDialog).setAbnornalCount();
        }
    }

    // Haversine distance in metres between (fx, fy) and (tx, ty), compared with radius
    public boolean isInCircle(double fx, double fy, double tx, double ty, double radius)
    {
        double radLat1 = fy * Math.PI / 180.0;
        double radLat2 = ty * Math.PI / 180.0;
        double a = radLat1 - radLat2;
        double b = (fx * Math.PI / 180.0) - (tx * Math.PI / 180.0);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6378.137 * 1000;
        return s < radius;
    }
}
