package com.ironsource.d.f;

import com.ironsource.d.d.b_2;

/** The interstitial listener. */
public interface m {

    /** onInterstitialAdLoadFailed */
    void b(b_2 error);

    /** onInterstitialAdShowFailed */
    void c(b_2 error);
}
