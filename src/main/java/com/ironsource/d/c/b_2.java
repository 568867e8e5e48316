package com.ironsource.d.c;

import android.app.Activity;

/** The integration check. Skeleton. */
public class b_2 {

    /** validateIntegration(activity) */
    public static void a(Activity activity) {
    }
}
