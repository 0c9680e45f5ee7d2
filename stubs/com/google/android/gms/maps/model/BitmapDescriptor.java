package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the Google Maps SDK's BitmapDescriptor (Google Play services, not available here):
 * a marker image, given as a drawable resource, a bitmap or a default marker's hue. Made by
 * BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;
    private final float hue;

    BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.hue = hue;
    }

    /** The drawable resource id, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** The bitmap, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The default marker's hue, or -1 when this is not a default marker. */
    public float getHue() {
        return hue;
    }
}
