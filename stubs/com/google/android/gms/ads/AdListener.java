package com.google.android.gms.ads;

/** Stand-in for Google's banner ad listener (ad service); the app overrides the events it wants. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
