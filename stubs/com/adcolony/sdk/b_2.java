package com.adcolony.sdk;

/** Stand-in for AdColony's ad request options (ad service); skeleton. */
public class b_2 {

    /** Sets the user metadata */
    public b_2 a(m userMetadata) {
        return this;
    }
}
