package com.google.maps.android.clustering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for android-maps-utils' ClusterManager (its map library, Google Play services, is not
 * available here). cluster() groups the items on a grid of 100 dp cells at the map's current zoom
 * (Web Mercator, 256 dp per world at zoom 0) and hands the groups to the renderer, which draws
 * them; as in the library, the drawing happens afterwards, posted to the main looper.
 * onCameraIdle() clusters again when the zoom has changed since the last time.
 */
public class ClusterManager<T extends ClusterItem> {
    private static final double CELL_DP = 100;

    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean renderPending;
    private float clusteredZoom = -1;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        renderer = new DefaultClusterRenderer<T>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    public void cluster() {
        if (renderPending) {
            return;
        }
        renderPending = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                renderPending = false;
                clusteredZoom = map.getCameraPosition().zoom;
                renderer.onClustersChanged(group(clusteredZoom));
            }
        });
    }

    public void onCameraIdle() {
        if (map.getCameraPosition().zoom != clusteredZoom) {
            cluster();
        }
    }

    private List<Cluster<T>> group(float zoom) {
        double cells = 256 * Math.pow(2, zoom) / CELL_DP;
        Map<String, List<T>> byCell = new LinkedHashMap<>();
        for (T item : items) {
            LatLng p = item.getPosition();
            double sin = Math.sin(Math.toRadians(p.latitude));
            double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
            double x = (p.longitude + 180) / 360;
            String cell = (long) Math.floor(x * cells) + ":" + (long) Math.floor(y * cells);
            List<T> inCell = byCell.get(cell);
            if (inCell == null) {
                inCell = new ArrayList<>();
                byCell.put(cell, inCell);
            }
            inCell.add(item);
        }
        List<Cluster<T>> clusters = new ArrayList<>();
        for (List<T> inCell : byCell.values()) {
            double lat = 0;
            double lng = 0;
            for (T item : inCell) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            clusters.add(new Cluster<T>(new LatLng(lat / inCell.size(), lng / inCell.size()), inCell));
        }
        return clusters;
    }
}
