package com.ironsource.adunit.utils;

import android.content.Context;

import com.ironsource.adunit.model.Placement;

/**
 * Small helpers for the ad units.
 */
public class AdUtils {

    /**
     * Stores the placement of the rewarded video being shown, under "rewardedVideoPlacement" in
     * the "ironSource" preferences. A {@code null} placement is not stored.
     */
    public static void storePlacement(Context context, Placement placement) {
        // A null context or placement leaves any stored name untouched. apply writes in the
        // background, but reads straight after already see the new name.
        if (context != null && placement != null) {
            context.getSharedPreferences("ironSource", Context.MODE_PRIVATE).edit()
                    .putString("rewardedVideoPlacement", placement.getPlacementName()).apply();
        }
    }
}
