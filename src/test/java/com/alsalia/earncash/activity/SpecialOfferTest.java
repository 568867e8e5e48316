/*
 * Exercises the Special Offer screen, a row of levels where finishing each level's ad adds points
 * and opens the next level, against a local points server. @Before starts the server, points
 * earncash.server at it and saves a joined member's id; @After clears the property and stops the
 * server. The screen is opened through an ActivityController kept in the screen field, so tests
 * can tap its views and later pause, resume or destroy the same activity. Tests drive the ad
 * classes' test hooks, such as RewardedVideo.showing(), and set LevelPreferences flags before
 * opening to choose which level is open. Points are read from R.id.tvPoints by polling.
 */
package com.alsalia.earncash.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.alsalia.earncash.R;
import com.alsalia.earncash.network.ApiClient;
import com.alsalia.earncash.network.ApiService;
import com.alsalia.earncash.util.DialogLoader;
import com.alsalia.earncash.util.LevelPreferences;
import com.alsalia.earncash.util.SessionManager;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.ads.interstitial.Interstitial;

import java.time.Duration;
import java.util.HashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import stubserver.PointsServer;

@RunWith(RobolectricTestRunner.class)
public class SpecialOfferTest {

    /**
     * The toast expected whenever a level's ad has not loaded or was not filled.
     */
    private static final String NOT_AVAILABLE = "Not Available try after some time";
    private final Application app = RuntimeEnvironment.getApplication();
    private final LevelPreferences levels = new LevelPreferences(app);
    private PointsServer server;
    /**
     * Shared by the helpers, so every call acts on the activity the test opened.
     */
    private ActivityController<SpecialOffer> screen;

    @Before
    public void signIn() throws Exception {
        server = PointsServer.start(0);
        System.setProperty("earncash.server", server.url());
        HashMap<String, String> params = new HashMap<>();
        params.put("unique_id", "g-1");
        params.put("name", "Ann");
        ApiService api = ApiClient.getClient().create(ApiService.class);
        JSONObject user = new JSONObject(api.joinMembership(params).execute().body().string());
        new SessionManager(app).setId(user.getString("user_id"));
    }

    @After
    public void stopServer() {
        System.clearProperty("earncash.server");
        server.stop();
    }

    /** Opens Special Offer as Home does; time passes until the Appnext ads are made */
    private SpecialOffer open(boolean waitForAds) {
        screen = Robolectric.buildActivity(SpecialOffer.class, new Intent(app, SpecialOffer.class)).setup();
        // With false, idleFor(0) still runs the work due at the current looper time but nothing
        // scheduled later.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(waitForAds ? 2 : 0));
        return screen.get();
    }

