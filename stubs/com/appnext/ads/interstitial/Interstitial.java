package com.appnext.ads.interstitial;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

/**
 * Stand-in for Appnext's interstitial ad (ad service). It loads at once when the device is
 * online and, shown, stays until a run or test taps it with {@link #click()}; callbacks come
 * on the main looper.
 */
public class Interstitial {

    private static Interstitial showing;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private boolean loaded;
    private OnAdLoaded onAdLoaded;
    private OnAdOpened onAdOpened;
    private OnAdClicked onAdClicked;
    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** The interstitial on screen, or null */
    public static Interstitial showing() {
        return showing;
    }

    public void loadAd() {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        loaded = network != null && network.isConnected();
        main.post(new Runnable() {
            @Override
            public void run() {
                if (loaded && onAdLoaded != null) {
                    onAdLoaded.adLoaded(placementId);
                } else if (!loaded && onAdError != null) {
                    onAdError.adError("Connection Error");
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        showing = this;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onAdOpened != null) {
                    onAdOpened.adOpened();
                }
            }
        });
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

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        onAdOpened = callback;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
        onAdClicked = callback;
    }

    /** Nothing closes the ad in this stand-in, so this callback is never called */
    public void setOnAdClosedCallback(OnAdClosed callback) {
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }
}
