package com.ironsource.adunit.listeners;

import com.ironsource.adunit.logging.AdError;

/**
 * Hears an instance's interstitial and offerwall events.
 */
public interface Callback {

    /**
     * Failures arrive as AdError, the SDK's own error type.
     */
    void onInterstitialLoadFailed(AdError error);

    void onInterstitialShowFailed(AdError error);

    void onOfferwallAvailable(boolean available);

    void onOfferwallShowFailed(AdError error);
}
