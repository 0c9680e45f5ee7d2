package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Play services location's FusedLocationProviderClient (Google Play services is not
 * available here). getLastLocation answers from the platform LocationManager: the newer of the
 * GPS and network providers' last known locations, or null when neither has one. It fails with
 * the SecurityException when the app lacks the location permission.
 */
public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Location> getLastLocation() {
        Task<Location> task = new Task<>();
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (gps == null || (network != null && network.getTime() > gps.getTime())) {
                task.setResult(network);
            } else {
                task.setResult(gps);
            }
        } catch (SecurityException e) {
            task.setException(e);
        }
        return task;
    }
}
