package com.appnext.appnextsdk.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Stand-in for Appnext's native ads API (ad service). loadAds answers on the main looper with as
 * many ads as the request counts, each with a title and an image URL on the stand-in server
 * (the "earncash.server" setting, else the port PointsServer.main takes by default).
 */
public class AppnextAPI {

    public interface AppnextAdListener {
        void onAdsLoaded(ArrayList<AppnextAd> ads);

        void onError(String error);
    }

    private AppnextAdListener listener;

    public AppnextAPI(Context context, String placementId) {
    }

    public void setAdListener(AppnextAdListener listener) {
        this.listener = listener;
    }

    /** The stand-in serves one kind of ad, so the creative type is not kept. */
    public void setCreativeType(String creativeType) {
    }

    public void loadAds(final AppnextAdRequest request) {
        final String server = System.getProperty("earncash.server", "http://127.0.0.1:8089");
        // Always answers with ads, even offline; onError is never called, unlike Appnext's, which
        // reports failures.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppnextAd> ads = new ArrayList<AppnextAd>();
                for (int i = 1; i <= request.count; i++) {
                    ads.add(new AppnextAd("Ad " + i, server + "/appnext/ad" + i + ".png"));
                }
                listener.onAdsLoaded(ads);
            }
        });
    }

    /** Reports a tap on an ad; the stand-in only logs it. */
    public void reportClick(AppnextAd ad) {
        Log.d("AppnextAPI", "clicked " + ad.getTitle());
    }
}
