package com.adcolony.sdk;

import android.app.Activity;

/** Stand-in for AdColony's entry point (ad service); skeleton. */
public class a_2 {

    /** Configures with app options */
    public static boolean a(Activity activity, c_2 options, String appId, String... zoneIds) {
        return false;
    }

    /** Configures */
    public static boolean a(Activity activity, String appId, String... zoneIds) {
        return false;
    }

    /** Requests an interstitial for a zone */
    public static boolean a(String zoneId, h listener, b_2 adOptions) {
        return false;
    }
}
