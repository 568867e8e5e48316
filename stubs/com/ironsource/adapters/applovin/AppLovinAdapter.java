package com.ironsource.adapters.applovin;

import com.ironsource.adapters.StandInAdapter;

/**
 * Stand-in for ironSource's AppLovin adapter and the AppLovin network behind it (see StandInAdapter).
 */
public class AppLovinAdapter extends StandInAdapter {

    private AppLovinAdapter(String instanceKey, String requestUrl) {
        super(instanceKey, requestUrl);
    }

    public static AppLovinAdapter startAdapter(String instanceKey, String requestUrl) {
        return new AppLovinAdapter(instanceKey, requestUrl);
    }

    @Override
    public String getSdkVersion() {
        return "AppLovin 1.0";
    }
}
