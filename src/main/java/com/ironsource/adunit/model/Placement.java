package com.ironsource.adunit.model;

import org.json.JSONObject;

/**
 * A placement of the configuration: its ID, name and whether it is the default one.
 */
public class Placement {

    private final int placementId;
    private final String placementName;
    private final boolean isDefault;

    public Placement(JSONObject json) {
        // Missing fields default to ID 0, an empty name and not default. The json must not be
        // null.
        placementId = json.optInt("placementId");
        placementName = json.optString("placementName");
        isDefault = json.optBoolean("isDefault");
    }

    public int getPlacementId() {
        return placementId;
    }

    public String getPlacementName() {
        return placementName;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
