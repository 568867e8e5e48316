package com.ironsource.d.f;

import com.ironsource.d.d.b_2;

/** The rewarded video listener. */
public interface x {

    /** onRewardedVideoAdOpened */
    void r_();

    /** onRewardedVideoAvailabilityChanged */
    void b(boolean available);

    /** onRewardedVideoAdShowFailed */
    void d(b_2 error);
}
