package com.ironsource.adunit.logging;

/**
 * An error the SDK logs and hands to the app's listeners, which know it as the SDK error.
 */
public class AdError extends IronSourceError {

    /**
     * The code and message pass unchanged to IronSourceError; ErrorFactory supplies them.
     */
    public AdError(int code, String message) {
        super(code, message);
    }
}
