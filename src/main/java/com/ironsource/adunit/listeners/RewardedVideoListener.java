package com.ironsource.adunit.listeners;

import com.ironsource.adunit.logging.AdError;

/**
 * Hears what the rewarded video manager tells the app.
 */
public interface RewardedVideoListener {

    /**
     * Manager-level availability; AvailabilityListener is the per-instance one.
     */
    void onAvailabilityChanged(boolean available);

    void onShowFailed(AdError error);
}
