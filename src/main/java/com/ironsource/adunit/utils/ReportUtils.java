package com.ironsource.adunit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ironsource.adunit.AdFormat;
import com.ironsource.adunit.AdInstance;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What reports and requests to ironSource's servers are made of. When the system property
 * "ironsource.server" names a server (for example http://127.0.0.1:8089), every request goes to it
 * instead of the host in its URL.
 */
public class ReportUtils {

    private static final String SDK_VERSION = "6.7.9";

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Returns the URL with scheme, host and port of the "ironsource.server" setting, if set.
     */
    public static String serverUrl(String url) {
        // Read on every call, so setting the property at runtime steers every later request.
        String server = System.getProperty("ironsource.server");
        if (server == null) {
            return url;
        }
        try {
            URL from = new URL(url);
            // getFile keeps the path and query. Trailing slashes on the server are trimmed so the
            // join has a single slash, e.g. "/sdk/events" after the port.
            return server.replaceAll("/+$", "") + from.getFile();
        } catch (Exception e) {
            // A URL that cannot be parsed is returned unchanged.
            return url;
        }
    }

    /**
     * Returns the event data about an instance: provider, ad unit, versions and whether premium.
     */
    public static JSONObject getProviderData(AdInstance adapter, AdFormat.Type format) {
        JSONObject data = new JSONObject();
        try {
            data.put("provider", adapter.getName());
            data.put("adUnit", format);
            data.put("providerAdapterVersion", adapter.getAdapterVersion());
            data.put("providerSDKVersion", adapter.getSdkVersion());
            data.put("isPremium", adapter.isPremium());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns the event data about the mediation itself.
     */
    public static JSONObject getMediationData() {
        JSONObject data = new JSONObject();
        try {
            data.put("provider", "Mediation");
            data.put("isMediation", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // A null context, a missing service or no active network all read as offline.
        return network != null && network.isConnected();
    }
}
