package com.ironsource.adapters.vungle;

import com.ironsource.adapters.StandInAdapter;

/**
 * Stand-in for ironSource's Vungle adapter and the Vungle network behind it (see StandInAdapter).
 */
public class VungleAdapter extends StandInAdapter {

    private VungleAdapter(String instanceKey, String requestUrl) {
        super(instanceKey, requestUrl);
    }

    public static VungleAdapter startAdapter(String instanceKey, String requestUrl) {
        return new VungleAdapter(instanceKey, requestUrl);
    }

    @Override
    public String getSdkVersion() {
        return "Vungle 1.0";
    }
}
