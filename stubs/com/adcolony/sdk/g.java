package com.adcolony.sdk;

/** Stand-in for AdColony's interstitial (ad service); skeleton. */
public class g {

    /** Shows it */
    public boolean a() {
        return false;
    }

    /** Whether it expired */
    public boolean d() {
        return false;
    }
}
