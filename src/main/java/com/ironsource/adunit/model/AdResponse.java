package com.ironsource.adunit.model;

import org.json.JSONObject;

/**
 * A provider of the mediation configuration: its adapter, whether it is premium, its settings
 * (with the impression URL under "requestUrl") and its settings per ad format.
 */
public class AdResponse {

    private final String providerName;
    private final JSONObject json;

    public AdResponse(String providerName, JSONObject json) {
        this.providerName = providerName;
        // A null json becomes an empty object, so every getter falls back to its default.
        this.json = json == null ? new JSONObject() : json;
    }

    public String getProviderName() {
        return providerName;
    }

    /**
     * Returns the adapter that serves the provider, the provider name when none is given.
     */
    public String getAdapterName() {
        // Example: provider "A" without "adapterName" is served by adapter "A".
        return json.optString("adapterName", providerName);
    }

    public boolean isPremium() {
        return json.optBoolean("premium");
    }

    /**
     * Returns the ad format the provider names, or {@code null}.
     */
    public String getAdFormat() {
        // The null fallback makes a missing key return null rather than an empty string.
        return json.optString("adFormat", null);
    }

    /**
     * Returns the provider's ad ID, or {@code null}.
     */
    public String getAdId() {
        return json.optString("adId", null);
    }

    public JSONObject getSettings() {
        JSONObject settings = json.optJSONObject("settings");
        // Never null; missing settings yield a new empty object.
        return settings == null ? new JSONObject() : settings;
    }

    /**
     * Returns the load settings for an instance of the provider.
     */
    public InstanceConfig getLoadConfig() {
        // Each call returns a new, empty config.
        return new InstanceConfig();
    }

    /**
     * Returns the provider's rewarded video settings, or {@code null}.
     */
    public JSONObject getRewardedVideoSettings() {
        // Null when the key is missing or is not an object.
        return json.optJSONObject("rewardedVideo");
    }

    /**
     * Returns the provider's interstitial settings, or {@code null}.
     */
    public JSONObject getInterstitialSettings() {
        return json.optJSONObject("interstitial");
    }

    /**
     * Returns the provider's banner settings, or {@code null}.
     */
    public JSONObject getBannerSettings() {
        return json.optJSONObject("banner");
    }
}
