/*
 * Callbacks the app implements for interstitial failures, each given the SDK error.
 */
package com.ironsource.adunit.sdk;

import com.ironsource.adunit.logging.IronSourceError;

/** The interstitial listener. */
public interface InterstitialListener {

    void onInterstitialAdLoadFailed(IronSourceError error);

    void onInterstitialAdShowFailed(IronSourceError error);
}
