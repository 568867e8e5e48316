package com.ironsource.adunit;

import com.ironsource.adunit.model.AdResponse;
import com.ironsource.adunit.model.Placement;
import com.ironsource.adunit.utils.ReportUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The mediation configuration of an app key, as ironSource's init server sends it:
 * <pre>
 * {"providerOrder": {"rewardedVideo": ["A", "B"], "interstitial": [...], "offerwall": [...], "premium": "P"},
 *  "providers": {"A": {"adapterName": "A", "premium": false, "settings": {"requestUrl": "...", ...}}, ...},
 *  "configurations": {"rewardedVideo": {"smartLoadAmount": 2, "loadingMode": "KTO",
 *      "placements": [{"placementId": 0, "placementName": "DefaultRewardedVideo", "isDefault": true}],
 *      "reporting": {"enabled": true}, "adapterSettings": {}}}}
 * </pre>
 * It also hands out the rewarded video providers in order and tracks which were started.
 */
public class MediationConfig {

    private static final String INIT_URL = "https://init.supersonicads.com/sdk/init?appKey=";

    /**
     * Never null: a missing or non-object "providerOrder" becomes an empty object, so every order
     * lookup gives an empty list and no premium provider.
     */
    private final JSONObject order;
    /**
     * Read once, at construction. nextProvider indexes into this list, so the list must not change
     * afterwards.
     */
    private final List<String> rewardedVideoOrder;
    private final Providers providers;
    private final Configurations configurations;
    /**
     * Keys are the format and the provider name joined with ":". The same name under two formats
     * counts as two entries.
     */
    private final Set<String> startedProviders = new HashSet<>();
    /**
     * The index of the next provider to hand out. It only grows, from 0 up to the order size, so
     * each provider is handed out at most once.
     */
    private int nextProvider;
    private boolean adapterLoadFailed;

    public MediationConfig(JSONObject json) {
        order = json.optJSONObject("providerOrder") == null ? new JSONObject() : json.optJSONObject("providerOrder");
        // This must come after order is set, because getProviderOrder reads it.
        rewardedVideoOrder = getProviderOrder("rewardedVideo");
        providers = new Providers(json.optJSONObject("providers"));
        JSONObject rewardedVideo = json.optJSONObject("configurations") == null ? null
                : json.optJSONObject("configurations").optJSONObject("rewardedVideo");
        // A missing rewarded video configuration still yields settings with defaults: smart load
        // amount 1, no placements, reporting off.
        configurations = new Configurations(new RewardedVideoConfigurations(rewardedVideo == null ? new JSONObject() : rewardedVideo));
    }

    /**
     * Fetches the configuration of an app key from the init server (see ReportUtils.serverUrl).
     *
     * @param appKey The application key.
     * @return The configuration, or {@code null} when the request or its answer fails.
     */
    public static MediationConfig fetch(String appKey) {
        try {
            // The app key is URL-encoded so characters like & or = cannot break the query.
            // serverUrl may swap the host.
            URL url = new URL(ReportUtils.serverUrl(INIT_URL + URLEncoder.encode(appKey, "UTF-8")));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The timeouts make a dead server end the fetch as null instead of blocking the
            // calling thread indefinitely.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status other than 200 returns null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // The body is decoded as UTF-8. Text that is not a JSON object throws here and ends as
            // null below.
            return new MediationConfig(new JSONObject(body.toString("UTF-8")));
        } catch (Exception e) {
            // Every failure (a bad URL, an I/O error, invalid JSON, or a network call on Android's
            // main thread) collapses to null, so callers cannot tell them apart.
            return null;
        }
    }

    /**
     * Returns the providers of an ad unit, best first.
     *
     * @param adUnit "rewardedVideo", "interstitial" or "offerwall".
     * @return The provider names.
     */
    public List<String> getProviderOrder(String adUnit) {
        List<String> names = new ArrayList<>();
        JSONArray array = order.optJSONArray(adUnit);
        // A missing or non-array entry gives an empty list. Non-string items come back in their
        // string form.
        for (int i = 0; array != null && i < array.length(); i++) {
            names.add(array.optString(i));
        }
        return names;
    }

    public Providers getProviders() {
        return providers;
    }

    public Configurations getConfigurations() {
        return configurations;
    }

    /**
     * Returns whether rewarded video providers are left to hand out.
     */
    public synchronized boolean hasMoreProviders() {
        return nextProvider < rewardedVideoOrder.size();
    }

    /**
     * Hands out the next rewarded video provider in order.
     */
    public synchronized String getNextProvider() {
        // Check hasMoreProviders first. Past the end this throws IndexOutOfBoundsException, and
        // the index has already advanced.
        return rewardedVideoOrder.get(nextProvider++);
    }

    /**
     * Returns the number of rewarded video providers, the premium one not counted.
     */
    public int getProviderCount() {
        // Fixed at construction; handing providers out does not change it.
        return rewardedVideoOrder.size();
    }

