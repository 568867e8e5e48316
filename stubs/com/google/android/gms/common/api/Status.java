package com.google.android.gms.common.api;

/** Stand-in for Google Play services' status of a call (sign-in service); skeleton. */
public class Status {

    /** getStatusCode */
    public int d() {
        return 0;
    }
}
