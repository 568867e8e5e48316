package com.google.android.gms.common.api;

/** Stand-in for Google Play services' pending result (sign-in service); skeleton. */
public class OptionalPendingResult<R> {

    /** isDone */
    public boolean a() {
        return false;
    }

    /** get */
    public R b() {
        return null;
    }

    public void setResultCallback(ResultCallback<R> callback) {
    }
}
