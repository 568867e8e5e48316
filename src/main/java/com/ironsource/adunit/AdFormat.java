package com.ironsource.adunit;

/**
 * The ad formats an instance keeps settings and counters for.
 */
public class AdFormat {

    /**
     * An ad format.
     */
    public enum Type {
        /**
         * The declared order fixes each constant's ordinal.
         */
        REWARDED_VIDEO, INTERSTITIAL, BANNER
    }
}
