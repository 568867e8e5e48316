/*
 * Runs the SpecialOffer activity with its IronSource ad units against one PointsServer that serves
 * both the app's and the ad SDK's addresses through two system properties. open applies level
 * preference changes and builds the activity. Tests then wait on IronSource's readiness flags, tap
 * level images, and drive the StandInAdapter networks through their showing, fill and close
 * members. They check the listener's log lines under tag "JD", and IronSourceServer reads back
 * from the same server what the SDK sent: app keys, events and impressions.
 */
package com.ironsource.adunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.alsalia.earncash.R;
import com.alsalia.earncash.activity.SpecialOffer;
import com.alsalia.earncash.util.LevelPreferences;
import com.ironsource.adapters.StandInAdapter;
import com.ironsource.adunit.events.EventManager;
import com.ironsource.events.Event;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubserver.IronSourceServer;
import stubserver.PointsServer;

/** The ironSource jobs of Special Offer, as the app runs them, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SpecialOfferIronSourceTest {

    private PointsServer server;

    @Before
    public void startServer() throws Exception {
        server = PointsServer.start(0);
        System.setProperty("ironsource.server", server.url());
        System.setProperty("earncash.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("ironsource.server");
        System.clearProperty("earncash.server");
        server.stop();
    }

    private static ActivityController<SpecialOffer> open(Consumer<LevelPreferences> user) {
        // Preferences are changed before setup(), so the activity already sees them when it is
        // created.
        user.accept(new LevelPreferences(RuntimeEnvironment.getApplication()));
        return Robolectric.buildActivity(SpecialOffer.class).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 500 rounds, each a 10 ms sleep followed by a looper drain, so about five seconds; the
     * final assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void click(SpecialOffer offer, int level) {
        offer.findViewById(level).performClick();
        idle();
    }

    private static boolean logged(String message) {
        // Matches by prefix, so a line with more text after the given start still counts.
        return ShadowLog.getLogsForTag("JD").stream().anyMatch(log -> log.msg.startsWith(message));
    }

    private static StandInAdapter network(String name) {
        return (StandInAdapter) AdapterRegistry.getInstance().getAdapter(name);
    }

    private boolean received(int eventId, String provider) {
        // True once the server holds an event with this id whose data names the provider.
        return IronSourceServer.at(server.url()).events().stream().anyMatch(event -> event.get("eventId").getAsInt() == eventId
                && provider.equals(event.getAsJsonObject("data").get("provider").getAsString()));
    }

    @Test
    public void startFetchesTheAppKeysConfigurationAndStartsTheThreeAdUnits() throws Exception {
        open(user -> user.setLevel1Shown(false));
        await(() -> IronSource.isRewardedVideoAvailable() && IronSource.isInterstitialReady() && IronSource.isOfferwallAvailable());
        // Exactly one app key reached the server, and that one fetch was enough for all three ad
        // units to become ready.
        assertEquals(Collections.singletonList("YOUR_IRONSOURCE_APP_KEY"), IronSourceServer.at(server.url()).appKeys());
        assertNotNull(network("UnityAds"));
        assertNull(network("AppLovin"));
    }

    @Test
    public void level2ShowsARewardedVideoAndTheListenerHearsFailureAndNetworkLoss() throws Exception {
        SpecialOffer offer = open(user -> user.setLevel1Shown(false)).get();
        await(IronSource::isRewardedVideoAvailable);
        click(offer, R.id.ivLevel2);
        assertEquals("DefaultRewardedVideo", network("Vungle").showing);
        network("Vungle").close();
        // With no active network the second tap fails to show, and the connectivity broadcast then
        // makes the listener report the rewarded video unavailable.
        shadowOf(offer.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(offer, R.id.ivLevel2);
        assertTrue(logged("Super Sonic onRewardedVideoAdShowFailed"));
        offer.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(logged("Super Sonic onRewardedVideoAvailabilityChanged = false"));
        assertFalse(IronSource.isRewardedVideoAvailable());
    }

    @Test
    public void level3ShowsAnInterstitialAndTheListenerHearsAFailedLoad() throws Exception {
        SpecialOffer offer = open(user -> user.setLevel2Shown(false)).get();
        await(IronSource::isInterstitialReady);
        click(offer, R.id.ivLevel3);
        assertEquals("DefaultInterstitial", network("SupersonicAds").showing);
        // fill is turned off before closing, so the load that follows the close fails and the
        // interstitial is no longer ready.
        network("SupersonicAds").fill = false;
        network("SupersonicAds").close();
        idle();
        assertTrue(logged("Super Sonic onInterstitialAdLoadFailed"));
        assertFalse(IronSource.isInterstitialReady());
    }

    @Test
    public void levels1And10ShowTheOfferwallAndItsListenerHearsAvailabilityAndErrors() throws Exception {
        // With no preference change, level 1 opens the offerwall.
        ActivityController<SpecialOffer> offer = open(user -> { });
        await(IronSource::isOfferwallAvailable);
        click(offer.get(), R.id.ivLevel1);
        assertEquals("DefaultOfferWall", network("SupersonicAds").showing);
        network("SupersonicAds").close();
        // Level 10 is reached by clearing the level 9 flag; pause and resume make the activity
        // read it again.
        new LevelPreferences(offer.get()).setLevel9Shown(false);
        offer.pause().resume();
        // With fill off, the level 10 offerwall fails, which the listener logs both as an error
        // and as an availability change.
        network("SupersonicAds").fill = false;
        click(offer.get(), R.id.ivLevel10);
        assertTrue(logged("Super Sonic ironSourceError"));
        assertTrue(logged("Super Sonic onOfferwallAvailable"));
        assertFalse(IronSource.isOfferwallAvailable());
    }

    @Test
    public void showsReachTheEventsServerInBatchesThatKeepFailedOnesAndImpressionsAreSent() throws Exception {
        SpecialOffer offer = open(user -> user.setLevel1Shown(false)).get();
        await(IronSource::isRewardedVideoAvailable);
        click(offer, R.id.ivLevel2);
        // Events go out in batches, so awaitPosted is needed for the show's event with id 2 for
        // Vungle to arrive, along with its impression.
        awaitPosted(() -> received(2, "Vungle"));
        await(() -> IronSourceServer.at(server.url()).impressions().contains(Map.of("provider", "Vungle",
                "sdkVersion", "6.7.9", "impression", "true", "placementId", "0")));
        // A server that is started and stopped at once leaves a URL nobody answers, so the 5
        // events logged while it is set cannot be delivered.
        PointsServer down = PointsServer.start(0);
        down.stop();
        System.setProperty("ironsource.server", down.url());
        String failed = UUID.randomUUID().toString(), later = UUID.randomUUID().toString();
        post(failed, 5);
        System.setProperty("ironsource.server", server.url());
        // Once the address is restored, the failed events must still arrive, which shows a failed
        // batch is kept and sent again.
        awaitPosted(() -> post(failed, 0) == 5);
        post(later, 5);
        awaitPosted(() -> post(later, 0) == 5);
        // Later batches must not send the failed events a second time, so the count stays at
        // exactly 5.
        assertEquals(5, post(failed, 0));
    }

    /** Waits for the condition, logging an event each round so that batches keep going out. */
    private void awaitPosted(BooleanSupplier condition) throws InterruptedException {
        // post returns a stream count, which is always 0 or more, so the first test always holds;
        // its only effect is to log one filler event per round.
        await(() -> post("filler", 1) >= 0 && condition.getAsBoolean());
    }

    /** Logs events with the mark; returns how many with it the server has. */
    private int post(String mark, int events) {
        for (int i = 0; i < events; i++) {
            // Each event carries id 99 and a mark in its data, so post can pick its own out of
            // everything the server received.
            Event event = new Event(99, null);
            event.putData("mark", mark);
            EventManager.getInstance().log(event);
        }
        // Called with 0 events, post only counts.
        return (int) IronSourceServer.at(server.url()).events().stream()
                .filter(event -> event.getAsJsonObject("data").has("mark")
                        && mark.equals(event.getAsJsonObject("data").get("mark").getAsString())).count();
    }
}
