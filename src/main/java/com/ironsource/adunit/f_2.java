package com.ironsource.adunit;

import android.app.Activity;

import com.ironsource.d.f.m;
import com.ironsource.d.f.r;
import com.ironsource.d.f.x;

/**
 * The SDK's entry point; scrambled names are kept as the app calls them. Skeleton.
 */
public class f_2 {

    /** The ad units init can start. */
    public enum a_2 {
        REWARDED_VIDEO, INTERSTITIAL, OFFERWALL
    }

    /** onResume(activity) */
    public static void a(Activity activity) {
    }

    public static void b() {
    }

    /** Sets the interstitial listener */
    public static void a(m listener) {
    }

    /** Sets the rewarded video listener */
    public static void a(x listener) {
    }

    /** Sets the offerwall listener */
    public static void a(r listener) {
    }

    /** init(activity, appKey, adUnits) */
    public static void a(Activity activity, String appKey, a_2... adUnits) {
    }

    /** Whether a rewarded video is available */
    public static boolean a() {
        return false;
    }

    /** Shows a rewarded video at the placement */
    public static void a(String placement) {
    }

    /** Whether an interstitial is ready */
    public static boolean c() {
        return false;
    }

    /** Shows an interstitial at the placement */
    public static void b(String placement) {
    }

    /** Whether the offerwall is available */
    public static boolean d() {
        return false;
    }

    /** Shows the offerwall at the placement */
    public static void c(String placement) {
    }
}
