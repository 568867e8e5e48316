package com.ironsource.adunit.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ironsource.adunit.listeners.NetworkStateListener;

/**
 * The network state tracker: while tracking is on, connectivity changes reach the ad unit the SDK
 * attached.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private static final NetworkStateReceiver instance = new NetworkStateReceiver();

    private boolean enabled;
    private Context context;
    private NetworkStateListener listener;
    /**
     * Mirrors whether this receiver is currently registered with context.
     */
    private boolean registered;

    /** The shared instance */
    public static NetworkStateReceiver getInstance() {
        return instance;
    }

    public synchronized void shouldTrackNetworkState(boolean enabled) {
        this.enabled = enabled;
        update();
    }

    /**
     * Attaches the ad unit to tell, and the context to listen in.
     *
     * @param context  Any context of the app.
     * @param listener The ad unit.
     */
    public synchronized void attach(Context context, NetworkStateListener listener) {
        this.listener = listener;
        // The application context keeps no activity alive. A different context counts as
        // unregistered, so update registers with it.
        if (this.context != context.getApplicationContext()) {
            this.context = context.getApplicationContext();
            registered = false;
        }
        update();
    }

    private void update() {
        // It acts only on a change, so repeated calls never register twice. Without a context, the
        // change waits for attach.
        if (context != null && enabled != registered) {
            if (enabled) {
                context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            } else {
                context.unregisterReceiver(this);
            }
            registered = enabled;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // CONNECTIVITY_ACTION is sticky, so this runs right after registering with the current
        // state. listener must be attached by then.
        listener.onNetworkAvailabilityChanged(ReportUtils.isNetworkConnected(context));
    }
}
