package com.appnext.appnextsdk.API;

/** Stand-in for Appnext's native ads request (ad service); skeleton. */
public class AppnextAdRequest {

    public AppnextAdRequest setCount(int count) {
        return this;
    }
}
