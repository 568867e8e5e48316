/*
 * Keeps a pool of rewarded-video adapters and moves each one between available, initiated,
 * not-available and exhausted lists, with capped and skipped provider names kept apart, as
 * callbacks and shows arrive. initRewardedVideo takes the mediation config from the registry and
 * calls nextAdapter, which uses createAdapter to build or reuse each provider's adapter through
 * reflection. Availability callbacks, shows and session caps move adapters between the lists.
 * After each move, updateAvailability recomputes one availableState, and the listener hears only
 * when that state flips. A premium adapter outside the lists is the fallback seen through
 * isAvailable. initRewardedVideo must run first, since the mediation config is assigned there.
 */
package com.ironsource.adunit;

import android.app.Activity;
import android.text.TextUtils;

import com.ironsource.adunit.config.SettingsHolder;
import com.ironsource.adunit.events.EventManager;
import com.ironsource.adunit.logging.AdError;
import com.ironsource.adunit.logging.LogCategory;
import com.ironsource.adunit.model.AdResponse;
import com.ironsource.adunit.model.Placement;
import com.ironsource.adunit.listeners.AvailabilityListener;
import com.ironsource.adunit.listeners.NetworkStateListener;
import com.ironsource.adunit.listeners.RewardedVideoListener;
import com.ironsource.adunit.reporting.ImpressionReporter;
import com.ironsource.adunit.utils.AdUtils;
import com.ironsource.adunit.utils.ErrorFactory;
import com.ironsource.adunit.utils.ReportUtils;
import com.ironsource.callbacks.AdapterEvents;
import com.ironsource.events.Event;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as each adapter's listener in createAdapter, so adapter callbacks come back to this
 * instance. Network changes and premium availability arrive through the other two interfaces.
 */
