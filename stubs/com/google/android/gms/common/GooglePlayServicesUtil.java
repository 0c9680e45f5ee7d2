package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Play services base's GooglePlayServicesUtil (Google Play services is not available
 * here). These stand-ins take the place of the device's Play services, so they are present and
 * the check answers ConnectionResult.SUCCESS.
 */
public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
