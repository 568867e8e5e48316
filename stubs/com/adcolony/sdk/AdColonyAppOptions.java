package com.adcolony.sdk;

/** Stand-in for AdColony's app options (ad service). */
public class AdColonyAppOptions {

    /** Sets the user id (the stand-in keeps none) */
    public AdColonyAppOptions setUserID(String userId) {
        return this;
    }
}