    private void tap(int id) {
        screen.get().findViewById(id).performClick();
        // Idles so that the work the click posted runs before the checks.
        shadowOf(getMainLooper()).idle();
    }

    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private void assertPoints(String points) throws InterruptedException {
        TextView text = screen.get().findViewById(R.id.tvPoints);
        // Up to 250 rounds of 20 ms, about five seconds, for the add-points request to return and
        // the label to update.
        for (int i = 0; i < 250 && !points.contentEquals(text.getText()); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(points, text.getText().toString());
    }

    private String text(int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    @Test
    public void level4VideoAddsTenPointsHidesTheCoinAndCountsDown() throws Exception {
        SpecialOffer offer = open(true);
        tap(R.id.ivLevel4);
        // showing() returns the RewardedVideo the screen showed. close() ends it so the reward
        // counts, while close(false) in the next test ends it early.
        RewardedVideo.showing().close();
        assertPoints("10");
        assertEquals(View.GONE, offer.findViewById(R.id.ivCoin4).getVisibility());
        // Level 4 then counts down from about five minutes, so the label's minutes read 04 or 05.
        assertTrue(text(R.id.tvLevel4).matches("0[45]:\\d\\d"));
        assertTrue(levels.isLevel4Shown());
    }

    @Test
    public void level4VideoClosedBeforeItsEndAddsNothing() {
        open(true);
        tap(R.id.ivLevel4);
        RewardedVideo.showing().close(false);
        shadowOf(getMainLooper()).idle();
        assertFalse(levels.isLevel4Shown());
    }

    @Test
    public void level5VideoAddsFifteenAndLevel6OpensOnResume() throws Exception {
        levels.setLevel3Shown(false);
        SpecialOffer offer = open(true);
        tap(R.id.ivLevel5);
        RewardedVideo.showing().close();
        assertPoints("15");
        // Pausing and resuming runs onResume, which must make level 6 fully opaque and move the
        // click flag from level 5 to level 6.
        screen.pause().resume();
        assertEquals(1f, offer.findViewById(R.id.rlLevel6).getAlpha(), 0);
        assertTrue(levels.isClickLevel6());
        assertFalse(levels.isClickLevel5());
    }

    @Test
    public void level6AdColonyInterstitialAddsTwentyFive() throws Exception {
        levels.setLevel5Shown(false);
        open(false);
        // Opened without the two-second wait, level 6 must still add 25 points.
        tap(R.id.ivLevel6);
        assertPoints("25");
    }

    @Test
    public void level7TappedInterstitialAddsTen() throws Exception {
        levels.setLevel6Shown(false);
        open(true);
        tap(R.id.ivLevel7);
        // Clicking the Interstitial that is showing earns the ten points.
        Interstitial.showing().click();
        assertPoints("10");
    }

    @Test
    public void level8KiipRewardIsShownAndItsContentAddsTwenty() throws Exception {
        levels.setLevel7Shown(false);
        open(false);
        tap(R.id.ivLevel8);
        AlertDialog reward = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(reward.isShowing());
        // The reward dialog names the placement in its message, and its positive button must add
        // 20 points.
        assertEquals("A reward for earn_cash_video", shadowOf(reward).getMessage().toString());
        reward.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertPoints("20");
    }

    @Test
    public void level9KiipRewardAddsTwenty() throws Exception {
        levels.setLevel8Shown(false);
        open(false);
        tap(R.id.ivLevel9);
        assertPoints("20");
        // After level 9 pays, level 10 becomes the clickable level.
        assertTrue(levels.isClickLevel10());
    }

    @Test
    public void adsNotLoadedOrNotFilledAreNotAvailable() {
        levels.setLevel5Shown(false);
        // Offline from the start, the ads do not load. Level 4 is refused at once, and after two
        // more seconds levels 4 and 6 are both still refused.
        offline();
        open(false);
        ShadowToast.reset();
        tap(R.id.ivLevel4);
        assertEquals(NOT_AVAILABLE, ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int level : new int[] {R.id.ivLevel4, R.id.ivLevel6}) {
            ShadowToast.reset();
            tap(level);
            assertEquals(NOT_AVAILABLE, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void noNetworkWhenPointsAreAddedShowsTheNoInternetDialog() {
        open(true);
        tap(R.id.ivLevel4);
        // The network is cut after the video shows but before it closes, so the failure comes when
        // points are added.
        offline();
        RewardedVideo.showing().close();
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Please Check Internet Connection!",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void serverErrorWhenPointsAreAddedShowsTheSlowConnectionDialog() throws Exception {
        MockWebServer failing = new MockWebServer();
        failing.enqueue(new MockResponse().setResponseCode(500));
        open(true);
        tap(R.id.ivLevel4);
        // The property switches to the failing server only after the ad has shown, so only the
        // add-points call gets the 500. The progress dialog must stay open with the
        // slow-connection message.
        System.setProperty("earncash.server", failing.url("/").toString());
        RewardedVideo.showing().close();
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < 250 && !"Slow Internet Connection.".contentEquals(shadowOf(DialogLoader.progressDialog).getMessage()); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(DialogLoader.progressDialog.isShowing());
        assertEquals("Slow Internet Connection.", shadowOf(DialogLoader.progressDialog).getMessage().toString());
        failing.shutdown();
    }

    @Test
    public void adsReloadInOneLoopThatStopsWithTheScreen() {
        SpecialOffer offer = open(false);
        // The main queue's message count is taken after ten seconds, when the ad reload loop has
        // settled to a steady count.
        ShadowPausedMessageQueue queue = Shadow.extract(getMainLooper().getQueue());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        int pending = queue.internalGetSize();
        // Two extra onResume calls must not start more loops: ten seconds later the queue holds
        // the same number of messages.
        offer.onResume(); // as a level's reward does
        offer.onResume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(pending, queue.internalGetSize());
        // After pause, stop and destroy, ten more seconds must leave the queue empty, so the loop
        // ends with the screen.
        screen.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, queue.internalGetSize());
    }

    @Test
    public void onResumeOpensOnlyTheNextLevelAndClosedLevelsSayDisabled() {
        levels.setLevel7Shown(false);
        SpecialOffer offer = open(false);
        // Level 8 is the open level at full alpha, and the finished level 7 is dimmed to 0.5.
        // Tapping any level other than the open one gives the disabled toast.
        assertEquals(1f, offer.findViewById(R.id.rlLevel8).getAlpha(), 0);
        assertEquals(0.5f, offer.findViewById(R.id.rlLevel7).getAlpha(), 0);
        for (int level : new int[] {R.id.ivLevel7, R.id.ivLevel9}) {
            ShadowToast.reset();
            tap(level);
            assertEquals("This Level is disable please select anthor Level", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void level4CountdownIsKeptAcrossARestartAndOpensLevel4WhenItEnds() {
        levels.setLevel4Shown(true);
        levels.setTimerStart(true);
        // A level 4 countdown with two minutes left is stored before opening, so the label starts
        // at 02:00 or 01:xx, and tapping level 4 while it runs shows no video.
        levels.setEndTime(System.currentTimeMillis() + 120000);
        SpecialOffer offer = open(true);
        assertTrue(text(R.id.tvLevel4).matches("0[12]:\\d\\d"));
        tap(R.id.ivLevel4);
        assertNull(RewardedVideo.showing());
        // After two minutes of looper time the label goes back to the point value "10", the coin
        // shows again, and level 4 is no longer marked shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("10", text(R.id.tvLevel4));
        assertEquals(View.VISIBLE, offer.findViewById(R.id.ivCoin4).getVisibility());
        assertFalse(levels.isLevel4Shown());
    }

    @Test
    public void level4CountdownThatEndedWhileAwayOpensLevel4() {
        levels.setLevel4Shown(true);
        levels.setTimerStart(true);
        // An end time one second in the past makes the screen open level 4 at once and clear the
        // timer flag.
        levels.setEndTime(System.currentTimeMillis() - 1000);
        open(false);
        assertEquals("10", text(R.id.tvLevel4));
        assertFalse(levels.isTimerStart());
    }
}