class RewardedVideoManager extends BaseAdUnit implements AdapterEvents.Listener,
        AvailabilityListener,
        NetworkStateListener {

    private final String logTag = getClass().getSimpleName();
    private final String mode = "KTO";
    /**
     * Set by onNetworkAvailabilityChanged. While it is true, isRewardedVideoAvailable reports
     * false and onAdapterAvailabilityChanged drops every callback.
     */
    private boolean networkUnavailable = false;

    /**
     * Set in onAdapterFailed once every provider is capped, not available or skipped and nothing
     * is left to load. showRewardedVideo reports its no-ads error only when this is set, and only
     * initLists clears it.
     */
    private boolean capReached;
    /**
     * Last availability handed to the listener; updateAvailability and updateNetworkState flip it
     * and report whether it changed.
     */
    private boolean availableState;
    /**
     * Guards the third branch of updateAvailability so exhaustion is reported once, until
     * availableState turns true again.
     */
    private boolean exhaustedReported;

    /**
     * The move methods add an adapter to one of these four lists and remove it from the other
     * three, so an adapter sits in at most one of them.
     */
    private ArrayList<AdInstance> availableAdapters;
    private ArrayList<AdInstance> notAvailableAdapters;
    private ArrayList<AdInstance> initiatedAdapters;
    private ArrayList<AdInstance> exhaustedAdapters;
    /**
     * These two hold provider names, not adapters; markCapped and createAdapter fill them by the
     * name set through setName.
     */
    private ArrayList<String> cappedProviders;
    private ArrayList<String> skippedProviders;


    /**
     * Used without null checks in many paths, so it must be set before init or any adapter
     * callback.
     */
    private RewardedVideoListener listener;

    // Set when a premium provider is skipped, so the next adapter is loaded regardless of the smart load amount
    private boolean forceLoad;

    public RewardedVideoManager() {
        initLists();
    }

    /**
     * Returns null when the name is empty, the provider is unknown, a premium provider is already
     * in a list, a cap is below 1, or setup throws. With shouldLoad true (loadAdapter) the adapter
     * joins the initiated list and gets the provider's load config. With false
     * (loadPremiumAdapter) it stays out of the lists.
     */
    private synchronized AdInstance createAdapter(String adapterName, boolean shouldLoad) {
        AdInstance adapter = null;
        if (TextUtils.isEmpty(adapterName)) {
            return adapter;
        }

        AdResponse adResponse = mediationConfig.getProviders().getProvider(adapterName);
        if (adResponse == null) {
            return adapter;
        }

        String adapterRealName = adResponse.getAdapterName();
        String requestUrl = adResponse.getSettings().optString("requestUrl");
        logger.log(LogCategory.Type.NATIVE, logTag + ":startAdapter(" + adapterName + ")", 1);

        if (!adapterName.isEmpty()) {
            String baseName = adapterName;
            try {

                // Premium adapters are registered under the real adapter name so one instance is
                // shared; others are keyed by provider name.
                boolean isPremium = adResponse.isPremium();
                String adFormat = adResponse.getAdFormat();
                if (isPremium) {
                    baseName = adapterRealName;
                }
                AdapterRegistry registry = AdapterRegistry.getInstance();
                adapter = registry.getAdapter(baseName);
                boolean isReUse = false;
                if (adapter == null) {
                    // The class name is built from the real adapter name: for example Foo becomes
                    // package segment foo and class FooAdapter.
                    Class<?> adapter_clazz = Class.forName("com.ironsource.adapters."
                            + adapterRealName.toLowerCase() + "."
                            + adapterRealName + "Adapter");

                    Method start_adapter_method = adapter_clazz.getMethod("startAdapter", String.class, String.class);
                    adapter = (AdInstance) start_adapter_method.invoke(adapter_clazz, baseName, requestUrl);
                    if (adapter == null) {
                        return adapter;
                    }
                    adapter.setPremium(isPremium);

                    registry.registerAdapter(adapter);
                    adapter.setAdFormat(AdFormat.Type.REWARDED_VIDEO, adFormat);

                    if (isPremium) {
                        adapter.setProviderSettings(AdFormat.Type.REWARDED_VIDEO, adResponse);
                    }
                } else if (isPremium) {
                    // A premium adapter that is already tracked is not started twice. The provider
                    // is recorded as skipped, forceLoad lets nextAdapter go past the smart-load
                    // limit, and null sends nextAdapter on to the next provider.
                    if (containsAdapter(adapter)) {
                        forceLoad = true;
                        if (!skippedProviders.contains(adResponse.getProviderName())) {
                            skippedProviders.add(adResponse.getProviderName());
                        }

                        if (updateAvailability(false)) {
                            loadPremiumAdapter();
                        }

                        logger.log(LogCategory.Type.INTERNAL, "Skipping " + adResponse.getProviderName(), 0);
                        return null;
                    }

                    // A premium provider that is no longer tracked can be used again, so it leaves
                    // the skipped list.
                    if (skippedProviders.contains(adResponse.getProviderName())) {
                        skippedProviders.remove(adResponse.getProviderName());
                    }
                    adapter.setProviderSettings(AdFormat.Type.REWARDED_VIDEO, adResponse);
                    adapter.setAdFormat(AdFormat.Type.REWARDED_VIDEO, adFormat);
                    isReUse = true;
                }

                adapter.setName(adResponse.getProviderName());

                // A cap below 1 means the provider may never show, so it is dropped before being
                // recorded as started or initialized.
                if (adapter.getMaxVideosPerIteration() < 1) {
                    adapter = null;
                    return adapter;
                }
                if (adapter.getMaxAdsPerSession(AdFormat.Type.REWARDED_VIDEO) < 1) {
                    adapter = null;
                    return adapter;
                }

                mediationConfig.addStartedProvider(AdFormat.Type.REWARDED_VIDEO, adResponse.getProviderName());

                if (shouldLoad) {
                    adapter.setLoadConfig(adResponse.getLoadConfig());
                }

                String userId = registry.getUserId();

                // A reused adapter that is already initialized only needs its availability checked
                if (!isReUse || !adapter.isInitialized()) {
                    addAdapter(adapter);
                    adapter.setLogger(logger);
                    adapter.setAdapterSettings(mediationConfig.getConfigurations().getRewardedVideoConfigurations().getAdapterSettings());
                    adapter.setRewardedVideoConfigurations(mediationConfig.getConfigurations().getRewardedVideoConfigurations());
                    if (!TextUtils.isEmpty(SettingsHolder.getInstance().getFrameworkName())) {
                        adapter.setPluginData(SettingsHolder.getInstance().getFrameworkName(), SettingsHolder.getInstance().getFrameworkVersion());
                    }

                    adapter.setListener(this);

                    // Only smart-loaded adapters enter the initiated list; they leave it when
                    // their availability callback arrives.
                    if (shouldLoad) {
                        logger.log(LogCategory.Type.NATIVE, logTag + ": startAdapter(" + adapter.getName() + ") moved to 'Initiated' list", 0);
                        moveToInitiated(adapter);
                    }

                    adapter.initRewardedVideo(this.activity, userId, this.userId);
                    // Set only after initRewardedVideo returns, so an adapter whose init threw is
                    // initialized again on its next reuse.
                    adapter.setInitialized(true);
                } else {
                    // An already initialized reused adapter sends no fresh init callback, so its
                    // current availability is polled and placed at once.
                    boolean isAvailable = adapter.isRewardedVideoAvailable();
                    if (isAvailable) {
                        logger.log(LogCategory.Type.NATIVE, logTag + ": startAdapter(" + adapter.getName() + ") moved to 'Available' list", 0);
                        moveToAvailable(adapter, true);
                    } else {
                        logger.log(LogCategory.Type.NATIVE, logTag + ": startAdapter(" + adapter.getName() + ") moved to 'Not Available' list", 0);
                        moveToNotAvailable(adapter);
                    }

                    if (updateAvailability(isAvailable)) {
                        listener.onAvailabilityChanged(availableState);
                    }
                }
            } catch (Throwable t) {
                // Throwable also covers a missing adapter class, failed reflective calls and
                // errors from the adapter's own init.
                logger.logException(LogCategory.Type.API, logTag + ":startAdapter(" + baseName + ")", t);

                // The load failure and the availability update apply only to smart loads; a failed
                // premium lookup is handled by loadPremiumAdapter.
                if (shouldLoad) {
                    mediationConfig.setAdapterLoadFailed(true);

                    if (updateAvailability(false)) {
                        listener.onAvailabilityChanged(availableState);
                    }
                }
                AdError error = ErrorFactory
                        .buildInitFailedError(baseName + " initialization failed - please verify that " +
                                        "required dependencies are in you build path.",
                                "Rewarded Video");
                logger.log(LogCategory.Type.API, error.toString(), 2);

                adapter = null;
            }
        }

        return adapter;
    }

    @Override
    public void onLoadLimitReached(int providerPriority) {

    }

    @Override
    public void setActivity(Activity activity) {
        // A null activity is ignored, so the one set earlier stays in use.
        if (activity != null) {
            this.activity = activity;
        }
    }

    /**
     * Resets all flags and lists; only the constructor calls it.
     */
    private void initLists() {
        availableState = false;
        exhaustedReported = false;
        forceLoad = false;
        capReached = false;
        availableAdapters = new ArrayList<>();
        initiatedAdapters = new ArrayList<>();
        notAvailableAdapters = new ArrayList<>();
        exhaustedAdapters = new ArrayList<>();
        skippedProviders = new ArrayList<>();
        cappedProviders = new ArrayList<>();
    }

    /**
     * Loads another provider only while available plus initiated adapters are below the smart-load
     * amount, or when forceLoad is set. Example: amount 2, one available and none initiated gives
     * 1 < 2, so providers are tried in config order until one yields an adapter or none are left.
     * forceLoad is cleared even if nothing loads.
     */
    private AdInstance nextAdapter() {
        AdInstance nextAdaptertoLoad = null;
        if (availableAdapters.size() + initiatedAdapters.size() < mediationConfig.getConfigurations().getRewardedVideoConfigurations().getSmartLoadAmount() || forceLoad) {
            forceLoad = false;
            while (mediationConfig.hasMoreProviders() && nextAdaptertoLoad == null) {
                nextAdaptertoLoad = loadAdapter(mediationConfig.getNextProvider());
            }
        }

        return nextAdaptertoLoad;
    }

    /**
     * Creates and initiates the adapter with the given name
     *
     * @param adapterToStart - Name of the adapter
     */
    private synchronized AdInstance loadAdapter(String adapterToStart) {
        return createAdapter(adapterToStart, true);
    }

    /**
     * Reached from showVideo when a non-premium adapter has used its session cap. The adapter is
     * capped, an event is logged, and the next provider is tried.
     */
    @Override
    synchronized void onAdapterFailed(final AdInstance adapter) {

        markCapped(adapter);

        // A capped premium adapter with nothing initiated or available but something exhausted
        // starts a new iteration from the exhausted list.
        if (adapter.isPremium() && isResetNeeded()) {
            resetIteration();
        }

        JSONObject dataAvailable = ReportUtils.getProviderData(adapter, AdFormat.Type.REWARDED_VIDEO);
        try {
            dataAvailable.put("status", "false");
            dataAvailable.put("reason", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Event availableFailed = new Event(7, dataAvailable);
        EventManager.getInstance().log(availableFailed);

        // Example: 3 providers, 2 capped and 1 not available, with nothing left to load, gives 3
        // == 3, so the cap is reached and an exhaustion event follows.
        if (nextAdapter() == null
                && ((cappedProviders.size() + notAvailableAdapters.size() + skippedProviders.size()) == mediationConfig.getProviderCount())) {
            capReached = true;
            if (updateAvailability(false)) {
                loadPremiumAdapter();
            }

            JSONObject dataExhausted = ReportUtils.getMediationData();
            try {
                dataExhausted.put("status", "false");
                dataExhausted.put("reason", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Event exhausted = new Event(7, dataExhausted);
            EventManager.getInstance().log(exhausted);
        }
    }

    /**
     * isInitiated is passed on as addToAvailable's first flag, which forces sorted insertion by
     * priority.
     */
    public synchronized void moveToAvailable(AdInstance adapter, boolean isInitiated) {
        addToAvailable(adapter, isInitiated);
        removeFromInitiated(adapter);
        removeFromNotAvailable(adapter);
        removeFromExhausted(adapter);
    }

    public void setListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    /**
     * The premium provider is looked up at most once (premiumLookupDone) and built with shouldLoad
     * false, so it stays outside the lists. Later calls only report availability, pushing true
     * when the premium adapter can show.
     */
    private synchronized void loadPremiumAdapter() {
        if (premiumAdapter == null && !premiumLookupDone) {
            String item = mediationConfig.getPremiumProvider();
            if (!TextUtils.isEmpty(item)) {
                premiumLookupDone = true;
                premiumAdapter = createAdapter(item, false);
            }
            // With no premium adapter to fall back on, the listener is told the current state.
            if (premiumAdapter == null) {
                listener.onAvailabilityChanged(availableState);
            }
        } else if (isAvailable()) {
            if (updateAvailability(true)) {
                listener.onAvailabilityChanged(availableState);
            }
        } else {
            listener.onAvailabilityChanged(availableState);
        }
    }

    /**
     * Sends a non-load impression for each tracked adapter whose priority number is smaller than
     * the shown adapter's, with the placement id as reason. Premium-named not-available adapters
     * count only when premium shows are allowed.
     */
    private void moveBelowPriority(int priority, int reason) {
        for (AdInstance adapter : availableAdapters) {
            if ((adapter != null) && (adapter.getProviderPriority() < priority)) {
                reportProviderImpression(adapter, reason);
            }
        }

        for (AdInstance adapter : notAvailableAdapters) {
            if ((adapter != null) && ((!isPremiumAdapter(adapter.getAdapterName())) || (isPremiumAvailable()))) {
                if ((adapter.getProviderPriority() < priority)) {
                    reportProviderImpression(adapter, reason);
                }
            }
        }

        for (AdInstance adapter : initiatedAdapters) {
            if ((adapter != null) && (adapter.getProviderPriority() < priority)) {
                reportProviderImpression(adapter, reason);
            }
        }
    }

    private void reportProviderImpression(AdInstance adapter, int reason) {

        // Looks the provider up by the adapter's name, which createAdapter set to the provider
        // name.
        AdResponse adResponse = mediationConfig.getProviders().getProvider(adapter.getName());
        if (adResponse != null) {
            String url = adResponse.getSettings().optString("requestUrl");
            reportImpression(url, false, reason);
        }
    }

    /**
     * Logs event 19 with placement, status as a string and the adapter's priority.
     */
    private void sendPlacementStatus(final AdInstance adapter, final String placement, final boolean status) {
        JSONObject ironSourceParams = ReportUtils.getProviderData(adapter, AdFormat.Type.REWARDED_VIDEO);
        try {
            ironSourceParams.put("placement", placement);
            ironSourceParams.put("status", status ? "true" : "false");
            ironSourceParams.put("providerPriority", adapter.getProviderPriority());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Event placementStatusEvent = new Event(19, ironSourceParams);
        EventManager.getInstance().log(placementStatusEvent);
    }

    private synchronized void reportError(final AdError adError) {
        listener.onShowFailed(adError);
    }

    /**
     * Appends the SDK version as a query parameter before sending. A failure is logged and not
     * rethrown, so a show continues when reporting fails.
     */
    private synchronized void reportImpression(String providerURL, boolean isLoadImpression, int reason) {

        try {
            providerURL += "&sdkVersion=" + ReportUtils.getSdkVersion();
            ImpressionReporter.sendImpression(providerURL, isLoadImpression, reason);
        } catch (Throwable t) {
            logger.logException(LogCategory.Type.NETWORK, "reportImpression:(providerURL:" + providerURL + ", hit:" + isLoadImpression + ")", t);
        }
    }

    /**
     * Returns false only for an empty placement or a null adapter; otherwise true, whatever the
     * adapter does with the show call. Storing the placement, impression reporting and event
     * logging all happen before the adapter is asked to show.
     */
    private synchronized boolean showVideo(final String placement, AdInstance adapter) {
        boolean status = true;
        if (TextUtils.isEmpty(placement) || adapter == null) {
            status = false;
        } else {

            AdUtils.storePlacement(activity, getPlacement(placement));

            boolean reportEnabled = mediationConfig.getConfigurations().getRewardedVideoConfigurations().getReportingSettings().isEnabled();
            if (reportEnabled) {
                Placement placementObject = getPlacement(placement);
                // A placement missing from the configuration falls back to the default one. With
                // no default either, this throws here before the show call.
                reportImpression(adapter.getRequestUrl(), true, placementObject.getPlacementId());
                moveBelowPriority(adapter.getProviderPriority(), placementObject.getPlacementId());
            }

            JSONObject providerData = ReportUtils.getProviderData(adapter, AdFormat.Type.REWARDED_VIDEO);
            try {
                providerData.put("placement", placement);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Event sendingShowToProvider = new Event(2, providerData);
            EventManager.getInstance().log(sendingShowToProvider);

            adapter.showRewardedVideo(placement);

            // Premium adapters are not counted against the session cap.
            if (!adapter.isPremium()) {
                adapter.increaseShowCount(AdFormat.Type.REWARDED_VIDEO);

                // Once this show reaches the session cap, the adapter is capped at once instead of
                // waiting for another show.
                if (!adapter.isBelowSessionCap(AdFormat.Type.REWARDED_VIDEO)) {
                    onAdapterFailed(adapter);
                }
            }
        }
        return status;
    }

    /**
     * In KTO loading mode, or when first is set, the adapter goes before the first entry with an
     * equal or higher priority number; otherwise it is appended. Example: priorities [1, 3, 5] and
     * a new 3 insert at index 1. An adapter already present is not added again.
     */
    private synchronized void addToAvailable(AdInstance adapter, boolean first) {
        String mode = mediationConfig.getConfigurations().getRewardedVideoConfigurations().getLoadingMode();
        int locationToEnter = availableAdapters.size();
        if (!availableAdapters.contains(adapter)) {
            if ("KTO".equalsIgnoreCase(mode) || first) {
                for (AdInstance instance : availableAdapters) {
                    if (adapter.getProviderPriority() <= instance.getProviderPriority()) {
                        locationToEnter = availableAdapters.indexOf(instance);
                        break;
                    }
                }
            }
            availableAdapters.add(locationToEnter, adapter);
        }
    }

    /**
     * Turns true on an available signal when any adapter is available or premium can show. Turns
     * false on an unavailable signal when neither holds. The third branch reports exhaustion once
     * when every active provider was skipped, for example 2 active with 2 skipped gives 0, even if
     * the state was already false.
     */
    private synchronized boolean updateAvailability(boolean premiumAvailability) {
        boolean changed = false;
        if (!availableState && premiumAvailability && (availableAdapters.size() > 0 || isAvailable())) {
            availableState = true;
            exhaustedReported = false;
            changed = true;
        } else if (availableState && !premiumAvailability && (availableAdapters.size() <= 0 && !isAvailable())) {
            availableState = false;
            changed = true;
        } else if (!premiumAvailability && !exhaustedReported && mediationConfig.getActiveProviderCount() - skippedProviders.size() == 0 && availableAdapters.size() <= 0 && !isAvailable()) {
            availableState = false;
            exhaustedReported = true;
            changed = true;
        }
        return changed;
    }

    /**
     * Turns true only when the network returns and an adapter is in the available list; premium is
     * not considered here.
     */
    private boolean updateNetworkState(boolean networkState) {
        boolean changed = false;
        if (!availableState && networkState && availableAdapters.size() > 0) {
            availableState = true;
            changed = true;
        } else if (availableState && !networkState) {
            availableState = false;
            changed = true;
        }
        return changed;
    }

    @Override
    public synchronized boolean isRewardedVideoAvailable() {
        if (networkUnavailable) {
            return false;
        }
        // Iterates over a copy because onAdapterAvailabilityChanged may move adapters out of the
        // available list. Each listed adapter that no longer has a video is demoted, and the first
        // one that does ends the check.
        ArrayList<AdInstance> adapters = new ArrayList<>(availableAdapters);
        for (AdInstance adapter : adapters) {
            if (adapter.isRewardedVideoAvailable()) {
                return true;
            }
            onAdapterAvailabilityChanged(false, adapter);
        }
        return isAvailable();
    }

    @Override
    public synchronized void onNetworkAvailabilityChanged(boolean available) {
        String networkChange = "Network Availability Changed To: ";
        if (listeningNetwork) {
            logger.log(LogCategory.Type.INTERNAL, networkChange + available, 0);
            boolean updateAvailability = false;
            // networkUnavailable follows every change, while the listener hears only when
            // availableState actually flips.
            networkUnavailable = !available;
            if (updateNetworkState(available)) {
                updateAvailability = true;
            }
            // The listener gets the network flag itself, which equals availableState whenever
            // updateNetworkState reports a change.
            if (updateAvailability) {
                listener.onAvailabilityChanged(available);
            }
        }
    }

    /**
     * Three cases. The premium fallback only drives availableState. A premium-named adapter whose
     * premium shows are not allowed is demoted. Any other adapter that is not exhausted or capped
     * moves lists. When one becomes unavailable, the premium fallback may be loaded, the next
     * provider tried and an iteration reset attempted, in that order.
     */
    public synchronized void onAdapterAvailabilityChanged(final boolean available, AdInstance adapter) {
        if (!networkUnavailable) {
            try {
                JSONObject dataAvailable = ReportUtils.getProviderData(adapter, AdFormat.Type.REWARDED_VIDEO);
                try {
                    dataAvailable.put("status", String.valueOf(available));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Event rvProviderAvailability = new Event(7, dataAvailable);
                EventManager.getInstance().log(rvProviderAvailability);

                logger.log(LogCategory.Type.ADAPTER_CALLBACK, adapter.getAdapterName() + ":onRewardedVideoAvailabilityChanged(available:" + available + ")", 1);
                if (isPremiumAdapter(adapter.getAdapterName())) {
                    logger.log(LogCategory.Type.ADAPTER_CALLBACK, adapter.getAdapterName() + " is a Premium adapter, canShowPremium: " + isPremiumAvailable(), 1);
                }
                if (isPremiumAdapterOf(adapter)) {
                    if (updateAvailability(available)) {
                        listener.onAvailabilityChanged(availableState);
                    }
                } else if ((isPremiumAdapter(adapter.getAdapterName())) && (!isPremiumAvailable())) {
                    moveToNotAvailable(adapter);
                    if (updateAvailability(false)) {
                        listener.onAvailabilityChanged(availableState);
                    }
                } else {
                    if (!exhaustedAdapters.contains(adapter) && !cappedProviders.contains(adapter.getName())) {
                        if (available) {
                            logger.log(LogCategory.Type.NATIVE, "Smart Loading - " + adapter.getName() + " moved to 'Available' list", 0);
                            moveToAvailable(adapter, false);
                            if (updateAvailability(available)) {
                                listener.onAvailabilityChanged(availableState);
                            }


                        } else {
                            logger.log(LogCategory.Type.NATIVE, "Smart Loading - " + adapter.getName() + " moved to 'Not Available' list", 0);
                            moveToNotAvailable(adapter);
                            if (updateAvailability(available)) {
                                loadPremiumAdapter();
                            }

                            nextAdapter();

                            resetIteration();
                        }
                    }
                }
            } catch (Throwable t) {
                logger.logException(LogCategory.Type.ADAPTER_CALLBACK, "onRewardedVideoAvailabilityChanged(available:" + available + ", provider:" + adapter.getAdapterName() + ")", t);
            }
        }
    }

    @Override
    protected synchronized boolean isAvailable() {
        // False until loadPremiumAdapter has built a premium adapter.
        if (premiumAdapter != null) {
            return premiumAdapter.isRewardedVideoAvailable();
        } else {
            return false;
        }
    }

    @Override
    boolean isPremiumAdapter(String adapter) {
        // False when either name is empty, so with no configured premium name no adapter counts as
        // premium.
        String premiumAdapter = mediationConfig.getPremiumAdapterName();
        return !TextUtils.isEmpty(premiumAdapter) && !TextUtils.isEmpty(adapter) && adapter.equals(premiumAdapter);
    }

    @Override
    public synchronized void initRewardedVideo(Activity activity, String appKey, String userId) {
        logger.log(LogCategory.Type.NATIVE, logTag + ":initRewardedVideo(appKey: " + appKey + ", userId: " + userId + ")", 1);
        this.appKey = appKey;
        this.userId = userId;
        this.activity = activity;

        // With no config in the registry nothing is loaded, and later calls that read
        // mediationConfig will fail.
        mediationConfig = AdapterRegistry.getInstance().getMediationConfig();
        if (mediationConfig != null) {
            final int numOfProviders = mediationConfig.getConfigurations().getRewardedVideoConfigurations().getSmartLoadAmount();

            int numOfProviderToLoad = 0;

            // Each loaded adapter enters the initiated list, so nextAdapter's own limit and this
            // counter stop together. The loop ends early when no provider yields an adapter.
            while (numOfProviderToLoad < numOfProviders) {
                AdInstance adapter = nextAdapter();

                if (adapter == null) {
                    break;
                }
                numOfProviderToLoad++;
            }
        }
    }

    @Override
    public void onPlacementClosed(String placement) {

    }

    @Override
    public void onPlacementClicked(String placement) {

    }

    /**
     * Runs after a non-premium show. The first premium-named adapter in the available list is
     * demoted and the method returns. Only if none is found is the first one in the exhausted list
     * demoted. moveToUnavailable also loads a replacement.
     */
    @Override
    protected synchronized void showPremiumIfAvailable() {
        super.showPremiumIfAvailable();

        ArrayList<AdInstance> available_adapters = new ArrayList<AdInstance>(availableAdapters);
        for (AdInstance adapter : available_adapters) {
            if (isPremiumAdapter(adapter.getAdapterName())) {
                moveToUnavailable(adapter);
                return;
            }
        }

        ArrayList<AdInstance> exhausted_adapters = new ArrayList<AdInstance>(exhaustedAdapters);
        for (AdInstance adapter : exhausted_adapters) {
            if (isPremiumAdapter(adapter.getAdapterName())) {
                moveToUnavailable(adapter);
                break;
            }
        }
    }

    /**
     * Falls back to the default placement when the name is unknown. Returns null when the
     * configuration is missing or neither placement exists, and an exception during lookup is
     * printed and leaves whatever was found.
     */
    public Placement getPlacement(String placement) {
        Placement placementObject = null;
        if (mediationConfig == null || mediationConfig.getConfigurations() == null || mediationConfig.getConfigurations().getRewardedVideoConfigurations() == null) {
            return placementObject;
        }
        try {
            placementObject = mediationConfig.getConfigurations().getRewardedVideoConfigurations().getPlacement(placement);

            if (placementObject == null) {
                placementObject = mediationConfig.getConfigurations().getRewardedVideoConfigurations().getDefaultPlacement();
                if (placementObject == null) {
                    logger.log(LogCategory.Type.API, "Default placement was not found", 3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return placementObject;
    }

    /**
     * True when nothing is initiated or available but at least one adapter is exhausted, meaning
     * the current iteration is used up.
     */
    private synchronized boolean isResetNeeded() {
        return ((initiatedAdapters.size() == 0) && (availableAdapters.size() == 0) && (exhaustedAdapters.size() > 0));
    }

    /*
     Smart Loading:
     Iteration functions
     */
    synchronized boolean containsAdapter(AdInstance adapter) {
        // Matches by equals across the four lists; capped providers are tracked by name and are
        // not checked here.
        return availableAdapters.contains(adapter)
                || exhaustedAdapters.contains(adapter)
                || initiatedAdapters.contains(adapter)
                || notAvailableAdapters.contains(adapter);
    }

    /**
     * The add helpers skip adapters already present, so each list holds an adapter at most once.
     */
    private synchronized void addToInitiated(AdInstance adapter) {
        if (!initiatedAdapters.contains(adapter)) {
            initiatedAdapters.add(adapter);
        }
    }

    private synchronized void addToNotAvailable(AdInstance adapter) {
        if (!notAvailableAdapters.contains(adapter)) {
            notAvailableAdapters.add(adapter);
        }
    }

    private synchronized void addToExhausted(AdInstance adapter) {
        if (!exhaustedAdapters.contains(adapter)) {
            exhaustedAdapters.add(adapter);
        }
    }

    /**
     * remove(Object) drops the first entry equal to the adapter; the add helpers keep a second one
     * from existing.
     */
    private synchronized  void removeFromAvailable(AdInstance adapter) {
        if (availableAdapters.contains(adapter)) {
            availableAdapters.remove(adapter);
        }
    }

    private synchronized  void removeFromInitiated(AdInstance adapter) {
        if (initiatedAdapters.contains(adapter)) {
            initiatedAdapters.remove(adapter);
        }
    }

    private synchronized  void removeFromNotAvailable(AdInstance adapter) {
        if (notAvailableAdapters.contains(adapter)) {
            notAvailableAdapters.remove(adapter);
        }
    }

    private synchronized  void removeFromExhausted(AdInstance adapter) {
        if (exhaustedAdapters.contains(adapter)) {
            exhaustedAdapters.remove(adapter);
        }
    }

    private synchronized void moveToInitiated(AdInstance adapter) {

        addToInitiated(adapter);
        removeFromNotAvailable(adapter);
        removeFromAvailable(adapter);
        removeFromExhausted(adapter);
    }

    private synchronized void moveToNotAvailable(AdInstance adapter) {

        addToNotAvailable(adapter);
        removeFromAvailable(adapter);
        removeFromInitiated(adapter);
        removeFromExhausted(adapter);
    }

    /**
     * An exhausted adapter is not cleared from the capped names, but markExhausted only moves
     * adapters that were never capped.
     */
    private synchronized  void moveToExhausted(AdInstance adapter) {
        addToExhausted(adapter);
        removeFromAvailable(adapter);
        removeFromInitiated(adapter);
        removeFromNotAvailable(adapter);
    }

    /**
     * Demoting an adapter frees a smart-load slot, so the next provider is tried at once.
     */
    private synchronized void moveToUnavailable(AdInstance adapter) {

        moveToNotAvailable(adapter);

        logger.log(LogCategory.Type.NATIVE, "Smart Loading - " + adapter.getName() + " moved to 'Unavailable' list", 0);
        nextAdapter();
    }

    private synchronized  void markExhausted(AdInstance adapter) {
        try {
            logger.log(LogCategory.Type.ADAPTER_CALLBACK, adapter.getAdapterName() + ":completeIteration", 1);

            // Capped providers stay capped; the rest are parked and their played count resets so
            // the next iteration counts from zero.
            if (!cappedProviders.contains(adapter.getName())) {
                logger.log(LogCategory.Type.NATIVE, "Smart Loading - " + adapter.getName() + " moved to 'Exhausted' list", 0);
                moveToExhausted(adapter);
                nextAdapter();

                adapter.resetVideosPlayed();
            }


        } catch (Throwable t) {
            logger.logException(LogCategory.Type.ADAPTER_CALLBACK, "completeIteration(provider:" + adapter.getAdapterName() + ")", t);
        }
    }

    /**
     * Removes the adapter from all four lists, so containsAdapter no longer sees it, and records
     * its name once.
     */
    private synchronized void markCapped(AdInstance adapter) {
        logger.log(LogCategory.Type.NATIVE, "Smart Loading - " + adapter.getName() + " moved to 'Capped'", 0);
        removeFromAvailable(adapter);
        removeFromExhausted(adapter);
        removeFromInitiated(adapter);
        removeFromNotAvailable(adapter);
        if (!cappedProviders.contains(adapter.getName())) {
            cappedProviders.add(adapter.getName());
        }
    }

    private synchronized  void resetIteration() {
        if (isResetNeeded()) {
            logger.log(LogCategory.Type.INTERNAL, "Reset Iteration", 0);
            boolean availablityChange = false;
            // Works on a clone because the moves below change the exhausted list while it is read.
            ArrayList<AdInstance> adapters = (ArrayList<AdInstance>) exhaustedAdapters.clone();
            for (AdInstance adapter : adapters) {
                if (adapter.isRewardedVideoAvailable()) {
                    logger.log(LogCategory.Type.INTERNAL, adapter.getName() + ": moved to 'Available'", 0);
                    moveToAvailable(adapter, true);
                    availablityChange = true;
                } else {
                    logger.log(LogCategory.Type.INTERNAL, adapter.getName() + ": moved to 'Not Available'", 0);
                    moveToNotAvailable(adapter);
                }
            }
            logger.log(LogCategory.Type.INTERNAL, "End of Reset Iteration", 0);
            // Passes true only if at least one exhausted adapter came back as available.
            if (updateAvailability(availablityChange)) {
                listener.onAvailabilityChanged(availableState);
            }
        }
    }

    /**
     * Reports available adapters as true, not-available ones as false (premium-named ones only
     * when premium shows are allowed), and the premium fallback with its live state. Initiated and
     * exhausted adapters are not reported.
     */
    private void reportPlacementAvailability(final String placement) {
        for (AdInstance adapter : availableAdapters) {
            sendPlacementStatus(adapter, placement, true);
        }

        for (AdInstance adapter : notAvailableAdapters) {
            if ((!isPremiumAdapter(adapter.getAdapterName())) || (isPremiumAvailable())) {
                sendPlacementStatus(adapter, placement, false);
            }
        }

        if (premiumAdapter != null) {
            sendPlacementStatus(premiumAdapter, placement, isAvailable());
        }
    }

    @Override
    public synchronized void showRewardedVideo(String placement) {
        // Without a connection the listener gets a no-internet error and no adapter is touched.
        if (!ReportUtils.isNetworkConnected(activity)) {
            reportError(ErrorFactory.buildNoInternetError("Rewarded Video"));
        } else {

            reportPlacementAvailability(placement);

            if (availableAdapters.size() > 0) {
                ArrayList<AdInstance> adapters = new ArrayList<AdInstance>(availableAdapters);
                // Iterates over a copy because demotion and exhaustion change the available list.
                // The first adapter that reports a video is shown, and the call returns even if
                // showVideo returned false.
                for (AdInstance adapter : adapters) {
                    if (adapter.isRewardedVideoAvailable()) {

                        boolean showVideoSuccess = showVideo(placement, adapter);
                        if (showVideoSuccess) {
                            if (!isPremiumAdapter(adapter.getAdapterName())) {
                                showPremiumIfAvailable();
                            }

                            adapter.increaseVideosPlayed();
                            logger.log(LogCategory.Type.INTERNAL, adapter.getAdapterName() + ": " + adapter.getVideosPlayed() + "/" + adapter.getMaxVideosPerIteration() + " videos played", 0);

                            // Example: with 2 videos per iteration the second show exhausts the
                            // adapter; the test is equality, so the count must land exactly on the
                            // limit.
                            if ((adapter.getVideosPlayed() == adapter.getMaxVideosPerIteration())) {
                                markExhausted(adapter);
                            }
                            resetIteration();
                        }
                        return;
                    }
                    // A listed adapter without a video is demoted and the loop tries the next one.
                    onAdapterAvailabilityChanged(false, adapter);
                    Exception e = new Exception("FailedToShowVideoException");
                    logger.logException(LogCategory.Type.INTERNAL, adapter.getAdapterName() + " Failed to show video", e);
                }
            } else {
                // With no listed adapters, the premium fallback is shown if it can. Otherwise an
                // error is sent only after the cap is reached, and in every other case the call
                // returns without a listener callback.
                if (isAvailable()) {
                    showVideo(placement, premiumAdapter);
                } else {
                    if (capReached) {
                        reportError(ErrorFactory.buildNoAdsToShowError("Rewarded Video"));
                    }
                }
            }

        }
    }
}
