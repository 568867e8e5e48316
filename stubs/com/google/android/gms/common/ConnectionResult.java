package com.google.android.gms.common;

/** Stand-in for Google Play services' connection result (sign-in service); skeleton. */
public class ConnectionResult {
}
