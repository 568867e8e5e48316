package com.ironsource.adunit.logging;

import com.ironsource.d.d.b_2;

/**
 * An error the SDK logs and hands to the app's listeners, which know it as the SDK error.
 */
public class AdError extends b_2 {

    public AdError(int code, String message) {
        super(code, message);
    }
}
