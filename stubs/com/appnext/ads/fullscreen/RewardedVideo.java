package com.appnext.ads.fullscreen;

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
import com.appnext.core.callbacks.OnVideoEnded;

/**
 * Stand-in for Appnext's rewarded video ad (ad service). It loads at once when the device is
 * online and, shown, plays until a run or test closes it with {@link #close()}; callbacks come
 * on the main looper.
 */
public class RewardedVideo {

    private static RewardedVideo showing;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private boolean loaded;
    private OnAdLoaded onAdLoaded;
    private OnAdOpened onAdOpened;
    private OnAdClosed onAdClosed;
    private OnAdError onAdError;
    private OnVideoEnded onVideoEnded;

    public RewardedVideo(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** The video on screen, or null */
    public static RewardedVideo showing() {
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

    /** The user watches the video to its end and closes it */
    public void close() {
        showing = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onVideoEnded != null) {
                    onVideoEnded.videoEnded();
                }
                if (onAdClosed != null) {
                    onAdClosed.onAdClosed();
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

    /** A video has nothing to tap in this stand-in, so this callback is never called */
    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void setOnVideoEndedCallback(OnVideoEnded callback) {
        onVideoEnded = callback;
    }

    /** The app sets no reward amount, so there is none */
    public String getRewardsAmountRewarded() {
        return null;
    }
}
