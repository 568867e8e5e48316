package com.ironsource.adunit.listeners;

/**
 * Hears the device's network connection come and go.
 */
public interface NetworkStateListener {

    /**
     * True when an active network is connected, as checked on each broadcast.
     */
    void onNetworkAvailabilityChanged(boolean available);
}
