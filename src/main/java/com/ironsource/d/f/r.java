package com.ironsource.d.f;

import com.ironsource.d.d.b_2;

/** The offerwall listener. */
public interface r {

    /** onOfferwallShowFailed */
    void a(b_2 error);

    /** onOfferwallAvailable */
    void a(boolean available);
}
