/*
 * Coordinates the ad units through static state. init runs once per application context: it clears
 * any earlier units and fetches the mediation configuration on a daemon thread. Back on the main
 * thread it builds the rewarded video manager, attaches it to the network tracker, and starts the
 * interstitial and offerwall adapters in the configured provider order, giving each the shared
 * callback. Availability and show calls go to the manager or walk the adapter lists in order. When
 * nothing is ready, a no-ads error goes through the same callback. Events are posted to the main
 * thread and dropped while no listener is set.
 */
package com.ironsource.adunit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.adunit.listeners.Callback;
import com.ironsource.adunit.logging.AdError;
import com.ironsource.adunit.sdk.InterstitialListener;
import com.ironsource.adunit.sdk.OfferwallListener;
import com.ironsource.adunit.sdk.RewardedVideoListener;
import com.ironsource.adunit.utils.ErrorFactory;
import com.ironsource.adunit.utils.NetworkStateReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's entry point. Init fetches the app key's mediation configuration in the background,
 * then on the main thread starts a {@link RewardedVideoManager} for rewarded video and the
 * configured adapters of the interstitial and offerwall. Listener calls reach the app on the main
 * thread.
 */
public class IronSource {

    /** The ad units init can start. */
    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, OFFERWALL
    }

    /**
     * Carries listener calls and the setup after the fetch onto the main looper.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());
    /** The application init ran for: init runs once per application. */
    private static Context application;
    /**
     * Set by init and by onResume. The setup after the fetch reads it at that point, so an
     * activity resumed during the fetch is the one the units start in.
     */
    private static Activity activity;
    private static RewardedVideoManager rewardedVideo;
    /**
     * Kept in the configured provider order. The show methods rely on this order to pick the first
     * ready adapter.
     */
    private static final List<AdInstance> interstitials = new ArrayList<>();
    private static final List<AdInstance> offerwalls = new ArrayList<>();
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static OfferwallListener offerwallListener;

    /** Passes the manager's news to the app's rewarded video listener. */
    private static final com.ironsource.adunit.listeners.RewardedVideoListener rewardedVideoEvents =
            new com.ironsource.adunit.listeners.RewardedVideoListener() {
        @Override
        public void onAvailabilityChanged(final boolean available) {
            main.post(() -> {
                // The listener is read when the posted task runs, so a listener removed in between
                // receives nothing.
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
                }
            });
        }

        @Override
        public void onShowFailed(final AdError error) {
            main.post(() -> {
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdShowFailed(error);
                }
            });
        }
    };

    /** Passes the interstitial and offerwall adapters' news to the app's listeners. */
    private static final Callback adapterEvents = new Callback() {
        @Override
        public void onInterstitialLoadFailed(final AdError error) {
            main.post(() -> {
                // A load failure reaches the app only when no interstitial adapter is ready, so
                // one adapter failing while another holds an ad is not reported.
                if (interstitialListener != null && !isInterstitialReady()) {
                    interstitialListener.onInterstitialAdLoadFailed(error);
                }
            });
        }

        @Override
        public void onInterstitialShowFailed(final AdError error) {
            main.post(() -> {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdShowFailed(error);
                }
            });
        }

        @Override
        public void onOfferwallAvailable(final boolean available) {
            main.post(() -> {
                if (offerwallListener != null) {
                    offerwallListener.onOfferwallAvailable(available);
                }
            });
        }

        @Override
        public void onOfferwallShowFailed(final AdError error) {
            main.post(() -> {
                if (offerwallListener != null) {
                    offerwallListener.onOfferwallShowFailed(error);
                }
            });
        }
    };

    /** The ad units show in this activity from now on */
    public static void onResume(Activity activity) {
        // This is stored even before init finishes, so the setup after the fetch uses the activity
        // resumed most recently.
        IronSource.activity = activity;
        if (rewardedVideo != null) {
            // Only the rewarded video manager follows the new activity. Interstitial and offerwall
            // adapters keep the activity they were started with.
            rewardedVideo.setActivity(activity);
        }
    }

    public static void removeInterstitialListener() {
        interstitialListener = null;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    /**
     * Runs once per application; a failed configuration request is tried again by the next init.
     */
    public static void init(Activity activity, final String appKey, final AD_UNIT... adUnits) {
        final Context app = activity.getApplicationContext();
        // The same application context means init has already run or is still running. A second
        // call does nothing, even with another app key or other units.
        if (app == application) {
            return;
        }
        application = app;
        IronSource.activity = activity;
        // Drops the units left from an earlier application's init before the new fetch starts.
        rewardedVideo = null;
        interstitials.clear();
        offerwalls.clear();
        // The fetch runs off the main thread. Its result is posted back because the units and
        // listeners are used on the main thread.
        Thread init = new Thread(() -> {
            final MediationConfig config = MediationConfig.fetch(appKey);
            main.post(() -> {
                // A later init for another context has started in the meantime, so this older
                // result is discarded.
                if (application != app) {
                    return;
                }
                if (config == null) {
                    // Clearing the marker lets the next init call try the fetch again.
                    application = null;
                    return;
                }
                AdapterRegistry registry = AdapterRegistry.getInstance();
                // Setting the configuration empties the registry, so adapters are started fresh
                // for it.
                registry.setMediationConfig(config);
                for (AD_UNIT unit : adUnits) {
                    if (unit == AD_UNIT.REWARDED_VIDEO) {
                        RewardedVideoManager manager = new RewardedVideoManager();
                        manager.setListener(rewardedVideoEvents);
                        // Marked before attaching, so the manager counts as following network
                        // changes from the start.
                        manager.listeningNetwork = true;
                        NetworkStateReceiver.getInstance().attach(app, manager);
                        manager.initRewardedVideo(IronSource.activity, appKey, registry.getUserId());
                        rewardedVideo = manager;
                        continue;
                    }
                    boolean interstitial = unit == AD_UNIT.INTERSTITIAL;
                    // Names come in configured order. startAdapter returns the instance already
                    // registered for a name, so a provider listed for both units shares one
                    // instance.
                    for (String name : config.getProviderOrder(interstitial ? "interstitial" : "offerwall")) {
                        AdInstance adapter = registry.startAdapter(name);
                        // Unknown providers and adapters that fail to start are skipped.
                        if (adapter == null) {
                            continue;
                        }
                        adapter.setCallback(adapterEvents);
                        if (interstitial) {
                            interstitials.add(adapter);
                            adapter.initInterstitial(IronSource.activity);
                        } else {
                            offerwalls.add(adapter);
                            adapter.initOfferwall(IronSource.activity);
                        }
                    }
                }
            });
        });
        // A daemon thread, so a slow fetch does not keep the JVM from exiting.
        init.setDaemon(true);
        init.start();
    }

    public static boolean isRewardedVideoAvailable() {
        // False until the manager is created after the fetch, and again after a new init clears
        // it.
        return rewardedVideo != null && rewardedVideo.isRewardedVideoAvailable();
    }

    public static void showRewardedVideo(String placement) {
        // Before setup, a show request is dropped without any listener call.
        if (rewardedVideo != null) {
            rewardedVideo.showRewardedVideo(placement);
        }
    }

    public static boolean isInterstitialReady() {
        // The list is empty until setup, so this returns false before init completes.
        for (AdInstance adapter : interstitials) {
            if (adapter.isInterstitialReady()) {
                return true;
            }
        }
        return false;
    }

    /** Shows on the first ready adapter in the configured order */
    public static void showInterstitial(String placement) {
        for (AdInstance adapter : interstitials) {
            if (adapter.isInterstitialReady()) {
                adapter.showInterstitial(placement);
                return;
            }
        }
        // Goes through the shared callback, so the app's listener gets it on the main thread like
        // adapter errors.
        adapterEvents.onInterstitialShowFailed(ErrorFactory.buildNoAdsToShowError("Interstitial"));
    }

    public static boolean isOfferwallAvailable() {
        for (AdInstance adapter : offerwalls) {
            if (adapter.isOfferwallAvailable()) {
                return true;
            }
        }
        return false;
    }

    /** Shows on the first available adapter in the configured order */
    public static void showOfferwall(String placement) {
        for (AdInstance adapter : offerwalls) {
            if (adapter.isOfferwallAvailable()) {
                adapter.showOfferwall(placement);
                return;
            }
        }
        // Like the interstitial case, this reaches the offerwall listener through the shared
        // callback on the main thread.
        adapterEvents.onOfferwallShowFailed(ErrorFactory.buildNoAdsToShowError("Offerwall"));
    }
}
