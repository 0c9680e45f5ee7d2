package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Google Maps SDK's CameraUpdate (Google Play services, not available here): a
 * camera move made by CameraUpdateFactory, applied by GoogleMap.moveCamera. A null zoom keeps the
 * current zoom; bounds, when set, are fitted into the map's view with the padding.
 */
public final class CameraUpdate {
    final LatLng target;
    final Float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    @Override
    public String toString() {
        return bounds != null ? "CameraUpdate(bounds " + bounds.southwest + " - " + bounds.northeast + ", padding " + padding + ")"
                : "CameraUpdate(" + target + ", zoom " + zoom + ")";
    }
}
