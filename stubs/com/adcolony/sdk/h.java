package com.adcolony.sdk;

/** Stand-in for AdColony's interstitial listener (ad service; h is its scrambled name). */
public abstract class h {

    /** The request was filled */
    public abstract void a(g ad);

    /** The request was not filled */
    public void a(n zone) {
    }

    /** The ad opened */
    public void b(g ad) {
    }

    /** The ad is expiring */
    public void d(g ad) {
    }
}
