/*
 * Loads each listed network's adapter class by name, then checks two permissions, writing one log
 * line per check; a missing item is logged at warning level and never thrown.
 */
package com.ironsource.adunit.integration;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

/** The integration check: logs whether each network's adapter and the permissions the SDK needs are in the app. */
public class IntegrationHelper {

    private static final String TAG = "IntegrationHelper";
    private static final String[] NETWORKS = {"SupersonicAds", "AppLovin", "UnityAds", "Vungle"};

    public static void validateIntegration(Activity activity) {
        for (String network : NETWORKS) {
            try {
                // The package is the lowercased network name, so "UnityAds" gives
                // com.ironsource.adapters.unityads.UnityAdsAdapter.
                Class.forName("com.ironsource.adapters." + network.toLowerCase() + "." + network + "Adapter");
                Log.i(TAG, network + " Adapter - VERIFIED");
            } catch (ClassNotFoundException e) {
                Log.w(TAG, network + " Adapter - MISSING");
            }
        }
        for (String permission : new String[]{"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"}) {
            // A permission counts as held when either the calling process or the app itself has
            // it.
            boolean granted = activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            Log.println(granted ? Log.INFO : Log.WARN, TAG, permission + (granted ? " - VERIFIED" : " - MISSING"));
        }
    }
}