    /**
     * Returns the number of rewarded video providers still to start: those not yet handed out,
     * plus the premium provider until it is started.
     */
    public synchronized int getActiveProviderCount() {
        String premium = getPremiumProvider();
        // Example: order ["A", "B"], premium "P", one provider handed out, P not yet started: 2 -
        // 1 + 1 = 2.
        boolean premiumLeft = premium != null && !startedProviders.contains(AdFormat.Type.REWARDED_VIDEO + ":" + premium);
        return rewardedVideoOrder.size() - nextProvider + (premiumLeft ? 1 : 0);
    }

    public synchronized void addStartedProvider(AdFormat.Type format, String providerName) {
        // This key must be built exactly as in getActiveProviderCount, or a started premium
        // provider is never recognised.
        startedProviders.add(format + ":" + providerName);
    }

    /**
     * Notes that an adapter failed to start.
     */
    public void setAdapterLoadFailed(boolean adapterLoadFailed) {
        this.adapterLoadFailed = adapterLoadFailed;
    }

    /**
     * Returns the premium rewarded video provider, or {@code null} when there is none.
     */
    public String getPremiumProvider() {
        // A missing "premium" comes back as an empty name, which means no premium provider.
        String premium = order.optString("premium");
        return premium.isEmpty() ? null : premium;
    }

    /**
     * Returns the adapter name of the premium provider, or {@code null} when there is none.
     */
    public String getPremiumAdapterName() {
        // Also null when the premium provider is named but has no entry under "providers".
        AdResponse premium = getPremiumProvider() == null ? null : providers.getProvider(getPremiumProvider());
        return premium == null ? null : premium.getAdapterName();
    }

    /**
     * The providers of the configuration, by name.
     */
    public static class Providers {

        private final Map<String, AdResponse> providers = new HashMap<>();

        Providers(JSONObject json) {
            // A null or empty object has no names, which leaves the map empty.
            JSONArray names = json == null ? null : json.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String name = names.optString(i);
                // An entry that is not an object still gets an AdResponse, with empty settings.
                providers.put(name, new AdResponse(name, json.optJSONObject(name)));
            }
        }

        /**
         * Returns the provider with the name, or {@code null}.
         */
        public AdResponse getProvider(String name) {
            return providers.get(name);
        }
    }

    /**
     * The settings of the ad units.
     */
    public static class Configurations {

        private final RewardedVideoConfigurations rewardedVideo;

        Configurations(RewardedVideoConfigurations rewardedVideo) {
            this.rewardedVideo = rewardedVideo;
        }

        public RewardedVideoConfigurations getRewardedVideoConfigurations() {
            return rewardedVideo;
        }
    }

    /**
     * The rewarded video settings: smart load amount, loading mode, placements, reporting and the
     * settings passed to adapters.
     */
    public static class RewardedVideoConfigurations {

        private final JSONObject json;
        private final List<Placement> placements = new ArrayList<>();
        private final ReportingSettings reporting;

        RewardedVideoConfigurations(JSONObject json) {
            this.json = json;
            JSONArray array = json.optJSONArray("placements");
            for (int i = 0; array != null && i < array.length(); i++) {
                placements.add(new Placement(array.optJSONObject(i)));
            }
            JSONObject reporting = json.optJSONObject("reporting");
            // Reporting stays off unless "reporting" is an object whose "enabled" is true.
            this.reporting = new ReportingSettings(reporting != null && reporting.optBoolean("enabled"));
        }

        public JSONObject getAdapterSettings() {
            // Never null; a missing or non-object entry yields a new empty object.
            return json.optJSONObject("adapterSettings") == null ? new JSONObject() : json.optJSONObject("adapterSettings");
        }

        /**
         * Returns how many adapters are kept loading or available at once; 1 when not given.
         */
        public int getSmartLoadAmount() {
            // Also 1 when the value is present but not a number.
            return json.optInt("smartLoadAmount", 1);
        }

        /**
         * Returns the loading mode; in "KTO" mode available adapters are kept in priority order.
         */
        public String getLoadingMode() {
            // Empty when "loadingMode" is missing.
            return json.optString("loadingMode");
        }

        /**
         * Returns the placement with the name, or {@code null}.
         */
        public Placement getPlacement(String name) {
            for (Placement placement : placements) {
                // This is an exact, case-sensitive match. If names repeat, the first placement
                // wins; a null name finds nothing.
                if (placement.getPlacementName().equals(name)) {
                    return placement;
                }
            }
            return null;
        }

        /**
         * Returns the default placement, or {@code null}.
         */
        public Placement getDefaultPlacement() {
            for (Placement placement : placements) {
                // The first placement flagged default wins. With none flagged, the result is null.
                if (placement.isDefault()) {
                    return placement;
                }
            }
            return null;
        }

        public ReportingSettings getReportingSettings() {
            return reporting;
        }
    }

    /**
     * Whether impressions are reported.
     */
    public static class ReportingSettings {

        private final boolean enabled;

        ReportingSettings(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
