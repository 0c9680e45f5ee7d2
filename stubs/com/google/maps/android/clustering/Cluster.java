package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;
import java.util.Collection;

/**
 * Stand-in for android-maps-utils' Cluster (its map library, Google Play services, is not
 * available here): items a ClusterManager grouped together, at the mean of their positions.
 */
public class Cluster<T extends ClusterItem> {
    private final LatLng position;
    private final Collection<T> items;

    public Cluster(LatLng position, Collection<T> items) {
        this.position = position;
        this.items = items;
    }

    public LatLng getPosition() {
        return position;
    }

    public Collection<T> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }
}
