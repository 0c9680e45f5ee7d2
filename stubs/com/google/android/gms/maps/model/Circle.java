package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for the Google Maps SDK's Circle (Google Play services, not available here): a circle
 * drawn on a GoogleMap stand-in until remove() or clear().
 */
public final class Circle {
    private final List<Object> drawn;
    private LatLng center;
    private final double radius;
    private final int strokeColor;
    private final float strokeWidth;
    private final int fillColor;
    private final boolean clickable;
    private final boolean visible;
    private Object tag;

    /** Called by the GoogleMap stand-in; drawn is the map's list of drawn shapes. */
    public Circle(CircleOptions options, List<Object> drawn) {
        this.drawn = drawn;
        center = options.center;
        radius = options.radius;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth;
        fillColor = options.fillColor;
        clickable = options.clickable;
        visible = options.visible;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isVisible() {
        return visible;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        drawn.remove(this);
    }
}
