package com.appnext.appnextsdk.API;

import android.content.Context;

import java.util.ArrayList;

/** Stand-in for Appnext's native ads API (ad service); skeleton. */
public class AppnextAPI {

    public interface AppnextAdListener {
        void onAdsLoaded(ArrayList<AppnextAd> ads);

        void onError(String error);
    }

    public AppnextAPI(Context context, String placementId) {
    }

    public void setAdListener(AppnextAdListener listener) {
    }

    public void setCreativeType(String creativeType) {
    }

    public void loadAds(AppnextAdRequest request) {
    }
}
