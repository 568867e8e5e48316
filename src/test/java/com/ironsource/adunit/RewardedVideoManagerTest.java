/*
 * Checks how RewardedVideoManager picks which ad network to load and show. start builds a
 * mediation configuration from short provider strings and installs it in the AdapterRegistry
 * singleton. It then creates a manager whose listener writes each callback into heard, and
 * initialises it with a fresh Activity. show asks for an ad at the default placement, finds the
 * adapter now showing by searching names, then closes it and returns its key, so a test reads the
 * manager's choices as a list of keys. Each test points "ironsource.server" at its own
 * PointsServer and clears it afterwards.
 */
package com.ironsource.adunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ironsource.adapters.StandInAdapter;
import com.ironsource.adapters.vungle.VungleAdapter;
import com.ironsource.adunit.listeners.RewardedVideoListener;
import com.ironsource.adunit.logging.AdError;
import com.ironsource.adunit.model.AdResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.PointsServer;

/** The rewarded video manager's rules, against the stand-in networks. */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoManagerTest {

    private PointsServer server;
    private RewardedVideoManager manager;
    /**
     * Listener callbacks as text, in the order heard; tests compare the whole list.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Instance key then adapter name of each provider, in argument order. show searches both
     * because the premium provider turns up under its adapter name.
     */
    private final List<String> names = new ArrayList<>();
    /**
     * Copied into the configuration by start, so a test must set it before calling start.
     */
    private boolean reporting;

    @Before
    public void startServer() throws Exception {
        server = PointsServer.start(0);
        System.setProperty("ironsource.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("ironsource.server");
        server.stop();
    }

    /**
     * Starts a manager; a provider is "name adapter priority sessionCap videosPerIteration", with
     * "premium" after it for the premium provider.
     */
    private void start(int smartLoadAmount, String loadingMode, String... providers) throws Exception {
        JSONObject order = new JSONObject(), all = new JSONObject();
        for (String provider : providers) {
            // For "B UnityAds 2 9 1", p holds instance B, adapter UnityAds, priority 2, at most 9
            // shows per session and 1 per iteration; any sixth token marks the premium provider.
            String[] p = provider.split(" ");
            names.add(p[0]);
            names.add(p[1]);
            all.put(p[0], new JSONObject().put("adapterName", p[1]).put("premium", p.length > 5)
                    .put("settings", new JSONObject().put("priority", Integer.parseInt(p[2]))
                            .put("maxAdsPerSession", Integer.parseInt(p[3])).put("maxAdsPerIteration", Integer.parseInt(p[4]))));
            // Only one premium provider is kept, since a later put overwrites the key; the others
            // are appended to rewardedVideo in argument order.
            if (p.length > 5) {
                order.put("premium", p[0]);
            } else {
                order.append("rewardedVideo", p[0]);
            }
        }
        // One default placement, under the name show() asks for.
        JSONObject rewardedVideo = new JSONObject("{placements: [{placementId: 0, placementName: DefaultRewardedVideo, isDefault: true}]}")
                .put("reporting", new JSONObject().put("enabled", reporting)).put("smartLoadAmount", smartLoadAmount).put("loadingMode", loadingMode);
        AdapterRegistry.getInstance().setMediationConfig(new MediationConfig(new JSONObject().put("providerOrder", order)
                .put("providers", all).put("configurations", new JSONObject().put("rewardedVideo", rewardedVideo))));
        manager = new RewardedVideoManager();
        manager.setListener(new RewardedVideoListener() {
            @Override
            public void onAvailabilityChanged(boolean available) {
                heard.add("available " + available);
            }

            @Override
            public void onShowFailed(AdError error) {
                heard.add("failed " + error);
            }
        });
        manager.initRewardedVideo(Robolectric.buildActivity(Activity.class).setup().get(), "key", "user");
        // Runs the loads the manager posted to the main looper, so tests can check which adapters
        // exist right after start.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static StandInAdapter adapter(String key) {
        // The registry gives null for a key the manager has not started, which tests use to see
        // how far loading has gone.
        return (StandInAdapter) AdapterRegistry.getInstance().getAdapter(key);
    }

    /** Shows, then closes the ad the user saw; returns the instance that showed it, or null. */
    private String show() {
        manager.showRewardedVideo("DefaultRewardedVideo");
        idle();
        // Null comes back when no adapter took the show, as when every provider has hit its cap.
        for (String name : names) {
            if (adapter(name) != null && adapter(name).showing != null) {
                adapter(name).close();
                idle();
                return name;
            }
        }
        return null;
    }

    private List<String> show(int times) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < times; i++) {
            shown.add(show());
        }
        return shown;
    }

    @Test
    public void loadsNoMoreThanTheSmartLoadAmount() throws Exception {
        // With a smart load amount of 2, only the first two by priority, A and B, are started.
        start(2, "KTO", "A Vungle 1 9 9", "B UnityAds 2 9 1", "C AppLovin 3 9 1", "D SupersonicAds 4 9 1");
        assertNotNull(adapter("B"));
        assertNull(adapter("C"));
        // A is already loaded, so it still shows once. After that it cannot fill again, and C is
        // started to keep two loaded; D waits until B and C have shown.
        adapter("A").fill = false;
        assertEquals("A", show());
        assertNotNull(adapter("C"));
        assertNull(adapter("D"));
        assertEquals(Arrays.asList("B", "C"), show(2));
        assertNotNull(adapter("D"));
    }

    @Test
    public void keepsAvailableAdaptersInPriorityOrderInKtoModeOnly() throws Exception {
        start(3, "KTO", "A Vungle 2 9 1", "B UnityAds 1 9 1", "C AppLovin 2 9 1");
        // In KTO mode B, with priority 1, comes first; with any other loading mode the same
        // providers show in listed order.
        assertEquals(Arrays.asList("B", "C", "A"), show(3));
        // start appends to names, so the list is cleared to keep each key once.
        names.clear();
        start(3, "", "A Vungle 2 9 1", "B UnityAds 1 9 1", "C AppLovin 2 9 1");
        assertEquals(Arrays.asList("A", "B", "C"), show(3));
    }

    @Test
    public void capsAnAdapterForTheSessionThenFailsWhenAllAreCapped() throws Exception {
        start(2, "KTO", "A Vungle 1 2 9", "B UnityAds 2 1 9");
        // A may show twice per session and B once. The fourth show finds nothing, and the listener
        // hears availability turn false and then error 509.
        assertEquals(Arrays.asList("A", "A", "B", null), show(4));
        assertEquals(Arrays.asList("available true", "available false",
                "failed errorCode:509, errorMessage:Rewarded Video: no ads to show"), heard);
        assertFalse(manager.isRewardedVideoAvailable());
    }

    @Test
    public void exhaustsAnAdapterPerIterationAndResetsWhenOnlyExhaustedRemain() throws Exception {
        start(2, "KTO", "A Vungle 1 9 2", "B UnityAds 2 9 1");
        // A is used up for the iteration after 2 shows and B after 1. When only used-up providers
        // are left, the iteration resets and the cycle starts again with A.
        assertEquals(Arrays.asList("A", "A", "B", "A", "A", "B"), show(6));
    }

    @Test
    public void fallsBackToThePremiumAdapterAndStopsShowingThePremiumNetworkAfterARegularShow() throws Exception {
        start(1, "KTO", "A Vungle 1 1 9", "P UnityAds 0 1 9 premium");
        // The premium adapter is not started while a regular provider is loaded.
        assertNull(adapter("UnityAds"));
        assertEquals("A", show());
        // Once A is capped after one show, the premium provider keeps the manager available and
        // takes the next two shows.
        assertTrue(manager.isRewardedVideoAvailable());
        assertEquals(Arrays.asList("UnityAds", "UnityAds"), show(2));

        names.clear();
        // Here the premium network also runs as a regular provider. Once it has shown that way,
        // the third show goes to Vungle rather than back to UnityAds.
        start(2, "KTO", "UnityAds UnityAds 1 9 1", "Vungle Vungle 2 9 1", "P UnityAds 0 9 9 premium");
        assertEquals(Arrays.asList("UnityAds", "Vungle", "Vungle"), show(3));
    }

    @Test
    public void networkLossHidesAvailabilityUntilTheNetworkIsBack() throws Exception {
        start(2, "KTO", "A Vungle 1 9 1", "B UnityAds 2 9 1");
        // Ignored while listeningNetwork is false; availability changes only after the field is
        // set.
        manager.onNetworkAvailabilityChanged(false);
        assertTrue(manager.isRewardedVideoAvailable());
        manager.listeningNetwork = true;
        manager.onNetworkAvailabilityChanged(false);
        assertFalse(manager.isRewardedVideoAvailable());
        manager.onNetworkAvailabilityChanged(true);
        assertTrue(manager.isRewardedVideoAvailable());
        // Each change reaches the listener once, in order.
        assertEquals(Arrays.asList("available true", "available false", "available true"), heard);
    }

    @Test
    public void networkBackAfterALossWhileOnlyPremiumWasAvailableRestoresAvailability() throws Exception {
        start(1, "KTO", "A Vungle 1 1 9", "P UnityAds 0 1 9 premium");
        assertEquals("A", show());
        manager.listeningNetwork = true;
        manager.onNetworkAvailabilityChanged(false);
        // Even when only the premium provider is left, regaining the network restores
        // availability.
        manager.onNetworkAvailabilityChanged(true);
        assertTrue(manager.isRewardedVideoAvailable());
    }

    @Test
    public void showsAtAPlacementMissingFromTheConfigurationWhileReporting() throws Exception {
        // With reporting on, a placement name missing from the configuration is still shown and
        // passed to the adapter as given.
        reporting = true;
        start(1, "KTO", "A Vungle 1 9 9");
        manager.showRewardedVideo("Other");
        idle();
        assertEquals("Other", adapter("A").showing);
    }

    @Test
    public void anInstanceKeepsItsAdIdAndHashesLikeAnEqualOne() throws Exception {
        AdInstance a = VungleAdapter.startAdapter("A", "");
        a.setProviderSettings(AdFormat.Type.REWARDED_VIDEO, new AdResponse("A", new JSONObject("{adId: id1}")));
        assertEquals("id1", a.getAdId(AdFormat.Type.REWARDED_VIDEO));
        AdInstance b = VungleAdapter.startAdapter("A", "");
        // b has no settings yet equals a and hashes the same, so the ad id plays no part in
        // equality or hashing here.
        assertTrue(a.equals(b) && a.hashCode() == b.hashCode());
    }
}
