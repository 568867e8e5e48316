package com.ironsource.adunit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.adunit.listeners.Callback;
import com.ironsource.adunit.listeners.RewardedVideoListener;
import com.ironsource.adunit.logging.AdError;
import com.ironsource.adunit.utils.ErrorFactory;
import com.ironsource.d.f.m;
import com.ironsource.d.f.r;
import com.ironsource.d.f.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's entry point (IronSource); scrambled names are kept as the app calls them. Init fetches
 * the app key's mediation configuration in the background, then on the main thread starts a
 * {@link RewardedVideoManager} for rewarded video and the configured adapters of the interstitial
 * and offerwall. Listener calls reach the app on the main thread.
 */
public class f_2 {

    /** The ad units init can start (IronSource.AD_UNIT). */
    public enum a_2 {
        REWARDED_VIDEO, INTERSTITIAL, OFFERWALL
    }

    private static final Handler main = new Handler(Looper.getMainLooper());
    /** The application init ran for: init runs once per application. */
    private static Context application;
    private static Activity activity;
    private static RewardedVideoManager rewardedVideo;
    private static final List<AdInstance> interstitials = new ArrayList<>();
    private static final List<AdInstance> offerwalls = new ArrayList<>();
    private static m interstitialListener;
    private static x rewardedVideoListener;
    private static r offerwallListener;

    /** Passes the manager's news to the app's rewarded video listener. */
    private static final RewardedVideoListener rewardedVideoEvents = new RewardedVideoListener() {
        @Override
        public void onAvailabilityChanged(final boolean available) {
            main.post(() -> {
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.b(available);
                }
            });
        }

        @Override
        public void onShowFailed(final AdError error) {
            main.post(() -> {
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.d(error);
                }
            });
        }
    };

    /** Passes the interstitial and offerwall adapters' news to the app's listeners. */
    private static final Callback adapterEvents = new Callback() {
        @Override
        public void onInterstitialLoadFailed(final AdError error) {
            main.post(() -> {
                if (interstitialListener != null && !c()) {
                    interstitialListener.b(error);
                }
            });
        }

        @Override
        public void onInterstitialShowFailed(final AdError error) {
            main.post(() -> {
                if (interstitialListener != null) {
                    interstitialListener.c(error);
                }
            });
        }

        @Override
        public void onOfferwallAvailable(final boolean available) {
            main.post(() -> {
                if (offerwallListener != null) {
                    offerwallListener.a(available);
                }
            });
        }

        @Override
        public void onOfferwallShowFailed(final AdError error) {
            main.post(() -> {
                if (offerwallListener != null) {
                    offerwallListener.a(error);
                }
            });
        }
    };

    /** onResume(activity): the ad units show in this activity from now on */
    public static void a(Activity activity) {
        f_2.activity = activity;
        if (rewardedVideo != null) {
            rewardedVideo.setActivity(activity);
        }
    }

    /** removeInterstitialListener() */
    public static void b() {
        interstitialListener = null;
    }

    /** setInterstitialListener(listener) */
    public static void a(m listener) {
        interstitialListener = listener;
    }

    /** setRewardedVideoListener(listener) */
    public static void a(x listener) {
        rewardedVideoListener = listener;
    }

    /** setOfferwallListener(listener) */
    public static void a(r listener) {
        offerwallListener = listener;
    }

    /**
     * init(activity, appKey, adUnits). Runs once per application; a failed configuration request is
     * tried again by the next init.
     */
    public static void a(Activity activity, final String appKey, final a_2... adUnits) {
        final Context app = activity.getApplicationContext();
        if (app == application) {
            return;
        }
        application = app;
        f_2.activity = activity;
        rewardedVideo = null;
        interstitials.clear();
        offerwalls.clear();
        Thread init = new Thread(() -> {
            final MediationConfig config = MediationConfig.fetch(appKey);
            main.post(() -> {
                if (application != app) {
                    return;
                }
                if (config == null) {
                    application = null;
                    return;
                }
                AdapterRegistry registry = AdapterRegistry.getInstance();
                registry.setMediationConfig(config);
                for (a_2 unit : adUnits) {
                    if (unit == a_2.REWARDED_VIDEO) {
                        RewardedVideoManager manager = new RewardedVideoManager();
                        manager.setListener(rewardedVideoEvents);
                        manager.listeningNetwork = true;
                        com.ironsource.a.a.a_2.a().attach(app, manager);
                        manager.initRewardedVideo2(f_2.activity, appKey, registry.getUserId());
                        rewardedVideo = manager;
                        continue;
                    }
                    boolean interstitial = unit == a_2.INTERSTITIAL;
                    for (String name : config.getProviderOrder(interstitial ? "interstitial" : "offerwall")) {
                        AdInstance adapter = registry.startAdapter(name);
                        if (adapter == null) {
                            continue;
                        }
                        adapter.setCallback(adapterEvents);
                        if (interstitial) {
                            interstitials.add(adapter);
                            adapter.initInterstitial(f_2.activity);
                        } else {
                            offerwalls.add(adapter);
                            adapter.initOfferwall(f_2.activity);
                        }
                    }
                }
            });
        });
        init.setDaemon(true);
        init.start();
    }

    /** isRewardedVideoAvailable() */
    public static boolean a() {
        return rewardedVideo != null && rewardedVideo.isAvailable_();
    }

    /** showRewardedVideo(placement) */
    public static void a(String placement) {
        if (rewardedVideo != null) {
            rewardedVideo.showRewardedVideo(placement);
        }
    }

    /** isInterstitialReady() */
    public static boolean c() {
        for (AdInstance adapter : interstitials) {
            if (adapter.isInterstitialReady()) {
                return true;
            }
        }
        return false;
    }

    /** showInterstitial(placement): on the first ready adapter in the configured order */
    public static void b(String placement) {
        for (AdInstance adapter : interstitials) {
            if (adapter.isInterstitialReady()) {
                adapter.showInterstitial(placement);
                return;
            }
        }
        adapterEvents.onInterstitialShowFailed(ErrorFactory.buildNoAdsToShowError("Interstitial"));
    }

    /** isOfferwallAvailable() */
    public static boolean d() {
        for (AdInstance adapter : offerwalls) {
            if (adapter.isOfferwallAvailable()) {
                return true;
            }
        }
        return false;
    }

    /** showOfferwall(placement): on the first available adapter in the configured order */
    public static void c(String placement) {
        for (AdInstance adapter : offerwalls) {
            if (adapter.isOfferwallAvailable()) {
                adapter.showOfferwall(placement);
                return;
            }
        }
        adapterEvents.onOfferwallShowFailed(ErrorFactory.buildNoAdsToShowError("Offerwall"));
    }
}
