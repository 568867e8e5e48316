package com.adcolony.sdk;

/** Stand-in for AdColony's app options (ad service); skeleton. */
public class c_2 {

    /** Sets the user id */
    public c_2 a(String userId) {
        return this;
    }
}
