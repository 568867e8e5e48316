package com.ironsource.adunit.model;

import com.ironsource.adunit.listeners.AvailabilityListener;

/**
 * What an instance tells the manager that loads it: its availability, and a reached load limit.
 */
public interface LoadListener extends AvailabilityListener {

    /**
     * Called when an instance may load no more ads.
     *
     * @param providerPriority The priority of the instance's provider.
     */
    void onLoadLimitReached(int providerPriority);
}
