package com.ironsource.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.adunit.AdFormat;
import com.ironsource.adunit.AdInstance;
import com.ironsource.adunit.AdapterRegistry;
import com.ironsource.adunit.adapters.AdapterProxy;
import com.ironsource.adunit.logging.AdError;
import com.ironsource.adunit.model.AdResponse;

import org.json.JSONObject;

/**
 * Stand-in for an ad network behind ironSource's mediation, the common part of the network adapter
 * stand-ins in this package. It loads and shows on the main looper: a load fills while fill is on,
 * a show puts the ad on screen (showing) until close() is called, as a run or test does for the
 * user, and then loads again; an offerwall without fill fails to show and becomes unavailable. Its priority, session cap and videos per iteration are its provider's
 * "priority", "maxAdsPerSession" and "maxAdsPerIteration" settings in the SDK's configuration.
 */
public abstract class StandInAdapter extends AdInstance implements AdapterProxy {

    private final Handler main = new Handler(Looper.getMainLooper());
    /** Whether the network has ads to fill requests with. */
    public boolean fill = true;
    /** The placement of the ad on screen, or null. */
    public String showing;
    private boolean rewardedVideo, interstitial, rewardedVideoLoaded, interstitialLoaded, offerwallAvailable;

    protected StandInAdapter(String instanceKey, String requestUrl) {
        super(instanceKey, requestUrl);
    }

    /** Closes the ad on screen; the network then loads again. */
    public void close() {
        showing = null;
        if (rewardedVideo && !rewardedVideoLoaded) {
            loadRewardedVideo();
        }
        if (interstitial && !interstitialLoaded) {
            loadInterstitial();
        }
    }

    private void loadRewardedVideo() {
        main.post(() -> {
            rewardedVideoLoaded = fill;
            listener.onAdapterAvailabilityChanged(fill, this);
        });
    }

    private void loadInterstitial() {
        main.post(() -> {
            interstitialLoaded = fill;
            if (!fill) {
                callback.onInterstitialLoadFailed(new AdError(509, getName() + ": no fill"));
            }
        });
    }

    private void show(String placement) {
        // Only records the placement: no ad opens and no open, reward or close event is sent,
        // unlike a real network's show.
        main.post(() -> showing = placement);
    }

    @Override
    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        rewardedVideo = true;
        loadRewardedVideo();
    }

    @Override
    public boolean isRewardedVideoAvailable() {
        return rewardedVideoLoaded;
    }

    @Override
    public void showRewardedVideo(String placement) {
        rewardedVideoLoaded = false;
        show(placement);
        main.post(() -> listener.onAdapterAvailabilityChanged(false, this));
    }

    @Override
    public void initInterstitial(Activity activity) {
        interstitial = true;
        loadInterstitial();
    }

    @Override
    public boolean isInterstitialReady() {
        return interstitialLoaded;
    }

    @Override
    public void showInterstitial(String placement) {
        interstitialLoaded = false;
        show(placement);
    }

    @Override
    public void initOfferwall(Activity activity) {
        main.post(() -> {
            offerwallAvailable = fill;
            callback.onOfferwallAvailable(fill);
        });
    }

    @Override
    public boolean isOfferwallAvailable() {
        return offerwallAvailable;
    }

    @Override
    public void showOfferwall(String placement) {
        if (fill) {
            show(placement);
        } else {
            offerwallAvailable = false;
            callback.onOfferwallShowFailed(new AdError(524, getName() + ": offerwall has no offers"));
            callback.onOfferwallAvailable(false);
        }
    }

    private JSONObject settings() {
        AdResponse provider = AdapterRegistry.getInstance().getMediationConfig().getProviders().getProvider(getName());
        return provider == null ? new JSONObject() : provider.getSettings();
    }

    @Override
    public int getProviderPriority() {
        return settings().optInt("priority");
    }

    @Override
    public int getMaxAdsPerSession(AdFormat.Type format) {
        return settings().optInt("maxAdsPerSession", 99);
    }

    @Override
    public int getMaxVideosPerIteration() {
        return settings().optInt("maxAdsPerIteration", 1);
    }

    @Override
    public int getMaxRetries() {
        return 0;
    }

    @Override
    public String getAdapterVersion() {
        return "4.1.0";
    }

    @Override
    protected AdapterProxy getAdapter() {
        return this;
    }

    @Override
    public void applySettings(AdFormat.Type format, JSONObject settings, String instanceKey) {
        // The stand-in network needs none of the provider's per-format settings.
    }
}
