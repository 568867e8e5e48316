package com.ironsource.adunit.adapters;

import com.ironsource.adunit.AdFormat;

import org.json.JSONObject;

/**
 * The network side of an instance, which takes the provider's settings for a format.
 */
public interface AdapterProxy {

    /**
     * Applies the provider's settings for a format.
     *
     * @param format      The format.
     * @param settings    The provider's settings for it.
     * @param instanceKey The key of the instance.
     */
    void applySettings(AdFormat.Type format, JSONObject settings, String instanceKey);
}
