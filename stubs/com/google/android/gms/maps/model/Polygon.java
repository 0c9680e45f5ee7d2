/*
 * In this stub the constructor copies only the points from PolygonOptions; fill, stroke,
 * visibility and clickability start at the field defaults until their setters are called.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps SDK's Polygon (Google Play services, not available here): a
 * polygon drawn on a GoogleMap stand-in until clear().
 */
public final class Polygon {
    private final List<LatLng> points;
    private int fillColor;
    private int strokeColor = 0xff000000;
    private float strokeWidth = 10;
    private boolean visible = true;
    private boolean clickable;
    private Object tag;

    /** Called by the GoogleMap stand-in. */
    public Polygon(PolygonOptions options) {
        points = new ArrayList<>(options.points);
    }

    /**
     * Gives back the stub's own list, so changing it changes this polygon's points; the Maps SDK
     * returns a copy that does not.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
