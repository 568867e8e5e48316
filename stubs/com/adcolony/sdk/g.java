package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for AdColony's interstitial (ad service; g is its scrambled name). */
public class g {

    private final h listener;

    g(h listener) {
        this.listener = listener;
    }

    /** Shows it; its listener hears it open on the main looper */
    public boolean a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.b(g.this);
            }
        });
        return true;
    }

    /** Whether it expired: a stand-in ad does not */
    public boolean d() {
        return false;
    }
}
