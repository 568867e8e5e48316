package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.Ad;
import com.appnext.core.callbacks.OnVideoEnded;

/**
 * Stand-in for Appnext's rewarded video ad (ad service). Shown, it plays until a run or test
 * closes it with {@link #close()} or {@link #close(boolean)}; nothing is tapped on it.
 */
public class RewardedVideo extends Ad {

    private static RewardedVideo showing;
    private OnVideoEnded onVideoEnded;

    public RewardedVideo(Context context, String placementId) {
        super(context, placementId);
    }

    /** The video on screen, or null */
    public static RewardedVideo showing() {
        return showing;
    }

    @Override
    public void showAd() {
        showing = this;
        super.showAd();
    }

    /** The user watches the video to its end and closes it */
    public void close() {
        close(true);
    }

    /** The user closes the video, after watching it to its end or before */
    public void close(final boolean watchedToEnd) {
        showing = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (watchedToEnd && onVideoEnded != null) {
                    onVideoEnded.videoEnded();
                }
                if (onAdClosed != null) {
                    onAdClosed.onAdClosed();
                }
            }
        });
    }

    public void setOnVideoEndedCallback(OnVideoEnded callback) {
        onVideoEnded = callback;
    }

    /** The app sets no reward amount, so there is none */
    public String getRewardsAmountRewarded() {
        return null;
    }
}
