package com.ironsource.adunit.listeners;

import com.ironsource.adunit.AdInstance;

/**
 * Hears an instance's rewarded video availability.
 */
public interface AvailabilityListener {

    /**
     * Called when an instance has, or no longer has, a rewarded video to show.
     *
     * @param available Whether it can show.
     * @param adapter   The instance.
     */
    void onAdapterAvailabilityChanged(boolean available, AdInstance adapter);
}
