package com.ironsource.adapters.supersonicads;

import com.ironsource.adapters.StandInAdapter;

/**
 * Stand-in for ironSource's SupersonicAds adapter and the SupersonicAds network behind it (see StandInAdapter).
 */
public class SupersonicAdsAdapter extends StandInAdapter {

    private SupersonicAdsAdapter(String instanceKey, String requestUrl) {
        super(instanceKey, requestUrl);
    }

    public static SupersonicAdsAdapter startAdapter(String instanceKey, String requestUrl) {
        return new SupersonicAdsAdapter(instanceKey, requestUrl);
    }

    @Override
    public String getSdkVersion() {
        return "SupersonicAds 1.0";
    }
}
