package com.google.android.gms.common.api;

/** Stand-in for Google Play services' status of a call (sign-in service): code 0 when it succeeded, 1 when not. */
public class Status {

    private final int code;

    public Status(int code) {
        this.code = code;
    }

    public int getStatusCode() {
        return code;
    }
}
