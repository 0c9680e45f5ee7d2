package com.syriro.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.maps.android.clustering.ClusterManager;
import com.syriro.common.adapter.clusteritem;
import com.syriro.dialog.GoogleMapShapeBottomSheetDialog;
import com.syriro.dialog.MarkermodifyBottomSheetDialog;
import com.syriro.dialog.MarkersaveBottomSheetDialog;
import com.syriro.dto.MarkerpoiDto;
import com.syriro.dto.PoiClass2Dto;
import com.syriro.dto.SelectMarkerDto;
import com.syriro.eLocation.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Map screen for monitoring. Markers, circles and polygons open bottom sheets, and the refresh
 * timer is paused while a sheet is open.
 */
public class MapmonitoringActivity extends AbstractFragmentActivity implements SearchView.OnQueryTextListener,
        OnMapReadyCallback,
        GoogleMap.OnInfoWindowClickListener,
        GoogleMap.InfoWindowAdapter,
        View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    public GoogleMap map;//gg map
    MapFragment mapFragment;//fragment to show map
    Context context;//activity
    private BottomSheetDialog poiSaveBottomSheetDialog;//bottom dialog on map
    private BottomSheetDialog shapebottomSheetDialog;
    private BottomSheetDialog poimodifybottomSheetDialog;
    private Timer timer;
    OwnIconRendered ownIconRenderer;
    Dialog dialog;
    ClusterManager<clusteritem> clusterManager;
    private SharedPreferences favFilterdata,filterdata;
    OwnPoiIconRendered ownPoiIconRendered;
    ClusterManager<clusteritem> clusterManagerpoi;
    private Marker userpoi=null;
    ArrayList<MarkerpoiDto> markerpoiDtos = new ArrayList<>();
    ArrayList<SelectMarkerDto> selectmarket = new ArrayList<>();
    LatLng Point;
    Float zoom;
    ArrayList<PoiClass2Dto> poiClass2Dtos = new ArrayList<>();
    String clickpoiClass1 = null;
    String clickpoiClass1Name = "";
    String clickpoiClass2 = null;
    String clickpoiClass2Name = "";
    String TempAddress;
    String TempPx;
    String TempPy;
    String UpdateMark_num;
    String TempClass1Name;
    String TempClass2Name;
    String filterType = "";
    ArrayList<Circle> circleList = new ArrayList<>();
    /**
     * Starting camera target. It is used once and then set to null.
     */
    private LatLng initTaiwan=new LatLng(23.773286, 120.958676);
    /**
     * The marker currently drawn enlarged, or null if none is selected.
     */
    Marker selectCarBitmap=null;
    /**
     * Marker title mapped to the normal icon that a deselected marker gets back.
     */
    public HashMap<String,BitmapDescriptor> blackBitmap = new HashMap<>();
    /**
     * Marker title mapped to the value passed to resizeMapIcons for the enlarged icon. Titles not
     * in this map cannot be selected.
     */
    private HashMap<String,Integer> blackIcon = new HashMap<>();
    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // This runs only on the first onMapReady; initTaiwan is nulled right after, so later
        // getMapAsync calls keep the user's current camera instead of jumping back to zoom 8.
        if (initTaiwan!=null){
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(initTaiwan, 8));
        }
        initTaiwan=null;
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers whose title is a key in blackIcon can be selected. Only one is
                // enlarged at a time: the previously selected marker gets its blackBitmap icon
                // back first, and only if one is stored for its title.
                if (blackIcon.get(marker.getTitle())!=null){
                    if(selectCarBitmap!=null){
                        if (blackBitmap.get(selectCarBitmap.getTitle())!=null){
                            selectCarBitmap.setIcon(blackBitmap.get(selectCarBitmap.getTitle()));
                        }
                    }
                    selectCarBitmap=marker;
                    // The selected marker is drawn at a fixed 200x200 px, whatever the source
                    // size.
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(resizeMapIcons(blackIcon.get(marker.getTitle())), 200, 200, false)));
                }
                // An edit from the modify sheet is copied into markerpoiDtos on the next marker
                // click, not when it is saved. UpdateFin clears the flag so the same edit is
                // applied only once.
                if (MarkermodifyBottomSheetDialog.checkUpdate()){
                    UpdateMark_num = MarkermodifyBottomSheetDialog.getUpdateMark_num();
                    for (MarkerpoiDto markerpoiDto:markerpoiDtos
                         ) {
                        // Matches by Mark_Num, so every entry with that number gets the edited
                        // fields; position PX/PY is not copied.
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
                for (SelectMarkerDto selectMarkerDto : selectmarket) {
                    if (selectMarkerDto.isShow()) {
                        if (marker.getTitle().equals(selectMarkerDto.getName())) {
                            // py is the latitude and px the longitude. The dialog below takes
                            // longitude before latitude, in that order.
                            LatLng Point = new LatLng(Double.valueOf(selectMarkerDto.py),Double.valueOf(selectMarkerDto.px));
                            poiSaveBottomSheetDialog = new MarkersaveBottomSheetDialog(context,getaddress(Point),String.valueOf(Point.longitude),String.valueOf(Point.latitude),null,null);
                            View childview = getLayoutInflater().inflate(R.layout.markersavebottom_sheet,null);
                            TextView TempPoiTitle = childview.findViewById(R.id.poititle);
                            TempPoiTitle.setText(selectMarkerDto.getName());
                            // The save controls are hidden, so this sheet only shows the name of a
                            // selected point. The lists are passed as null here but not in the
                            // long-press path.
                            childview.findViewById(R.id.saveLayout).setVisibility(View.GONE);
                            poiSaveBottomSheetDialog.setContentView(childview);
                            BottomSheetBehavior behavior = BottomSheetBehavior.from((View)childview.getParent());
                            // measure(0, 0) gives UNSPECIFIED for both axes, so the result is the
                            // content's natural height.
                            childview.measure(0, 0);
                            // Peek height is about 1% above the measured content height, so the
                            // whole sheet shows at once. For example, 495 px / 0.99 = 500 px.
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
                            // The refresh timer is paused 88 ms after a sheet opens. InitTimer in
                            // the dismiss listener starts it again. timer may still be null if it
                            // was never started.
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
                        for (PoiClass2Dto poiClass2Dto : poiClass2Dtos) {
                            if (markerpoi.getClass1().equals(poiClass2Dto.ID)) {
                                Log.d(TAG, "onMarkerClick class1:"+markerpoi.getClass1()+"=ID:"+poiClass2Dto.ID);
                                for (PoiClass2Dto tempsubclass:
                                        poiClass2Dto.getSubclass()) {
                                    if (markerpoi.getClass2().equals(tempsubclass.getID())){
                                        Log.d(TAG, "onMarkerClick class 2:"+markerpoi.getClass2()+"=subclass ID:"+tempsubclass.getID());
                                        // clickpoiClass1/2 are fields that are only reset when the
                                        // modify sheet is dismissed. They keep the last pair found
                                        // in which both class1 and class2 match.
                                        clickpoiClass1 = poiClass2Dto.ID;
                                        clickpoiClass1Name = poiClass2Dto.Name;
                                        clickpoiClass2 = tempsubclass.getID();
                                        clickpoiClass2Name = tempsubclass.Name;
                                    }
                                }
                            }
                        }
                        // temp stays an empty MarkerpoiDto when no poi name matches the title.
                        temp = markerpoi;
                    }
                }
                Log.d(TAG, "final class1:"+clickpoiClass1 +clickpoiClass1Name+ "class2:" + clickpoiClass2+clickpoiClass2Name);
                // The modify sheet opens only when a class and subclass pair was found for the
                // poi.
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
                    // Peek shows a quarter of the measured height; for example, 800 px gives 200
                    // px. The rest opens when the sheet is dragged up.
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

                // Runs for every marker click, whether or not a sheet was opened above.
                showCarDetail(marker.getTitle(),true);

                String clickpoitempName = marker.getSnippet();
                // Only snippets holding a comma-separated list of shape names open the shape
                // sheet. A snippet with a single name and no comma is ignored here.
                if (clickpoitempName == null || clickpoitempName.isEmpty() || !clickpoitempName.contains(",")) {
                    // Returning false keeps the map's default marker behaviour: it centres the
                    // camera and opens the info window.
                    return false;
                }
                // String.split drops trailing empty entries, so "a,b," gives [a, b]. The ArrayList
                // copy makes the fixed-size Arrays.asList result changeable.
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
                shapebottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        InitTimer();
                        childview.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Re-runs onMapReady 888 ms after the sheet closes, which
                                // registers every listener again, replaces both cluster managers
                                // and saves the camera again; the camera stays put because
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
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(Point)
                        .icon(BitmapDescriptorFactory.defaultMarker(0));
                // userpoi holds this temporary marker only while the save sheet is open. It is
                // removed and cleared on dismiss.
                userpoi = map.addMarker(markerOptions);
                // The save sheet gets the longitude before the latitude, plus the full poi lists.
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
                // Every circle must be given a tag when it is added. Its text is the name listed
                // in the sheet.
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
                // Every polygon must be given a tag when it is added. Its text is the first name
                // in the list.
                String polyname = polygon.getTag().toString();
                ArrayList<String> temppoi = new ArrayList<>();
                temppoi.add(polyname);
                // also list every circle that contains all points of the polygon
                for (Circle currentcircle : circleList) {
                    ArrayList<Boolean> check = new ArrayList<>();
                    // isInCircle takes the point as longitude then latitude, then the centre the
                    // same way, then the radius in metres.
                    for (LatLng latLng : polygon.getPoints()) {
                        check.add(isInCircle(latLng.longitude, latLng.latitude, currentcircle.getCenter().longitude, currentcircle.getCenter().latitude, currentcircle.getRadius()));
                    }
                    // No false in check means every vertex is inside the circle. A polygon with no
                    // points gives an empty check, so every circle would be listed.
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
        // POI markers and the other markers are clustered separately, each with its own renderer.
        // Each onMapReady replaces both managers.
        clusterManagerpoi = new ClusterManager<clusteritem>(context, map);
        ownPoiIconRendered = new OwnPoiIconRendered(context, map, clusterManagerpoi);
        clusterManagerpoi.setRenderer(ownPoiIconRendered);
        clusterManager = new ClusterManager<clusteritem>(context, map);
        ownIconRenderer = new OwnIconRendered(context, map, clusterManager);
        clusterManager.setRenderer(ownIconRenderer);
        // The camera position is saved once per onMapReady, not on every camera move.
        Point = map.getCameraPosition().target;
        zoom = map.getCameraPosition().zoom;
        // "TEMP" writes to filterdata, and any other filterType, including the empty default,
        // writes to favFilterdata.
        if (filterType.equals("TEMP")){
            // The point is stored both as one "lat,lon" string and as separate lat and lon
            // entries, along with the zoom.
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
                // The map takes only one camera idle listener, so this one forwards the event to
                // both cluster managers so they can recluster.
                clusterManager.onCameraIdle();
                clusterManagerpoi.onCameraIdle();
                // stop clustering when zoomed in close to the maximum level
                if (map.getCameraPosition().zoom>=map.getMaxZoomLevel()-2){
                    // With a max zoom of 21, clustering turns off from zoom 19 up. Both renderers
                    // always switch together.
                    ownIconRenderer.setMarkersToCluster(false);
                    ownPoiIconRendered.setMarkersToCluster(false);
                }else {
                    ownIconRenderer.setMarkersToCluster(true);
                    ownPoiIconRendered.setMarkersToCluster(true);
                }
            }
        });
        // Initial clustering, so items already added show before the first camera idle.
        clusterManager.cluster();
        clusterManagerpoi.cluster();

    }

}
