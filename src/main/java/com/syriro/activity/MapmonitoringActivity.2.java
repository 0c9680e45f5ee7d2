package com.syriro.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.syriro.common.AppConstant;
import com.syriro.common.adapter.clusteritem;
import com.syriro.common.dbhelper.RTCSDBHelper;
import com.syriro.dto.CarV2Dto;
import com.syriro.dto.ElefenceDto;
import com.syriro.dto.MapCountyDto;
import com.syriro.dto.MarkerpoiDto;
import com.syriro.dto.PoiClass2Dto;
import com.syriro.dto.SelectMarkerDto;
import com.syriro.eLocation.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MapmonitoringActivity extends AbstractFragmentActivity implements SearchView.OnQueryTextListener, OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, GoogleMap.InfoWindowAdapter, View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    TextView timertxt;
    Context context;
    ImageView findcar;
    RecyclerView hislist;
    private String CompNo;
    public GoogleMap map;
    public ArrayList<CarV2Dto> carinfos = new ArrayList<>();
    private Map<String, Marker> POIMap = new HashMap<String, Marker>();
    public TabHost tabHost;
    public String driver = "";
    public String maplock = "";
    public String staus = "";
    int reciprocaltime = 0;
    Float zoom;
    LatLng Point;
    ArrayList<ElefenceDto> elefenceDtos = new ArrayList<ElefenceDto>();
    ArrayList<MarkerpoiDto> markerpoiDtos = new ArrayList<MarkerpoiDto>();
    boolean elefence = false;
    ClusterManager<clusteritem> clusterManager;
    ClusterManager<clusteritem> clusterManagerpoi;
    boolean Poisw = false;
    boolean findcarsw = false;
    private Marker userpoi = null;
    ArrayList<SelectMarkerDto> selectmarket = new ArrayList<SelectMarkerDto>();
    int selectfindcar = 0;
    ArrayList<MapCountyDto> mapCountyDtos = new ArrayList<MapCountyDto>();
    ArrayList<MapCountyDto> selectmapCountyDtos = new ArrayList<MapCountyDto>();
    ArrayList<PoiClass2Dto> poiClass2Dtos = new ArrayList<>();
    String filterType = "";

    ArrayList<Circle> circleList = new ArrayList<>();
    // Refreshes the map, car markers, POIs, find-car camera and elefence shapes in response to messages.
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // While the history list is shown, map refreshes are skipped entirely.
                    if(hislist.getVisibility() == View.VISIBLE){
                        break;
                    }
                    RTCSDBHelper rtcsdbHelper;
                    rtcsdbHelper = new RTCSDBHelper();
                    // Only the first-apply pass with the "TEMP" filter sends true as the last
                    // search argument.
                    if(AppConstant.firstApply && filterType.equals("TEMP")){
                        carinfos = rtcsdbHelper.searchAllData(context, driver, staus, CompNo, true);
                    }else{
                        carinfos = rtcsdbHelper.searchAllData(context, driver, staus, CompNo, false);
                    }

                    ArrayList<CarV2Dto> tempCarInfos = new ArrayList<>();
                    int state = 0;
                    for (CarV2Dto carInfo : carinfos) {
                        if(carInfo.getCTypeCode() != null){
                            // state is not reset for each car, so a car with a null CTypeCode is
                            // filtered by the previous car's state. For the first car that is 0,
                            // which only the All tab accepts.
                            state = Integer.parseInt(carInfo.getCTypeCode());
                        }
                        // Tab 0 shows state 3, tab 1 state 1, tab 2 state 2, and tab 3 shows every
                        // car.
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
                    // The tab host gets the unfiltered list, while only tempCarInfos is drawn on
                    // the map.
                    refreshtabhost(carinfos);

                    if(POIMap!=null&&POIMap.size()>0){
                        for(int i=0;i<POIMap.size();i++){
                            if(POIMap.get(i)!=null){
                                POIMap.get(i).setVisible(false);
                            }
                        }
                    }
                    // Clearing the map also removes the user's POI marker and every elefence
                    // circle and polygon, which is why the user POI is re-added and the fences are
                    // redrawn after this point on every refresh.
                    map.clear();
                    clusterManager.clearItems();
                    clusterManagerpoi.clearItems();
                    for(CarV2Dto carInfo:tempCarInfos){
                        // Stored coordinates are strings, with PY as latitude and PX as longitude.
                        // A non-numeric value throws here and stops the whole refresh.
                        final LatLng tCarLatLng = new LatLng(Double.valueOf(carInfo.getPY()), Double.valueOf(carInfo.getPX()));
                        int shipPicinit = 0;
                        try {
                            String iconPicture = carInfo.getIconPicture();
                            // "100_slack07" has its own drawable. Any other value maps to "car"
                            // plus the value. If the lookup throws, for instance on a null
                            // picture, the icon stays 0.
                            shipPicinit = iconPicture.equals("100_slack07") ? context.getResources().getIdentifier("stnormnone", "drawable", context.getPackageName()) : context.getResources().getIdentifier("car" + iconPicture, "drawable", context.getPackageName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        clusteritem marker = new clusteritem(tCarLatLng.latitude, tCarLatLng.longitude, carInfo.getCarNo(), carInfo.getCarNo());
                        marker.setIcon(shipPicinit);
                        marker.settype("car");
                        marker.setSnippet(carInfo.getIPNO());
                        marker.driver = carInfo.getDriverNo();
                        clusterManager.addItem(marker);
                    }
                    //user's poi
                    if(userpoi != null){
                        // The old marker was already dropped by map.clear(), but its position can
                        // still be read, so a fresh red marker is placed at the same spot and the
                        // field now points to the new one.
                        userpoi.remove();
                        MarkerOptions marker2 = new MarkerOptions().position(userpoi.getPosition()).icon(BitmapDescriptorFactory.defaultMarker(0));
                        userpoi = map.addMarker(marker2);
                    }
                    //poi data
                    if(Poisw){
                        if(poiClass2Dtos != null && poiClass2Dtos.size() > 0){
                            for(PoiClass2Dto poiClass2Dto : poiClass2Dtos){
                                for(PoiClass2Dto poiClass2Sub : poiClass2Dto.getSubclass()){
                                    if(poiClass2Sub.isSelect()){
                                        for(MarkerpoiDto markerpoiDto : markerpoiDtos){
                                            if(markerpoiDto.getClass1().equals(poiClass2Dto.getID()) && markerpoiDto.getClass2().equals(poiClass2Sub.getID())){
                                                final LatLng latLng = new LatLng(Double.valueOf(markerpoiDto.getPY()), Double.valueOf(markerpoiDto.getPX()));

                                                int shipPic = 0;
                                                // The drawable is looked up first by the lowercased
                                                // class1+class2 id. getIdentifier returns 0 when
                                                // nothing matches, and then the file name from
                                                // picUrl is tried.
                                                String iconName = (markerpoiDto.getClass1()+markerpoiDto.getClass2()).toLowerCase();
                                                shipPic = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
                                                if(String.valueOf(shipPic).equals(iconName)){
                                                    shipPic = 0;
                                                }
                                                if(shipPic == 0){
                                                    String picUrl = markerpoiDto.getPicUrl();
                                                    int index = picUrl.lastIndexOf('/');
                                                    // For a picUrl ending in "/Gas.png" this yields
                                                    // "gas".
                                                    String iconName2 = picUrl.substring(index+1).replace(".png","").toLowerCase();
                                                    shipPic = context.getResources().getIdentifier(iconName2, "drawable", context.getPackageName());
                                                    if(String.valueOf(shipPic).equals(iconName2)){
                                                        shipPic = 0;
                                                    }
                                                }
                                                // A shipPic of 0 is passed on when neither name
                                                // matches a drawable.
                                                AdduserPOI2(markerpoiDto.getMName(), latLng, markerpoiDto.isShow(), shipPic);
                                            }
                                        }
                                    }
                                }
                            }
                        }else{
                            // With no POI classes loaded, every POI is drawn with icon 0 and no
                            // class filter.
                            for(MarkerpoiDto markerpoiDto : markerpoiDtos){
                                final LatLng latLng = new LatLng(Double.valueOf(markerpoiDto.getPY()), Double.valueOf(markerpoiDto.getPX()));
                                AdduserPOI2(markerpoiDto.getMName(), latLng, markerpoiDto.isShow(), 0);
                            }
                        }
                    }
                    //findcar
                    ArrayList<SelectMarkerDto> tempselectmaker = new ArrayList<>();
                    ArrayList<ElefenceDto> tempElefence = new ArrayList<>();
                    if(findcarsw){
                        final LatLngBounds.Builder carbuilder = new LatLngBounds.Builder();

                        // selectfindcar 3 matches the shown selections to elefence records by
                        // name. Each matching record adds one camera point and one fence to draw,
                        // so a polygon contributes every one of its vertices.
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
                                    LatLng coord = new LatLng(Double.valueOf(selectMarkerDto.py), Double.valueOf(selectMarkerDto.px));
                                    carbuilder.include(coord);
                                }
                            }
                        } else {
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
                        // LatLngBounds.Builder.build() throws when nothing was included, so this
                        // needs at least one shown marker, or one matching fence when
                        // selectfindcar is 3.
                        LatLngBounds bounds = carbuilder.build();
                        // Fence mode uses 300 px of padding so circles around the points stay in
                        // view. Other modes use 100 px.
                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, selectfindcar == 3 ? 300 : 100);
                        Log.d(TAG, "cu:+" + cu);
                        map.moveCamera(cu);
                        if(selectfindcar == 2){
                            // For a single selected marker the bounds collapse to that point, so
                            // its northeast corner is the marker itself, zoomed to street level
                            // 18.
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(bounds.northeast, 18));
                        }
                        // While find-car is active the button shows its off image on a blue
                        // background. Message 4 sets the same pair.
                        findcar.setImageResource(R.drawable.mapmonitoring_poifindcar_off);
                        findcar.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_imageviewwhitebackground_blue));
                    }else{
                        if(tempCarInfos.size() >= 1){
                            // maplock "0" or "" fits the camera to the cars on the current tab.
                            // "1" restores the saved Point and zoom. "3" leaves the camera where
                            // it is. Any other value is read as county record numbers.
                            if(maplock.equals("0") || maplock.equals("")){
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
                                map.moveCamera(CameraUpdateFactory.newLatLngZoom(Point, zoom));
                            }else if(!maplock.equals("3")){
                                // maplock holds a comma-separated list of county record numbers
                                selectmapCountyDtos = new ArrayList<>();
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
                                    // Each county corner is stored as a "lat,lng" string, for
                                    // example "25.03,121.56" gives latitude 25.03 and longitude
                                    // 121.56. A value without a comma fails at index 1.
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
                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 200);
                                Log.d(TAG, "cu:+" + cu);
                                map.moveCamera(cu);
                            }
                        }
                        findcar.setImageResource(R.drawable.mapmonitoring_poifindcar_on);
                        findcar.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_imageviewwhitebackground));

                    }
                    Boolean finduse = false;
                    // Find-car fences are drawn only in mode 3 and only if at least one selection
                    // matched a fence.
                    if(!tempselectmaker.isEmpty() && selectfindcar == 3){
                        finduse = true;
                    }
                    if(elefence){
                        // With the elefence switch on, every fence is drawn, replacing any subset
                        // picked through find-car.
                        tempElefence = elefenceDtos;
                    }
                    if(elefence || finduse){
                        // circleList is rebuilt from scratch each time, since the old circles were
                        // removed by map.clear().
                        circleList.clear();
                        ArrayList<String> polygonnamelist = new ArrayList<>();
                        for (int i = 0; i < tempElefence.size(); i++) {
                            // A radius of "0" marks a polygon vertex rather than a circle. All
                            // rows sharing a name become the vertices of one polygon, in list
                            // order, so those rows are only collected here.
                            if(tempElefence.get(i).getRadius().equals("0")){
                                polygonnamelist.add(tempElefence.get(i).getName());
                                continue;
                            }
                            float longitudeE1 = Float.valueOf(tempElefence.get(i).getPx());
                            float latitudeE1 = Float.valueOf(tempElefence.get(i).getPy());
                            LatLng elements = new LatLng(latitudeE1, longitudeE1);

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

                            // The fence name is stored as the tag so a click on the shape can be
                            // traced back to its fence.
                            circle.setTag(tempElefence.get(i).getName());
                        }
                        for(String polygonname : polygonnamelist){
                            PolygonOptions polygonOptions = new PolygonOptions();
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
                            polygon.setTag(polygonname);
                        }
                    }

                    // Items added to the cluster managers appear on the map only after cluster()
                    // runs, so this must come after all addItem calls.
                    clusterManager.cluster();
                    clusterManagerpoi.cluster();
                    break;
                case 1:
                    initNavList();
                    RTCSDBHelper rtcsdbHelper2;
                    rtcsdbHelper2 = new RTCSDBHelper();
                    // Uses the same reload rule as message 0, so both lists are filtered alike.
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
                    // Pads the countdown to two digits: 7 gives "07s", 12 gives "12s".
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
                    if (findcarsw){
                        findcar.setImageResource(R.drawable.mapmonitoring_poifindcar_off);
                        findcar.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_imageviewwhitebackground_blue));
                    }else{
                        findcar.setImageResource(R.drawable.mapmonitoring_poifindcar_on);
                        findcar.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_imageviewwhitebackground));
                    }
                    // The button state is updated first, then message 0 is posted so the map
                    // redraw follows the new find-car setting.
                    handler.sendEmptyMessage(0);
                    break;
                case 5:
                    final LatLngBounds.Builder carbuilder = new LatLngBounds.Builder();
                    // Unlike message 0, this fits every selected marker whether or not it is
                    // shown. An empty selection makes build() throw.
                    for(SelectMarkerDto selectMarkerDto:selectmarket){
                        LatLng coord = new LatLng(Double.valueOf(selectMarkerDto.py), Double.valueOf(selectMarkerDto.px));
                        carbuilder.include(coord);
                    }
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(carbuilder.build(), 100);
                    map.moveCamera(cu);
                    break;
                case 6:
                    initNavList();
                    break;
                case 97:
                    Log.d(TAG, "time 97 : "+currentLoginInfo.refreshTime);
                    Date currentTime = new Date();
                    SimpleDateFormat formatter=new SimpleDateFormat("HH:mm:ss");
                    String dateString = formatter.format(currentTime);
                    break;
            }
        }
    };
}
