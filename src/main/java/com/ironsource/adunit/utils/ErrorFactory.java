/*
 * Each error pairs a fixed code with a message that starts with the ad unit name.
 */
package com.ironsource.adunit.utils;

import com.ironsource.adunit.logging.AdError;

/**
 * Builds the SDK's errors.
 */
public class ErrorFactory {

    public static AdError buildInitFailedError(String message, String adUnit) {
        // For "timeout" and "Interstitial" this gives code 508 and "Interstitial init failed:
        // timeout".
        return new AdError(508, adUnit + " init failed: " + message);
    }

    public static AdError buildNoInternetError(String adUnit) {
        return new AdError(520, adUnit + ": no internet connection");
    }

    public static AdError buildNoAdsToShowError(String adUnit) {
        return new AdError(509, adUnit + ": no ads to show");
    }
}
