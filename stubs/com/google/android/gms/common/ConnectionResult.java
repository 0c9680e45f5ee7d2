package com.google.android.gms.common;

/**
 * Stand-in for Play services base's ConnectionResult (Google Play services is not available
 * here): the outcome of connecting to Play services; only the success code is used.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
}
