package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for AdColony's interstitial (ad service). */
public class AdColonyInterstitial {

    private final AdColonyInterstitialListener listener;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    /** Shows it; its listener hears it open on the main looper */
    public boolean show() {
        // Nothing appears on screen; only onOpened follows, never a close.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
            }
        });
        return true;
    }

    /** Whether it expired: a stand-in ad does not */
    public boolean isExpired() {
        return false;
    }
}
