package com.appnext.core.callbacks;

/** Stand-in for an Appnext ad callback (ad service). */
public interface OnAdLoaded {
    void adLoaded(String bannerId);
}
