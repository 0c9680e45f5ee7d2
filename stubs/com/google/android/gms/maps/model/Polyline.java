package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps SDK's Polyline (Google Play services, not available here): a line
 * drawn on a GoogleMap stand-in until remove() or clear().
 */
public final class Polyline {
    private final List<Object> drawn;
    private final List<LatLng> points;
    private final int color;
    private final float width;

    /** Called by the GoogleMap stand-in; drawn is the map's list of drawn shapes. */
    public Polyline(PolylineOptions options, List<Object> drawn) {
        this.drawn = drawn;
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        drawn.remove(this);
    }
}
