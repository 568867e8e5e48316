/*
 * Exercises the daily claim, lucky spin and invite screens against a local points server. @Before
 * starts a new server for each test and points earncash.server at it, and @After clears the
 * property and stops the server. signIn joins through ApiService and saves the member's id and
 * offer code in SessionManager. Outcomes are checked on both sides: the LevelPreferences balance
 * and the timer preferences locally, and the server's earning history fetched through the same
 * API. Screens open through a full setup, and waitFor drives the main looper until the effects of
 * a click show.
 */
package com.alsalia.earncash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.alsalia.earncash.R;
import com.alsalia.earncash.network.ApiClient;
import com.alsalia.earncash.network.ApiService;
import com.alsalia.earncash.util.DialogLoader;
import com.alsalia.earncash.util.LevelPreferences;
import com.alsalia.earncash.util.SessionManager;
import com.alsalia.earncash.util.SpinnerTimerPreferences;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PointsServer;

@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest {

    private PointsServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    private final SessionManager session = new SessionManager(app);
    private final LevelPreferences levelPrefs = new LevelPreferences(app);
    private final ApiService api = ApiClient.getClient().create(ApiService.class);

    @Before
    public void startServer() throws Exception {
        server = PointsServer.start(0);
        System.setProperty("earncash.server", server.url());
    }

    @After
    public void stopServer() {
        System.clearProperty("earncash.server");
        server.stop();
    }

    /** Joins on the server and saves the id and offer code as WelcomeActivity does. */
    private void signIn() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("unique_id", "g-1");
        // getString throws JSONException if the reply lacks user_id or offer_code.
        JSONObject user = new JSONObject(api.joinMembership(params).execute().body().string());
        session.setId(user.getString("user_id"));
        session.setOfferCode(user.getString("offer_code"));
    }

    /**
     * Returns the raw JSON body of the earning history for the session's id, so signIn must run
     * first.
     */
    private String history() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", session.getId());
        return api.getEarningHistory(params).execute().body().string();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit is ten seconds of wall-clock time, with an idle and a 20 ms sleep in each
        // round.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String latestDialogMessage() {
        // Reads the message view of the latest dialog of any kind, and throws if none was shown.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void claimAddsDailyPointsAndStartsTheClaimTimer() throws Exception {
        signIn();
        open(DailyRewards.class).findViewById(R.id.btnClaim).performClick();
        // The balance is a string, so a claim is seen as the text "10".
        waitFor(() -> levelPrefs.getBalance().equals("10"));
        assertFalse(DialogLoader.progressDialog.isShowing());
        assertTrue(session.isTimerStart());
        long left = session.getEndTime() - System.currentTimeMillis();
        // The stored end time must be about a day ahead: more than 23 hours and at most 24 hours
        // left. An end set at claim time plus 86,400,000 ms and read a moment later leaves just
        // under 24 hours, which passes.
        assertTrue(left > 23 * 3600000L && left <= 24 * 3600000L);
        assertTrue(history().contains("\"type\":\"Daily Reward\""));
    }

    @Test
    public void spinAddsOneOfTheServersValues() throws Exception {
        signIn();
        Spinner spinner = open(Spinner.class);
        // The spin is tapped only after its button becomes enabled.
        waitFor(() -> spinner.findViewById(R.id.btnSpin).isEnabled());
        spinner.findViewById(R.id.btnSpin).performClick();
        waitFor(() -> !levelPrefs.getBalance().isEmpty());
        String won = levelPrefs.getBalance();
        // Padding both sides with spaces makes the match whole-token. The points list must hold
        // the won value as its own space-separated entry, so a win of "5" does not match inside
        // "15".
        assertTrue((" " + text(spinner, R.id.tvSpinPoints) + " ").contains(" " + won + " "));
        assertEquals("You won " + won + " points", text(spinner, R.id.tvResult));
        // The spinner keeps its own timer preferences, separate from the session's claim timer,
        // and that timer must now be running.
        assertTrue(new SpinnerTimerPreferences(app).isTimerStart());
        assertTrue(history().contains("\"type\":\"Lucky Spin\""));
    }

    @Test
    public void inviteSharesTheOfferCode() throws Exception {
        signIn();
        InviteAndEarn invite = open(InviteAndEarn.class);
        assertEquals(session.getOfferCode(), text(invite, R.id.tvOfferCode));
        invite.findViewById(R.id.btnShare).performClick();
        // The share click starts an intent that carries the send intent in EXTRA_INTENT, as a
        // chooser intent does; that send intent's text must contain the code.
        Intent send = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(session.getOfferCode()));
    }

    @Test
    public void claimAndSpinAreRefusedWhileTheirTimersRun() throws Exception {
        signIn();
        // Both timers end 90 minutes ahead. A refusal read moments later shows 1:29 and some
        // seconds, for example 1:29:58 two seconds in.
        long end = System.currentTimeMillis() + 90 * 60000L;
        session.setEndTime(end);
        session.setTimerStart(true);
        SpinnerTimerPreferences spinnerPrefs = new SpinnerTimerPreferences(app);
        spinnerPrefs.setEndTime(end);
        spinnerPrefs.setTimerStart(true);

        open(DailyRewards.class).findViewById(R.id.btnClaim).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Come back in 1:29:"));
        Spinner spinner = open(Spinner.class);
        waitFor(() -> spinner.findViewById(R.id.btnSpin).isEnabled());
        // Clears the claim screen's toast, so the next check sees only the spin's.
        ShadowToast.reset();
        spinner.findViewById(R.id.btnSpin).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Come back in 1:29:"));
        // Nothing was added: the balance is still empty and the server's history array is empty.
        assertEquals("", levelPrefs.getBalance());
        assertEquals("[]", new JSONObject(history()).getJSONArray("history").toString());
    }

    @Test
    public void shareIsRefusedWithoutAnOfferCode() {
        // There is no signIn here, so the session has no offer code and sharing must start
        // nothing.
        InviteAndEarn invite = open(InviteAndEarn.class);
        invite.findViewById(R.id.btnShare).performClick();
        assertEquals("No invite code yet, sign in first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(invite).getNextStartedActivity());
    }

    @Test
    public void claimAndSpinShowTheNoInternetDialogOffline() throws Exception {
        signIn();
        // With no active network, both the claim click and the spinner's start must show the
        // no-internet dialog. ShadowDialog.reset clears the first dialog, so the second check
        // reads the spinner's.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(DailyRewards.class).findViewById(R.id.btnClaim).performClick();
        assertEquals("Please Check Internet Connection!", latestDialogMessage());
        ShadowDialog.reset();
        Spinner spinner = open(Spinner.class);
        assertEquals("Please Check Internet Connection!", latestDialogMessage());
        // Offline, the spin button stays disabled and no balance is stored.
        assertFalse(spinner.findViewById(R.id.btnSpin).isEnabled());
        assertEquals("", levelPrefs.getBalance());
    }
}
