package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AdColony's entry point (ad service). A request is
 * answered on the main looper: filled with an interstitial when the device is online, not
 * filled when it is offline.
 */
public class AdColony {

    private static Context context;

    /** Configures with app options (the stand-in keeps none) */
    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        return configure(activity, appId, zoneIds);
    }

    /** Configures */
    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        context = activity.getApplicationContext();
        return true;
    }

    /** Requests an interstitial for a zone */
    public static boolean requestInterstitial(String zoneId, final AdColonyInterstitialListener listener, AdColonyAdOptions adOptions) {
        // Zone id and options play no part, unlike AdColony's; only being online decides fill.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        final boolean filled = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    listener.onRequestFilled(new AdColonyInterstitial(listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone());
                }
            }
        });
        return true;
    }
}
