package com.google.android.gms.common.api;

/** Stand-in for Google Play services' pending result (sign-in service): a result known when it is made. */
public class OptionalPendingResult<R> {

    private final R result;
    private final boolean done;

    public OptionalPendingResult(R result, boolean done) {
        this.result = result;
        this.done = done;
    }

    public boolean isDone() {
        return done;
    }

    public R get() {
        return result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        // Calls back at once, not posted as Google's is.
        callback.onResult(result);
    }
}
