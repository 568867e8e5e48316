package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.Ad;

/**
 * Stand-in for Appnext's interstitial ad (ad service). Shown, it stays until a run or test taps
 * it with {@link #click()}; nothing closes it.
 */
public class Interstitial extends Ad {

    private static Interstitial showing;

    public Interstitial(Context context, String placementId) {
        super(context, placementId);
    }

    /** The interstitial on screen, or null */
    public static Interstitial showing() {
        return showing;
    }

    @Override
    public void showAd() {
        showing = this;
        super.showAd();
    }

    /** The user taps the ad */
    public void click() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onAdClicked != null) {
                    onAdClicked.adClicked();
                }
            }
        });
    }
}
