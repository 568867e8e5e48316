package com.adcolony.sdk;

/** Stand-in for AdColony's app options (ad service; c_2 is its scrambled name). */
public class c_2 {

    /** Sets the user id (the stand-in keeps none) */
    public c_2 a(String userId) {
        return this;
    }
}
