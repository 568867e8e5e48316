/*
 * Callbacks the app implements for a rewarded video opening, its availability changing and failed
 * shows.
 */
package com.ironsource.adunit.sdk;

import com.ironsource.adunit.logging.IronSourceError;

/** The rewarded video listener. */
public interface RewardedVideoListener {

    void onRewardedVideoAdOpened();

    void onRewardedVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdShowFailed(IronSourceError error);
}
