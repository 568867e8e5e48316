package com.adcolony.sdk;

/** Stand-in for AdColony's interstitial listener (ad service). */
public abstract class AdColonyInterstitialListener {

    /** The request was filled */
    public abstract void onRequestFilled(AdColonyInterstitial ad);

    /** The request was not filled */
    public void onRequestNotFilled(AdColonyZone zone) {
    }

    /** The ad opened */
    public void onOpened(AdColonyInterstitial ad) {
    }

    /** The ad is expiring */
    public void onExpiring(AdColonyInterstitial ad) {
    }
}
