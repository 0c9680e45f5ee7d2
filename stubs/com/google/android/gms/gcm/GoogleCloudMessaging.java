package com.google.android.gms.gcm;

import android.content.Context;

/**
 * Stand-in for Play services' GoogleCloudMessaging (legacy GCM, Google Play services is not
 * available here). The login screen only fetches the instance; tokens come from the
 * FirebaseMessaging stand-in.
 */
public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }
}
