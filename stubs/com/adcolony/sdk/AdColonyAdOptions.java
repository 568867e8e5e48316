package com.adcolony.sdk;

/** Stand-in for AdColony's ad request options (ad service). */
public class AdColonyAdOptions {

    /** Sets the user metadata (the stand-in targets no one, so it keeps none) */
    public AdColonyAdOptions setUserMetadata(AdColonyUserMetadata userMetadata) {
        return this;
    }
}
