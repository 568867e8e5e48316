package com.adcolony.sdk;

/** Stand-in for AdColony's ad request options (ad service; b_2 is its scrambled name). */
public class b_2 {

    /** Sets the user metadata (the stand-in targets no one, so it keeps none) */
    public b_2 a(m userMetadata) {
        return this;
    }
}
