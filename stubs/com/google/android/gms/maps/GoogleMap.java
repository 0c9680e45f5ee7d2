/*
 * Each shape gets the map's shared drawn list, and the map looks shapes up by membership in that
 * same list, so a shape missing from it (after clear or removal) is ignored by the lookups and
 * perform* methods; nothing is rendered, only kept for reading back through getMarkers,
 * getCameraPosition and the like.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps SDK's GoogleMap (Google Play services, which draws the map, is not
 * available here). It keeps what is drawn (markers, circles, polygons, polylines, in the order
 * added), the camera (Web Mercator, 256 dp per world at zoom 0, zoom 2 to 21) and the listeners.
 * moveCamera ends, as a camera move does, with the camera idle listener posted to the main looper.
 * The user's gestures come in through the perform* methods: performMarkerClick,
 * performInfoWindowClick, performCircleClick, performPolygonClick, performMapLongClick and
 * performCameraIdle.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnCircleClickListener {
        void onCircleClick(Circle circle);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    View view;
    private final List<Object> drawn = new ArrayList<>();
    private int nextMarkerId;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapLongClickListener mapLongClickListener;
    private OnCircleClickListener circleClickListener;
    private OnPolygonClickListener polygonClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean idlePending;
    private Marker infoWindowMarker;
    private View infoWindowView;

    GoogleMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options, drawn);
        drawn.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, drawn);
        drawn.add(circle);
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        drawn.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, drawn);
        drawn.add(polyline);
        return polyline;
    }

    public void clear() {
        drawn.clear();
        infoWindowMarker = null;
        infoWindowView = null;
    }

    public List<Marker> getMarkers() {
        return drawnOf(Marker.class);
    }

    public List<Circle> getCircles() {
        return drawnOf(Circle.class);
    }

    public List<Polygon> getPolygons() {
        return drawnOf(Polygon.class);
    }

    public List<Polyline> getPolylines() {
        return drawnOf(Polyline.class);
    }

    private <T> List<T> drawnOf(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Object shape : drawn) {
            if (type.isInstance(shape)) {
                result.add(type.cast(shape));
            }
        }
        return result;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * The answer is fixed here, whereas in the Maps SDK the maximum zoom depends on the map type
     * and the place under the camera.
     */
    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            camera = fit(update.bounds, update.padding);
        } else {
            camera = new CameraPosition(update.target, update.zoom != null ? clampZoom(update.zoom) : camera.zoom);
        }
        if (!idlePending) {
            idlePending = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    idlePending = false;
                    performCameraIdle();
                }
            });
        }
    }

    /** Centre of the bounds and the largest zoom at which they fit in the view less the padding. */
    private CameraPosition fit(LatLngBounds bounds, int padding) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // Before layout the view has no size, so the screen size is used instead; the Maps SDK
        // throws IllegalStateException when a bounds update without a map size is applied before
        // layout.
        int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        double widthDp = Math.max(1, width - 2 * padding) / metrics.density;
        double heightDp = Math.max(1, height - 2 * padding) / metrics.density;
        double west = mercatorX(bounds.southwest.longitude);
        double east = mercatorX(bounds.northeast.longitude);
        double north = mercatorY(bounds.northeast.latitude);
        double south = mercatorY(bounds.southwest.latitude);
        double zoomX = east > west ? log2(widthDp / (256 * (east - west))) : MAX_ZOOM;
        double zoomY = south > north ? log2(heightDp / (256 * (south - north))) : MAX_ZOOM;
        LatLng centre = new LatLng(latitudeOf((north + south) / 2),
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        return new CameraPosition(centre, clampZoom((float) Math.min(zoomX, zoomY)));
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitudeOf(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /**
     * Only the value is kept; unlike the Maps SDK, the type changes nothing that is drawn.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * Only the flag is kept; no traffic layer is drawn, unlike the Maps SDK.
     */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnCircleClickListener(OnCircleClickListener listener) {
        circleClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /**
     * The user taps a marker on the map. Unless the marker click listener consumes it (returns
     * true), the camera centres on the marker and its info window opens: the adapter's
     * getInfoWindow, else its getInfoContents, else a plain text of the title and snippet (none
     * when the marker has no title).
     */
    public void performMarkerClick(Marker marker) {
        if (!drawn.contains(marker) || !marker.isVisible()) {
            return;
        }
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null && marker.getTitle() != null) {
            TextView text = new TextView(view.getContext());
            text.setText(marker.getSnippet() != null ? marker.getTitle() + "\n" + marker.getSnippet() : marker.getTitle());
            window = text;
        }
        infoWindowMarker = window != null ? marker : null;
        infoWindowView = window;
    }

    /** The marker whose info window is open, or null. */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker != null && drawn.contains(infoWindowMarker) ? infoWindowMarker : null;
    }

    /** The view shown as the open info window, or null. */
    public View getInfoWindowView() {
        return getInfoWindowMarker() != null ? infoWindowView : null;
    }

    /** The user taps the open info window. */
    public void performInfoWindowClick() {
        Marker marker = getInfoWindowMarker();
        if (marker != null && infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /** The user taps a circle; only clickable, visible circles report it. */
    public void performCircleClick(Circle circle) {
        if (drawn.contains(circle) && circle.isClickable() && circle.isVisible() && circleClickListener != null) {
            circleClickListener.onCircleClick(circle);
        }
    }

    /** The user taps a polygon; only clickable, visible polygons report it. */
    public void performPolygonClick(Polygon polygon) {
        if (drawn.contains(polygon) && polygon.isClickable() && polygon.isVisible() && polygonClickListener != null) {
            polygonClickListener.onPolygonClick(polygon);
        }
    }

    /** The user long-presses the map at a point. */
    public void performMapLongClick(LatLng point) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(point);
        }
    }

    /** A camera move has ended. */
    public void performCameraIdle() {
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }
}
