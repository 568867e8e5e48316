/*
 * Exercises the Drawer activity and the screens it swaps into R.id.frame against a local points
 * server, and also with no network or a failing server. Every test begins signed in: @Before
 * starts a server, points earncash.server at it, joins a member through ApiService and stores that
 * member's id and details in SessionManager, and @After clears the property and stops the server.
 * Tests start Drawer with a plain intent and click its drawer entries. waitFor runs the main
 * looper and sleeps between rounds, so results that arrive off the main thread can post back. The
 * failure tests switch the property to a MockWebServer only after Drawer has started, so only
 * later requests reach it.
 */
package com.alsalia.earncash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalia.earncash.R;
import com.alsalia.earncash.network.ApiClient;
import com.alsalia.earncash.network.ApiService;
import com.alsalia.earncash.screens.ContactFragment;
import com.alsalia.earncash.screens.HistoryFragment;
import com.alsalia.earncash.screens.HomeFragment;
import com.alsalia.earncash.util.DialogLoader;
import com.alsalia.earncash.util.SessionManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import okhttp3.ResponseBody;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;
import stubserver.PointsServer;

/** Drawer and its screens, started as WelcomeActivity starts it for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SessionManager session = new SessionManager(app);
    private PointsServer server;
    private ApiService api;
    private String userId;

    @Before
    public void signIn() throws Exception {
        server = PointsServer.start(0);
        System.setProperty("earncash.server", server.url());
        api = ApiClient.getClient().create(ApiService.class);
        // The reply is parsed as JSON, and its user_id is saved as the session id before any
        // screen starts.
        userId = call(api.joinMembership(params("unique_id", "g-1", "name", "Ann"))).getString("user_id");
        session.setId(userId);
        session.saveUserDetails("Ann", "ann@example.com");
    }

    @After
    public void stopServer() {
        // Clearing the property keeps a later test from reaching this stopped server, or a
        // MockWebServer that a failure test left set.
        System.clearProperty("earncash.server");
        server.stop();
    }

    /**
     * Arguments come as key, value, key, value. An odd count throws ArrayIndexOutOfBoundsException
     * on the last key, and a repeated key keeps its last value. For example, params("user_id",
     * "7", "points", "10") gives {user_id=7, points=10}.
     */
    private static HashMap<String, String> params(String... pairs) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    private static JSONObject call(Call<ResponseBody> call) throws Exception {
        // Runs the request on the calling thread. For an error status Retrofit's body() is null,
        // so this throws NullPointerException instead of returning.
        return new JSONObject(call.execute().body().string());
    }

    /** Starts Drawer as WelcomeActivity does once signed in. */
    private Drawer startDrawer() {
        return Robolectric.buildActivity(Drawer.class, new Intent(app, Drawer.class)).setup().get();
    }

    private Drawer startDrawer(int entry) {
        Drawer drawer = startDrawer();
        open(drawer, entry);
        return drawer;
    }

    private static void open(Drawer drawer, int entry) {
        // Idling after the click runs whatever the click posted to the main looper, such as a
        // fragment transaction, before the caller checks the screen.
        drawer.findViewById(entry).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most about ten seconds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of idle plus a 20 ms sleep come to roughly ten seconds. The condition is
        // tested before each round, so a condition that already holds returns without idling.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if no view
     * under parent has that id.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerOpensOnHomeAndItsEntriesSwitchScreens() throws Exception {
        Drawer drawer = startDrawer();
        FragmentManager screens = drawer.getSupportFragmentManager();
        // Home is the screen Drawer shows right after setup.
        assertTrue(screens.findFragmentById(R.id.frame) instanceof HomeFragment);
        open(drawer, R.id.tvContact);
        assertTrue(screens.findFragmentById(R.id.frame) instanceof ContactFragment);
        open(drawer, R.id.tvHistory);
        assertTrue(screens.findFragmentById(R.id.frame) instanceof HistoryFragment);
        RecyclerView list = drawer.findViewById(R.id.rvEarningList);
        waitFor(() -> list.getAdapter() != null); // the history call ends before the screen goes
        open(drawer, R.id.tvHome);
        assertTrue(screens.findFragmentById(R.id.frame) instanceof HomeFragment);

        drawer.findViewById(R.id.tvHome).performClick(); // and leaves it before its ads arrive
        // executePendingTransactions runs each switch at once without idling the looper. Contact
        // therefore replaces the second Home before anything Home posted is delivered, and the
        // final idle delivers that work while Contact is showing.
        screens.executePendingTransactions();
        drawer.findViewById(R.id.tvContact).performClick();
        screens.executePendingTransactions();
        idle();
        assertTrue(screens.findFragmentById(R.id.frame) instanceof ContactFragment);
    }

    @Test
    public void logoutClearsTheSessionAndTheScreensAboveWelcome() {
        session.logout();
        // The application shadow records started intents, and logout must have started
        // WelcomeActivity.
        Intent welcome = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TOP checks that flag alone, whatever other flags the
        // intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void homeLoadsAdsRunsTheClaimCountdownAndStartsShortcuts() throws Exception {
        // A running claim timer that ends 60 seconds from now is stored before start, so Home
        // opens with a live countdown.
        session.setTimerStart(true);
        session.setEndTime(System.currentTimeMillis() + 60000);
        Drawer drawer = startDrawer();

        // The first log under tag "Jd" must be the ad-loaded callback, which means the ads loaded
        // during setup.
        assertEquals("onAdLoaded", ShadowLog.getLogsForTag("Jd").get(0).msg);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        // The loading dialog must have been created and then dismissed once the ads arrived.
        assertFalse(loading.isShowing());
        ViewPager ads = drawer.findViewById(R.id.container);
        // The server supplies ten ads, so the pager has ten pages and the static Drawer.adFlags
        // holds ten entries.
        assertEquals(10, ads.getAdapter().getCount());
        assertEquals(10, Drawer.adFlags.size());
        assertEquals("Ad 1", text(ads, R.id.tvAdTitle));
        // Waits until the first page's image progress bar is gone, then expects the page's image
        // to be set.
        waitFor(() -> ads.findViewById(R.id.pbAdImage).getVisibility() == View.GONE);
        assertNotNull(((ImageView) ads.findViewById(R.id.ivAdImage)).getDrawable());
        ads.setCurrentItem(3);
        // Turning the pager updates the static Drawer.currentAdPosition.
        assertEquals(3, Drawer.currentAdPosition);

        // With 60 seconds left the timer reads 00:01:00, or 00:00:59 if a second has already
        // passed, so the minutes may be 00 or 01.
        assertTrue(text(drawer.findViewById(R.id.frame), R.id.tvTimer).matches("00:0[01]:\\d\\d"));
        // idleFor runs the work scheduled over 61 seconds of looper time, one second past the
        // stored end, so the countdown finishes and shows the claim label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Clam Now", text(drawer.findViewById(R.id.frame), R.id.tvTimer));

        int[] shortcuts = {R.id.rlDailyReward, R.id.rlLuckySpin, R.id.rlSpecialOffer, R.id.rlInvitEarn};
        Class<?>[] screens = {DailyRewards.class, Spinner.class, SpecialOffer.class, InviteAndEarn.class};
        // The two arrays are paired by index: each shortcut must start its own activity.
        for (int i = 0; i < shortcuts.length; i++) {
            drawer.findViewById(shortcuts[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void historyShowsTheEarningTabWithItsLabelBold() throws Exception {
        Drawer drawer = startDrawer(R.id.tvHistory);
        TabLayout tabs = drawer.findViewById(R.id.tabLayout);
        ArrayList<View> labels = new ArrayList<>();
        // findViewsWithText matches text without regard to case; the first match is taken as the
        // Earning tab's label.
        tabs.findViewsWithText(labels, "Earning", View.FIND_VIEWS_WITH_TEXT);
        // The family name that the typeface shadow reports must be the bold font asset's file
        // name.
        assertEquals("ag_book_rounded_bold_black.ttf",
                shadowOf(((TextView) labels.get(0)).getTypeface()).getFontDescription().getFamilyName());
        RecyclerView list = drawer.findViewById(R.id.rvEarningList);
        // Waiting for the adapter lets the history request finish before the test ends and the
        // server stops.
        waitFor(() -> list.getAdapter() != null);
    }

    @Test
    public void earningHistoryShowsOneRowARecord() throws Exception {
        // Two records are added through the API before the screen opens. The first row shown is
        // the later one, "Lucky Spin" with 25, so rows come newest first.
        call(api.addUserPoints(params("user_id", userId, "points", "10", "type", "Daily Reward")));
        call(api.addUserPoints(params("user_id", userId, "points", "25", "type", "Lucky Spin")));
        Drawer drawer = startDrawer(R.id.tvHistory);
        RecyclerView list = drawer.findViewById(R.id.rvEarningList);
        waitFor(() -> list.getAdapter() != null);
        idle();

        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Lucky Spin", text(row, R.id.tvType));
        // Date and time are checked only by shape, as yyyy-MM-dd and HH:mm:ss.
        assertTrue(text(row, R.id.tvDate).matches("\\d{4}-\\d\\d-\\d\\d"));
        assertTrue(text(row, R.id.tvTime).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("25", text(row, R.id.tvPoints));

        open(drawer, R.id.tvHome);
        open(drawer, R.id.tvHistory);
        RecyclerView again = drawer.findViewById(R.id.rvEarningList);
        // isShown also needs the list to be attached and visible, so a list left from the earlier
        // history screen does not pass.
        waitFor(() -> again.getAdapter() != null && again.isShown());
        assertEquals(1, drawer.getSupportFragmentManager().getFragments().size()); // the pages go with their screen
        // The first child fragment of the history screen is the tab page holding the list.
        // Detaching and reattaching it with commitNow rebuilds its view, and the new list must
        // load the same two rows again.
        Fragment page = drawer.getSupportFragmentManager().findFragmentById(R.id.frame).getChildFragmentManager().getFragments().get(0);
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        page.getFragmentManager().beginTransaction().attach(page).commitNow();
        RecyclerView recreated = drawer.findViewById(R.id.rvEarningList);
        waitFor(() -> recreated.getAdapter() != null);
        assertEquals(2, recreated.getAdapter().getItemCount());
    }

    @Test
    public void earningHistoryIsEmptyForANewUser() throws Exception {
        Drawer drawer = startDrawer(R.id.tvHistory);
        RecyclerView list = drawer.findViewById(R.id.rvEarningList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
        // The progress bar R.id.pb must be hidden once the empty list is set.
        assertEquals(View.GONE, drawer.findViewById(R.id.pb).getVisibility());
    }

    @Test
    public void earningHistoryServerErrorHidesTheSpinnerAndSaysSo() throws Exception {
        // One 500 reply is queued. The URL is switched only after Drawer has started, so only the
        // history request gets the error.
        MockWebServer failing = new MockWebServer();
        failing.enqueue(new MockResponse().setResponseCode(500));
        Drawer drawer = startDrawer();
        System.setProperty("earncash.server", failing.url("/").toString());
        open(drawer, R.id.tvHistory);
        waitFor(() -> drawer.findViewById(R.id.pb).getVisibility() == View.GONE);
        // DialogLoader.progressDialog is static, and the error must change its message to the
        // slow-connection text.
        assertEquals("Slow Internet Connection.", shadowOf(DialogLoader.progressDialog).getMessage().toString());
        failing.shutdown();
    }

    @Test
    public void earningHistoryWithoutNetworkShowsTheNoInternetDialog() {
        // A null active network makes the connectivity shadow report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        startDrawer(R.id.tvHistory);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // android.R.id.message is the message view in the dialog's standard layout.
        assertEquals("Please Check Internet Connection!", text(dialog.getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void contactRefusesEmptyEmailInvalidEmailAndEmptyMessage() {
        Drawer drawer = startDrawer(R.id.tvContact);
        EditText email = drawer.findViewById(R.id.etvEmail);
        EditText message = drawer.findViewById(R.id.etvTellMore);
        drawer.findViewById(R.id.tv_submit).performClick();
        // An empty submit sets errors on both fields at once.
        assertEquals("Enter Email Id", email.getError());
        assertEquals("Enter Message", message.getError());

        // An address with no top-level domain passes the empty check but fails the email check.
        // The email field is then cleared, and the server records no message.
        email.setText("ann@example");
        message.setText("Hello");
        drawer.findViewById(R.id.tv_submit).performClick();
        assertEquals("ENTER VALID EMAIL ID !", ShadowToast.getTextOfLatestToast());
        assertEquals("", email.getText().toString());
        assertTrue(server.messages().isEmpty());
    }

    @Test
    public void contactPostsAValidFormAndClearsItAfterTheThanks() throws Exception {
        Drawer drawer = startDrawer(R.id.tvContact);
        EditText email = drawer.findViewById(R.id.etvEmail);
        EditText message = drawer.findViewById(R.id.etvTellMore);
        email.setText("ann@example.com");
        message.setText("Hello");
        drawer.findViewById(R.id.tv_submit).performClick();

        // Waits until the latest alert dialog is no longer the progress dialog, meaning the thanks
        // dialog has replaced it.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // server.messages() holds each posted contact form as a map from field name to value.
        assertEquals("ann@example.com", server.messages().get(0).get("email"));
        assertEquals("Hello", server.messages().get(0).get("message"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Concatenating both fields checks that both are empty in one assertion.
        assertEquals("", email.getText().toString() + message.getText());
    }

    @Test
    public void contactServerErrorOrRefusalIsNotThanked() throws Exception {
        MockWebServer failing = new MockWebServer();
        // The two replies serve the two submits in order: first a 500, then a 200 body with
        // errFlag "1".
        failing.enqueue(new MockResponse().setResponseCode(500));
        failing.enqueue(new MockResponse().setBody("{\"errFlag\":\"1\"}"));
        Drawer drawer = startDrawer(R.id.tvContact);
        System.setProperty("earncash.server", failing.url("/").toString());
        EditText message = drawer.findViewById(R.id.etvTellMore);
        ((EditText) drawer.findViewById(R.id.etvEmail)).setText("ann@example.com");
        message.setText("Hello");
        drawer.findViewById(R.id.tv_submit).performClick();
        // contentEquals compares directly against the CharSequence message of the static progress
        // dialog.
        waitFor(() -> "Slow Internet Connection.".contentEquals(shadowOf(DialogLoader.progressDialog).getMessage()));
        // The second submit gets the errFlag reply, which must produce the not-sent toast.
        drawer.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "Message not sent, please try again".equals(ShadowToast.getTextOfLatestToast()));
        // No thanks dialog appears: the latest alert is still the progress dialog, and the typed
        // message is kept.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertEquals("Hello", message.getText().toString());
        failing.shutdown();
    }
}
