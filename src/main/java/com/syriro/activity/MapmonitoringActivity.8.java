package com.syriro.activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.syriro.common.adapter.clusteritem;
import com.syriro.dto.CarAlarmsInfoDto;
import com.syriro.eLocation.R;
import java.util.ArrayList;
import java.util.HashMap;

public class MapmonitoringActivity extends AbstractFragmentActivity implements SearchView.OnQueryTextListener,
        OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, GoogleMap.InfoWindowAdapter,
        View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public GoogleMap map;
    Context context;
    public String driver = "";
    boolean showcarno = true;
    boolean showdriverno = false;
    boolean showearnicon = false;
    /**
     * Active alarms. Their IPNO is compared against each cluster item's snippet.
     */
    public ArrayList<CarAlarmsInfoDto> AllCarAlarms = new ArrayList<CarAlarmsInfoDto>();
    public String selectCar = "";
    /**
     * Built marker icons keyed by car title, and cluster icons keyed by cluster size as a string.
     */
    public HashMap<String, BitmapDescriptor> blackBitmap = new HashMap<String, BitmapDescriptor>();

    /**
     * Renderer whose markers reuse icons from redBitmap, keyed by car title or by cluster size.
     * Point-of-interest items keep a plain resource icon.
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

        public void setMarkersToCluster(boolean cluster) {
            shouldCluster = cluster;
        }

        @Override
        protected void onBeforeClusterItemRendered(clusteritem item, MarkerOptions markerOptions) {
            // Items of type "poi" use their resource icon as is. An icon id of 0 means there is no
            // icon, so the default red marker is used.
            if(item.gettype().equals("poi")){
                if (item.getIcon() != 0) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(item.getIcon()));
                } else {
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                }
            }
            else {

                // The custom car view is built only when the plate text or the alarm icon is
                // shown. Otherwise the car gets the same plain icon as a point of interest.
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
                                // Alarms are matched by IPNO against the item's snippet. The loop
                                // does not stop at the first hit, and any match shows the warning.
                                if (car.getIPNO().equals(item.getSnippet())) {
                                    AlreadyExist = true;
                                }
                            }
                            if (AlreadyExist)
                                warnicon.setVisibility(View.VISIBLE);
                            else
                                warnicon.setVisibility(View.GONE);
                            // With only the alarm icon shown there is no title row, so the canvas
                            // shrinks from 150x150 to 135x115.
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
                        // Drawable alpha runs from 0 to 255, so 100 makes the background about 39%
                        // opaque.
                        carlayout.getBackground().setAlpha(100);
                        if (item.getIcon() != 0) {
                            // The car bitmap is stretched to width by height, so its aspect ratio
                            // is not kept.
                            Bitmap bitmap = resizeMapIcons(item.getIcon());
                            icon.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, false));
                        }
                        iconFactory.setContentView(customView);
                        iconFactory.setBackground(new ColorDrawable(Color.TRANSPARENT));
                        Bitmap iconBmp = iconFactory.makeIcon(item.getTitle());
                        // The whole marker is forced to width by height as well, e.g. 150x150 or
                        // 135x115, whatever the inflated view measured.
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
            // Both snippet and title carry the car title, so any snippet set earlier is replaced
            // here.
            markerOptions.snippet(item.getTitle());
            markerOptions.title(item.getTitle());
            super.onBeforeClusterItemRendered(item, markerOptions);
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<clusteritem> cluster, MarkerOptions markerOptions) {
            // Cluster icons are looked up by size alone. For example, every cluster of five items
            // uses key "5", whatever its contents.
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
                        // One alarmed car anywhere in the cluster is enough to show the warning on
                        // the cluster icon.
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
                // The count badge turns red if at least one item is a point of interest, and dark
                // blue otherwise.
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
                markerOptions.icon(redBitmap.get(String.valueOf(cluster.getSize())));
            }
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // With MIN_CLUSTER_SIZE 1, two or more items form a cluster. Calling
            // setMarkersToCluster(false) draws every item on its own.
            return shouldCluster && cluster.getSize() > MIN_CLUSTER_SIZE;
        }

    }
    private HashMap<String,BitmapDescriptor>redBitmap=new HashMap<String, BitmapDescriptor>();
    /**
     * The icon resource id last used to build each car's bitmap, keyed by car title.
     */
    private HashMap<String, Integer> blackIcon = new HashMap<>();

    /**
     * Renderer for car markers that can show the plate, the driver and an alarm flag. The bitmaps
     * it builds are stored in blackBitmap and blackIcon, both keyed by car title.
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
                // Unlike the other renderer, a driver label alone is also enough to get the custom
                // view.
                if (showcarno || showearnicon || showdriverno) {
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
                        // The selected car is drawn larger, at 200 instead of 150.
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

                            // When the alarm icon is on and the plate is off, the canvas shrinks
                            // to 135x115.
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
                            // INVISIBLE keeps the title's space in the layout, so the marker keeps
                            // its size when the plate is hidden.
                            titleTxt.setVisibility(View.INVISIBLE);
                        }

                        if (showdriverno) {
                            // Showing the driver forces the title row visible again, even when
                            // showcarno is false.
                            titleTxt.setVisibility(View.VISIBLE);
                            driverTxt.setText(item.driver);
                            driverTxt.setVisibility(View.VISIBLE);
                        }
                        else {
                            driverTxt.setText("");
                            driverTxt.setVisibility(View.GONE);
                        }

                        // The frame is transparent only when the alarm icon is the sole content.
                        // Any text gets the black background.
                        if(showearnicon && !showcarno && !showdriverno) {
                            customView.findViewById(R.id.carlayout).setBackgroundResource(R.drawable.bg_transparent);
                        }
                        else {
                            customView.findViewById(R.id.carlayout).setBackgroundResource(R.drawable.bg_black);
                        }
                        String title = item.getTitle();

                        titleTxt.setText(title);
                        // This runs after the background resource is chosen, so it fades whichever
                        // drawable was set. 100 out of 255 is about 39% opaque.
                        carlayout.getBackground().setAlpha(100);
                        if (item.getIcon() != 0) {
                            icon.setImageResource(item.getIcon());
                        }
                        iconFactory.setContentView(customView);
                        iconFactory.setBackground(new ColorDrawable(Color.TRANSPARENT));
                        try {
                            Bitmap iconBmp = iconFactory.makeIcon(item.getTitle());
                            // The width is fixed and the height keeps the bitmap's ratio. For
                            // example, a 300x240 bitmap with width and height at 150 becomes 150
                            // by round(150 / 300 * 240) = 120.
                            BitmapDescriptor iconNewRed = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(iconBmp, width, Math.round(Float.valueOf(height) / iconBmp.getWidth() * iconBmp.getHeight()), false));
                            markerOptions.icon(iconNewRed);
                            // The descriptor and the icon id are recorded per title. These are the
                            // entries the newiconrequired check compares against.
                            blackBitmap.put(item.getTitle(), iconNewRed);
                            blackIcon.put(item.getTitle(),item.getIcon());
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        markerOptions.icon(blackBitmap.get(item.getTitle()));
                    }
                } else {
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
            // As in the other renderer, cluster icons are keyed by size as a string. These keys
            // share blackBitmap with the car titles.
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

            // The snippet lists every item title with a trailing comma. For example, titles A and
            // B give "A,B,".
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


}
