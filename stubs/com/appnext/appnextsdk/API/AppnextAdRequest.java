package com.appnext.appnextsdk.API;

/** Stand-in for Appnext's native ads request (ad service): how many ads to load. */
public class AppnextAdRequest {

    int count;

    public AppnextAdRequest setCount(int count) {
        this.count = count;
        return this;
    }
}
