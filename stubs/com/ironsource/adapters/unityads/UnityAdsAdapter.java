package com.ironsource.adapters.unityads;

import com.ironsource.adapters.StandInAdapter;

/**
 * Stand-in for ironSource's UnityAds adapter and the UnityAds network behind it (see StandInAdapter).
 */
public class UnityAdsAdapter extends StandInAdapter {

    private UnityAdsAdapter(String instanceKey, String requestUrl) {
        super(instanceKey, requestUrl);
    }

    public static UnityAdsAdapter startAdapter(String instanceKey, String requestUrl) {
        return new UnityAdsAdapter(instanceKey, requestUrl);
    }

    @Override
    public String getSdkVersion() {
        return "UnityAds 1.0";
    }
}
