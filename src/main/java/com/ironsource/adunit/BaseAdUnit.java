package com.ironsource.adunit;

import android.app.Activity;

import com.ironsource.adunit.logging.AdLogger;

import java.util.ArrayList;

/**
 * Base of an ad unit manager: the configuration, context and premium state it works with.
 */
abstract class BaseAdUnit {

    protected MediationConfig mediationConfig;
    /**
     * One logger per unit.
     */
    protected final AdLogger logger = new AdLogger();
    protected Activity activity;
    protected String appKey;
    protected String userId;
    /**
     * The premium provider's instance, looked up at most once (see premiumLookupDone).
     */
    protected AdInstance premiumAdapter;
    /**
     * Tells "looked up, none found" apart from "not yet looked up"; premiumAdapter is null in
     * both.
     */
    protected boolean premiumLookupDone;
    /**
     * Whether network changes are followed; set when the unit is attached to the network tracker.
     */
    protected boolean listeningNetwork;
    /**
     * Starts true. Only showPremiumIfAvailable changes it, and nothing here sets it back.
     */
    private boolean canShowPremium = true;
    /**
     * No duplicates: addAdapter skips an adapter already held by equals.
     */
    private final ArrayList<AdInstance> adapters = new ArrayList<>();

    /**
     * Sets the activity the unit shows in.
     *
     * @param activity The current activity.
     */
    public abstract void setActivity(Activity activity);

    /**
     * Called when an adapter reaches its session cap.
     *
     * @param adapter The capped adapter.
     */
    abstract void onAdapterFailed(AdInstance adapter);

    /**
     * Returns whether the premium adapter can show.
     *
     * @return {@code true} if the premium adapter has an ad.
     */
    protected abstract boolean isAvailable();

    /**
     * Returns whether the adapter name is the premium provider's adapter.
     *
     * @param adapter The adapter name.
     * @return {@code true} for the premium provider's adapter.
     */
    abstract boolean isPremiumAdapter(String adapter);

    /**
     * Starts the unit: loads its first adapters.
     *
     * @param activity The activity context.
     * @param appKey   The application key.
     * @param userId   The user ID.
     */
    public abstract void initRewardedVideo(Activity activity, String appKey, String userId);

    /**
     * Returns whether an ad can be shown now.
     *
     * @return {@code true} if an ad can be shown.
     */
    public abstract boolean isRewardedVideoAvailable();

    /**
     * Shows an ad at the placement.
     *
     * @param placement The placement name.
     */
    public abstract void showRewardedVideo(String placement);

    /**
     * Called after a regular adapter has shown: premium is no longer shown for the rest of the
     * session.
     */
    protected void showPremiumIfAvailable() {
        // One-way: this class never sets the flag back to true.
        canShowPremium = false;
    }

    /**
     * Returns whether premium may still be shown in this session.
     *
     * @return {@code true} until a regular adapter has shown.
     */
    boolean isPremiumAvailable() {
        return canShowPremium;
    }

    /**
     * Returns whether the adapter is this unit's premium instance.
     *
     * @param adapter The adapter.
     * @return {@code true} for the premium instance.
     */
    boolean isPremiumAdapterOf(AdInstance adapter) {
        // False when no premium instance was found.
        return premiumAdapter != null && premiumAdapter.equals(adapter);
    }

    /**
     * Keeps an adapter the unit started.
     *
     * @param adapter The adapter.
     */
    void addAdapter(AdInstance adapter) {
        if (!adapters.contains(adapter)) {
            adapters.add(adapter);
        }
    }
}
