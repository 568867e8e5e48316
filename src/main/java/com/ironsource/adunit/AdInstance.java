package com.ironsource.adunit;

import android.app.Activity;

import com.ironsource.adunit.adapters.AdapterProxy;
import com.ironsource.adunit.listeners.Callback;
import com.ironsource.adunit.listeners.ConfigListener;
import com.ironsource.adunit.listeners.InstanceError;
import com.ironsource.adunit.listeners.InstanceListener;
import com.ironsource.adunit.listeners.PlacementListener;
import com.ironsource.adunit.listeners.ProviderListener;
import com.ironsource.adunit.logging.AdLogger;
import com.ironsource.adunit.model.AdResponse;
import com.ironsource.adunit.model.AdapterListener;
import com.ironsource.adunit.model.InstanceConfig;
import com.ironsource.adunit.model.LoadListener;
import com.ironsource.adunit.reporting.EventReporter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base class for an ad instance, holding its settings and per-format counters.
 */
public abstract class AdInstance
        implements InstanceListener, ConfigListener, ProviderListener, PlacementListener {

    /**
     * Listener for receiving events from the ad adapter.
     */
    protected AdapterListener adapterListener;

    /**
     * Callback for ad events.
     */
    protected Callback callback;
    protected LoadListener listener;
    private InstanceConfig config;
    private String instanceKey;
    private String providerKey;
    private String placementId;
    private String providerName;
    private boolean initialized;
    private String appKey;
    private String subId;
    private String requestUrl;
    private long lastLoadTime;

    private int loadFailureCount;

    private int showCount, loadAttempts, rewardedCount, interstitialCount, bannerCount, retryCount;

    private int maxAds;

    private boolean interstitialEnabled, rewardedEnabled;
    private int pacingLimit;
    private int pacingCount;
    private Map<AdFormat.Type, String> adIds = new HashMap<>();
    private boolean premium;

    /**
     * Creates the instance that a network's adapter class returns from its static
     * startAdapter(String, String).
     *
     * @param instanceKey The key the registry keeps the instance under, and the one equals compares.
     * @param requestUrl  The URL impressions of this instance are reported to.
     */
    protected AdInstance(String instanceKey, String requestUrl) {
        this.instanceKey = instanceKey;
        this.requestUrl = requestUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Retrieves the ad ID for a specific ad format.
     *
     * @param format The {@link AdFormat.Type} for which to fetch the ad ID.
     * @return The ad ID as a {@link String}, or {@code null} if no ad ID is available for the given format.
     */
    public String getAdId(AdFormat.Type format) {
        // Null format or no entry for the format give null, as does an entry stored with a null
        // ID.
        return format == null || adIds == null || !adIds.containsKey(format) ? null : adIds.get(format);
    }

    public void setLastLoadTime(long lastLoadTime) {
        this.lastLoadTime = lastLoadTime;
    }

    /**
     * Initializes the ad instance. Does nothing by default.
     *
     * @param activity The activity context.
     * @param appKey   The application key.
     * @param userId   The user ID.
     */
    public void initRewardedVideo(Activity activity, String appKey, String userId) {}

    /**
     * Receives the event reporter. Ignored by default.
     *
     * @param eventReporter The {@link EventReporter} instance.
     */
    public void setEventListener(EventReporter eventReporter) {
    }

    /**
     * Sets the instance configuration for the ad unit.
     *
     * @param config The {@link InstanceConfig} that holds the settings for this instance.
     */
    public void setLoadConfig(InstanceConfig config) {
        this.config = config;
    }


    /**
     * Sets the ad instance listener.
     *
     * @param listener The {@link LoadListener} to set.
     */
    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the adapter listener for handling ad events from the adapter.
     *
     * @param adapterListener The {@link AdapterListener} for receiving adapter events.
     */
    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * Stores the ad ID of the response, resets the counters of the given format
     * and passes the format's settings to the adapter.
     *
     * @param format The {@link AdFormat.Type} of the response.
     * @param resp   The {@link AdResponse} containing ad data.
     */
    public void setProviderSettings(AdFormat.Type format, AdResponse resp) {
        if (format != null && resp != null) {
            // The ad ID is stored before the format check, so it is kept even when the response
            // has no settings for the format.
            putAdId(format, resp.getAdId());
            // extract provider data for the specified format
            JSONObject adData = null;
            switch (format) {
                case REWARDED_VIDEO:
                    adData = resp.getRewardedVideoSettings();
                    // Each format resets only its own counters; rewarded video also clears the
                    // show count and interstitial clears the load failures, while banner clears
                    // only its count.
                    showCount = 0;
                    rewardedCount = 0;
                    break;
                case INTERSTITIAL:
                    adData = resp.getInterstitialSettings();
                    loadFailureCount = 0;
                    interstitialCount = 0;
                    break;
                case BANNER:
                    adData = resp.getBannerSettings();
                    bannerCount = 0;
                    break;
            }
            // A format with no settings leaves the request URL and adapter untouched.
            if (adData != null) {
                // A missing requestUrl key keeps the previous value, so the last URL that was sent
                // stays in use.
                requestUrl = adData.optString("requestUrl", requestUrl);
                // getAdapter must not return null here when settings are present, or this throws.
                getAdapter().applySettings(format, adData, instanceKey);
            }
        }
    }

    /**
     * Sets the ad format a provider names for the given format type, kept as its ad ID.
     *
     * @param format   The {@link AdFormat.Type} it is for.
     * @param adFormat The provider's ad format.
     */
    public void setAdFormat(AdFormat.Type format, String adFormat) {
        putAdId(format, adFormat);
    }

    /**
     * Associates an ad ID with the specified format type.
     *
     * @param format The {@link AdFormat.Type} for which to save the ad ID.
     * @param adId   The ad ID to be saved.
     */
    public void putAdId(AdFormat.Type format, String adId) {
        if (adIds != null) {
            adIds.put(format, adId);
        }
    }

    /**
     * Receives a listener for instance errors. Ignored by default.
     *
     * @param listener The {@link InstanceError} listener.
     */
    public void setInstanceListener(InstanceError listener) {
    }

    /**
     * Sets the callback object for ad events.
     *
     * @param callback The {@link Callback} object to handle ad-related events.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Sets the application key for the ad instance.
     *
     * @param appKey The application key.
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Sets the placement and provider keys for this ad instance.
     *
     * @param placementId The placement ID.
     * @param providerKey The provider key.
     */
    void setPlacementIds(String placementId, String providerKey) {
        this.placementId = placementId;
        this.providerKey = providerKey;
    }

    /**
     * Sets the initialization status of the ad instance.
     *
     * @param initialized {@code true} if the instance is initialized, otherwise {@code false}.
     */
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Sets the number of load attempts for the ad instance.
     *
     * @param loadAttempts The number of load attempts.
     */
    public void setLoadAttempts(int loadAttempts) {
        this.loadAttempts = loadAttempts;
    }

    /**
     * Sets the provider name for the ad instance.
     *
     * @param providerName The name of the ad network provider.
     */
    public void setName(String providerName) {
        this.providerName = providerName;
    }

    /**
     * Retrieves the cap for the given ad format type.
     *
     * @param format The ad format type.
     * @return The cap for the given ad format type.
     */
    public abstract int getMaxAdsPerSession(AdFormat.Type format);


    /**
     * Returns the name of the provider for this instance.
     *
     * @return The provider name.
     */
    public String getName() {
        return providerName;
    }

    /**
     * Sets the maximum number of ads for the ad instance.
     *
     * @param maxAds The maximum number of ads.
     */
    public void setMaxAds(int maxAds) {
        this.maxAds = maxAds;
    }

    /**
     * Enables or disables rewarded ads for the ad instance.
     *
     * @param enabled {@code true} to enable rewarded ads, otherwise {@code false}.
     */
    public void setRewardedEnabled(boolean enabled) {
        this.rewardedEnabled = enabled;
    }

    /**
     * Returns the ad count for the given ad format type.
     *
     * @param format The ad format type.
     * @return The ad count for the given ad format type.
     */
    public int getCountFor(AdFormat.Type format){
        int count = 0;
        // A null format throws here, unlike getAdId; a format outside these three cases counts as
        // zero.
        switch (format) {
            case REWARDED_VIDEO:
                count = rewardedCount;
                break;
            case INTERSTITIAL:
                count = interstitialCount;
                break;
            case BANNER:
                count = bannerCount;
                break;
        }
        return count;
    }

    /**
     * Sets the pacing count for the ad instance.
     *
     * @param count The pacing count for the ad instance.
     */
    public void setPacingCount(int count) {
        this.pacingCount = count;
    }

    /**
     * Sets the sub-ID for the ad instance.
     *
     * @param subId The sub-ID for the ad instance.
     */
    public void setSubId(String subId) {
        this.subId = subId;
    }

    /**
     * Enables or disables interstitial ads for the ad instance.
     *
     * @param enabled {@code true} to enable interstitial ads, otherwise {@code false}.
     */
    public void setInterstitialEnabled(boolean enabled) {
        this.interstitialEnabled = enabled;
    }

    /**
     * Returns whether the ad instance is initialized.
     *
     * @return {@code true} if the instance is initialized, otherwise {@code false}.
     */
    public boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Returns the adapter of this ad instance.
     *
     * @return The {@link AdapterProxy} instance for the ad adapter.
     */
    protected abstract AdapterProxy getAdapter();

    /**
     * Sets the number of retry attempts for the ad instance.
     *
     * @param retryCount The number of retry attempts.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Increments the ad count for the given ad format type.
     *
     * @param format The ad format type.
     */
    public void increaseShowCount(AdFormat.Type format) {
        // A null format throws; a format outside these three cases changes nothing.
        switch (format) {
            case REWARDED_VIDEO:
                rewardedCount++;
                break;
            case INTERSTITIAL:
                interstitialCount++;
                break;
            case BANNER:
                bannerCount++;
                break;
        }
    }

    /**
     * Returns the number of failed ad loads for the ad instance.
     *
     * @return The number of failed ad loads.
     */
    public int getLoadFailureCount() {
        return this.loadFailureCount;
    }

    /**
     * Sets the pacing limit for the ad instance.
     *
     * @param limit The pacing limit for the ad instance.
     */
    public void setPacingLimit(int limit) {
        this.pacingLimit = limit;
    }

    /**
     * Returns whether the count for the given ad format type is still below its cap.
     *
     * @param format The ad format type.
     * @return {@code true} if the count is below the cap, otherwise {@code false}.
     */
    public boolean isBelowSessionCap(AdFormat.Type format) {
        // The check is strict, so with a cap of 3 the counts 0, 1 and 2 are below the cap and 3 is
        // not. A cap of zero or less always gives false.
        return getCountFor(format) < getMaxAdsPerSession(format);
    }

    /**
     * Compares this ad instance to another ad instance based on their instance keys.
     *
     * @param o The object to compare with this ad instance.
     * @return {@code true} if the instances are equal, otherwise {@code false}.
     */
    @Override
    public boolean equals(Object o) {
        // Equality rests only on the instance key, so two instances with the same key are equal
        // whatever their other settings; the key must be non-null on this side or this throws.
        if (o == null || !(o instanceof AdInstance)) return false;
        AdInstance i = (AdInstance) o;
        return getInstanceKey().equals(i.getInstanceKey());
    }

    @Override
    public int hashCode() {
        return getInstanceKey().hashCode();
    }


    /**
     * Increments the number of failed ad loads.
     */
    public void incrementLoadFailures() {
        // There is no upper bound; the count grows until resetLoadFailures or an interstitial
        // response clears it.
        ++loadFailureCount;
    }

    /**
     * Resets the number of failed ad loads to zero.
     */
    public void resetLoadFailures() {
        loadFailureCount = 0;
    }

    /**
     * Returns the number of times the ad has been shown.
     *
     * @return The number of times the ad has been shown.
     */
    public int getVideosPlayed() {
        return this.showCount;
    }

    /**
     * Increments the count of times the ad has been shown.
     */
    public void increaseVideosPlayed() {
        ++showCount;
    }

    /**
     * Resets the number of times the ad has been shown to zero.
     */
    public void resetVideosPlayed() {
        this.showCount = 0;
    }

    /**
     * Returns the priority of this ad instance.
     *
     * @return The priority of the ad instance.
     */
    public abstract int getProviderPriority();

    /**
     * Returns the maximum number of load retries for the ad instance.
     *
     * @return The maximum number of retries.
     */
    public abstract int getMaxRetries();

    /**
     * Returns the maximum number of ads for the ad instance.
     *
     * @return The maximum number of ads.
     */
    public int getMaxVideosPerIteration() {
        return this.maxAds;
    }

    /**
     * Returns the pacing count value for the ad instance.
     *
     * @return The pacing count.
     */
    public int getPacingCountValue() {
        return this.pacingCount;
    }

    /**
     * Returns the pacing limit value for the ad instance.
     *
     * @return The pacing limit.
     */
    public int getPacingLimitValue() {
        return this.pacingLimit;
    }

    /**
     * Returns the instance key for this ad instance.
     *
     * @return The instance key.
     */
    public String getInstanceKey() {
        return this.instanceKey;
    }

    String getRequestUrl() {
        return requestUrl;
    }

    /**
     * Returns the version of the adapter used by this ad instance.
     *
     * @return The adapter version.
     */
    public abstract String getAdapterVersion();

    /**
     * Returns the version of the SDK used by this ad instance.
     *
     * @return The SDK version.
     */
    public abstract String getSdkVersion();

    /**
     * Returns whether rewarded ads are enabled for this ad instance.
     *
     * @return {@code true} if rewarded ads are enabled, otherwise {@code false}.
     */
    public boolean isRewardedEnabled() {
        return this.rewardedEnabled;
    }

    /**
     * Returns whether interstitial ads are enabled for this ad instance.
     *
     * @return {@code true} if interstitial ads are enabled, otherwise {@code false}.
     */
    public boolean isInterstitialEnabled() {
        return this.interstitialEnabled;
    }

    /**
     * Returns the name of the network adapter, which is the instance key.
     *
     * @return The adapter name.
     */
    public String getAdapterName() {
        return getInstanceKey();
    }

    /**
     * Marks the instance as started for a premium provider.
     *
     * @param premium {@code true} for a premium provider.
     */
    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    /**
     * Returns whether the instance was started for a premium provider.
     *
     * @return {@code true} for a premium provider.
     */
    public boolean isPremium() {
        return premium;
    }

    /**
     * Receives the SDK's logger. Ignored by default.
     *
     * @param logger The {@link AdLogger}.
     */
    public void setLogger(AdLogger logger) {
    }

    /**
     * Receives the adapter settings of the rewarded video configuration. Ignored by default.
     *
     * @param settings The settings.
     */
    public void setAdapterSettings(JSONObject settings) {
    }

    /**
     * Receives the rewarded video configuration. Ignored by default.
     *
     * @param configurations The {@link MediationConfig.RewardedVideoConfigurations}.
     */
    public void setRewardedVideoConfigurations(MediationConfig.RewardedVideoConfigurations configurations) {
    }

    /**
     * Receives the plugin framework the app runs in. Ignored by default.
     *
     * @param frameworkName    The framework name.
     * @param frameworkVersion The framework version.
     */
    public void setPluginData(String frameworkName, String frameworkVersion) {
    }

    /**
     * Returns whether a rewarded video is loaded and can be shown.
     *
     * @return {@code true} if a rewarded video can be shown.
     */
    public abstract boolean isRewardedVideoAvailable();

    /**
     * Shows the loaded rewarded video.
     *
     * @param placement The placement name.
     */
    public abstract void showRewardedVideo(String placement);

    /**
     * Starts loading interstitials; a failed load is told to the {@link Callback}.
     *
     * @param activity The activity context.
     */
    public abstract void initInterstitial(Activity activity);

    /**
     * Returns whether an interstitial is loaded and can be shown.
     *
     * @return {@code true} if an interstitial can be shown.
     */
    public abstract boolean isInterstitialReady();

    /**
     * Shows the loaded interstitial; a failed show is told to the {@link Callback}.
     *
     * @param placement The placement name.
     */
    public abstract void showInterstitial(String placement);

    /**
     * Starts the offerwall; its availability is told to the {@link Callback}.
     *
     * @param activity The activity context.
     */
    public abstract void initOfferwall(Activity activity);

    /**
     * Returns whether the offerwall can be shown.
     *
     * @return {@code true} if the offerwall can be shown.
     */
    public abstract boolean isOfferwallAvailable();

    /**
     * Shows the offerwall; a failed show is told to the {@link Callback}.
     *
     * @param placement The placement name.
     */
    public abstract void showOfferwall(String placement);

}
