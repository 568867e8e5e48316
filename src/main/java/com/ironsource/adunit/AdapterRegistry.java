package com.ironsource.adunit;

import com.ironsource.adunit.model.AdResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the mediation configuration that init fetched and the adapter instances started for it,
 * one per key, so that ad units share a network's instance.
 */
public class AdapterRegistry {

    /**
     * Eager singleton, created when the class loads.
     */
    private static final AdapterRegistry instance = new AdapterRegistry();

    private final Map<String, AdInstance> adapters = new HashMap<>();
    private final String userId = UUID.randomUUID().toString();
    private MediationConfig mediationConfig;

    public static AdapterRegistry getInstance() {
        return instance;
    }

    /**
     * Returns the instance registered under the key, or {@code null}.
     *
     * @param key The instance key: a provider name, or a premium provider's adapter name.
     * @return The instance, or {@code null}.
     */
    public synchronized AdInstance getAdapter(String key) {
        return adapters.get(key);
    }

    /**
     * Registers an instance under its instance key.
     *
     * @param adapter The instance.
     */
    public synchronized void registerAdapter(AdInstance adapter) {
        adapters.put(adapter.getInstanceKey(), adapter);
    }

    /**
     * Returns the instance of a provider, starting it when none is registered: a provider named
     * "Foo" with adapter name "Bar" is started by com.ironsource.adapters.bar.BarAdapter's static
     * startAdapter("Foo", requestUrl).
     *
     * @param providerName The provider, as the configuration names it.
     * @return The instance, or {@code null} for an unknown provider or an adapter that fails to start.
     */
    public synchronized AdInstance startAdapter(String providerName) {
        AdInstance adapter = adapters.get(providerName);
        // Requires setMediationConfig to have run; with no configuration this line throws.
        AdResponse provider = mediationConfig.getProviders().getProvider(providerName);
        if (adapter == null && provider != null) {
            String name = provider.getAdapterName();
            try {
                // Loaded by reflection, so an adapter class absent from the build surfaces as an
                // exception here.
                adapter = (AdInstance) Class.forName("com.ironsource.adapters." + name.toLowerCase() + "." + name + "Adapter")
                        .getMethod("startAdapter", String.class, String.class)
                        .invoke(null, providerName, provider.getSettings().optString("requestUrl"));
            } catch (Exception e) {
                // Any failure returns null: no class, no method, a bad cast or an exception from
                // startAdapter. Nothing is registered, so the next call tries again.
                return null;
            }
            // The name is set after start, then the instance is registered under its instance key.
            adapter.setName(providerName);
            registerAdapter(adapter);
        }
        return adapter;
    }

    /**
     * Returns the user ID the SDK reports with, made once per run.
     *
     * @return The user ID.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Synchronized so a caller on another thread sees the configuration set by init.
     */
    public synchronized MediationConfig getMediationConfig() {
        return mediationConfig;
    }

    /**
     * Keeps the configuration init fetched. The instances started for an earlier configuration
     * are dropped, so the new one starts its own.
     *
     * @param mediationConfig The configuration.
     */
    public synchronized void setMediationConfig(MediationConfig mediationConfig) {
        this.mediationConfig = mediationConfig;
        // Cleared so adapters from a previous configuration are never returned for the new one.
        adapters.clear();
    }
}
