package com.google.android.gms.common;

/** Stand-in for Google Play services' connection result (sign-in service): the stand-in never fails to connect. */
public class ConnectionResult {
}
