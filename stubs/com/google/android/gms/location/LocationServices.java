package com.google.android.gms.location;

import android.app.Activity;

/**
 * Stand-in for Play services location's LocationServices (Google Play services is not available
 * here): hands out the FusedLocationProviderClient stand-in.
 */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
