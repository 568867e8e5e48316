/*
 * Exercises WelcomeActivity under Robolectric against a PointsServer that each test starts for
 * itself and points the app at through the "earncash.server" system property, which is cleared
 * again afterwards. Each test launches the activity as the launcher would and plays a sign-in
 * result back into it. It then polls the main looper until the asynchronous server replies have
 * been handled. Outcomes are read from the next started activity, the latest dialog or toast,
 * DialogLoader's static progress dialog and the preference helpers. The register helper calls the
 * same join API directly, so an id can already exist on the server before the app asks about it.
 */
package com.alsalia.earncash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalia.earncash.R;
import com.alsalia.earncash.network.ApiClient;
import com.alsalia.earncash.network.ApiService;
import com.alsalia.earncash.util.DialogLoader;
import com.alsalia.earncash.util.LevelPreferences;
import com.alsalia.earncash.util.SessionManager;
import com.alsalia.earncash.util.WelcomePreferences;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PointsServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Application context shared by launch() and every preference helper, so values a test saves
     * before launching are the ones the activity reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private PointsServer server;

    @Before
    public void startServer() throws Exception {
        // The URL is read back from the server and published before the test body builds any
        // activity or API client; the failing-server test replaces it with its own server.
        server = PointsServer.start(0);
        System.setProperty("earncash.server", server.url());
    }

    @After
    public void stopServer() {
        // Cleared before stopping, so nothing that runs later can pick up the address of a server
        // that is gone.
        System.clearProperty("earncash.server");
        server.stop();
    }

    private WelcomeActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only create() runs at first, so the finishing check can happen before the rest of the
        // lifecycle.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launcher).create();
        // as on a device, an activity that finishes in onCreate is not started
        return controller.get().isFinishing() ? controller.get() : controller.start().postCreate(null).resume().visible().get();
    }

    /**
     * Polls for up to 10 seconds. The condition is checked first, so one that already holds
     * returns at once. Otherwise the deadline is asserted, tasks posted to the main looper by
     * network callbacks are run, and the thread sleeps 20 ms so background calls can progress.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void awaitDrawer(Activity activity) throws InterruptedException {
        // peek leaves the intent queued, so the loop only waits; get then takes it off the queue
        // and checks that it targets Drawer.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Drawer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps login and answers the sign-in intent as the signing-in user. */
    private void signIn(WelcomeActivity activity, String googleId) {
        activity.findViewById(R.id.btnGoogleLogin).performClick();
        // The login tap must start an activity for result with request code 7, which receiveResult
        // answers below.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, request.requestCode);
        // The same intent also sits in the started-activities queue; taking it off here leaves
        // that queue to whatever the app starts after sign-in, such as Drawer.
        assertEquals(request.intent, shadowOf(activity).getNextStartedActivity());
        // googleId travels as the account id; the known-user test relies on it matching the
        // unique_id it registered.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(GoogleSignInAccount.EXTRA_NAME, "Ann")
                .putExtra(GoogleSignInAccount.EXTRA_EMAIL, "ann@example.com").putExtra(GoogleSignInAccount.EXTRA_ID, googleId)
                .putExtra(GoogleSignInAccount.EXTRA_PHOTO_URL, "https://example.com/ann.png"));
    }

    private Dialog awaitReferralDialog() throws InterruptedException {
        // Waits for a dialog that has the okay button, which sets the referral dialog apart from
        // the progress dialog shown while the server is asked.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnOkay) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Joins the server directly with only a unique_id. The JSON returned carries the user's
     * offer_code, and a later join by the app with the same id is answered as a known user.
     */
    private JSONObject register(String googleId) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("unique_id", googleId);
        ApiService api = ApiClient.getClient().create(ApiService.class);
        return new JSONObject(api.joinMembership(params).execute().body().string());
    }

    @Test
    public void firstLaunchShowsSlidesThenLoggedInUserGoesToDrawer() throws Exception {
        WelcomeActivity activity = launch();
        // A first launch stays on the welcome screen with three slides and starts nothing.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertNull(shadowOf(activity).getNextStartedActivity());

        new SessionManager(app).saveUserDetails("Ann", "ann@example.com");
        awaitDrawer(launch());
    }

    @Test
    public void loggedInUserWhoLaunchedBeforeGetsOneDrawer() {
        new SessionManager(app).saveUserDetails("Ann", "ann@example.com");
        new WelcomePreferences(app).setFirstTimeLaunch(false);
        WelcomeActivity activity = launch();
        // With a saved user and first launch already done, Drawer is started during launch with no
        // waiting; the null check that follows proves it is started just once.
        assertEquals(Drawer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverErrorOnJoinOrOnBalanceClosesTheWaitDialog() throws Exception {
        MockWebServer failing = new MockWebServer();
        // Replies are served in order. The first join gets a 500, the second join gets an existing
        // user (key "0"), and the balance request that follows also gets a 500.
        failing.enqueue(new MockResponse().setResponseCode(500));
        failing.enqueue(new MockResponse().setBody("{\"key\":\"0\",\"user_id\":\"1\",\"offer_code\":\"EC1001\"}"));
        failing.enqueue(new MockResponse().setResponseCode(500));
        System.setProperty("earncash.server", failing.url("/").toString());
        WelcomeActivity activity = launch();
        // Round one fails on join and round two on balance. Each must dismiss the wait dialog and
        // replace it with one showing the slow-connection message, without reaching Drawer.
        for (int i = 0; i < 2; i++) {
            signIn(activity, "g-1");
            // A new reference in this static field shows that the failure path has built its
            // message dialog.
            Dialog wait = DialogLoader.progressDialog;
            await(() -> DialogLoader.progressDialog != wait);
            assertFalse(wait.isShowing());
            assertEquals("Slow Internet Connection.", shadowOf(DialogLoader.progressDialog).getMessage().toString());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        failing.shutdown();
    }

    @Test
    public void knownUserGetsBalanceAndDrawerAlsoBySilentSignIn() throws Exception {
        register("g-known");
        WelcomeActivity activity = launch();
        signIn(activity, "g-known");
        awaitDrawer(activity);
        // A freshly registered user's balance comes back from the server as "0", and the email
        // from the sign-in result is saved in the session.
        assertEquals("0", new LevelPreferences(app).getBalance());
        assertEquals("ann@example.com", new SessionManager(app).getEmail());

        // With session and balance wiped, a relaunch with no login tap still reaches Drawer and
        // fetches the balance again.
        new SessionManager(app).clearPreferences();
        new LevelPreferences(app).saveBalance("");
        awaitDrawer(launch());
        assertEquals("0", new LevelPreferences(app).getBalance());
    }

    @Test
    public void newUserReferralDialogIgnoresEmptyCodeKeepsRefusedCodeAndSkips() throws Exception {
        WelcomeActivity activity = launch();
        signIn(activity, "g-new");
        Dialog dialog = awaitReferralDialog();

        // An empty code is ignored: no toast appears and no newer dialog is shown.
        dialog.findViewById(R.id.btnOkay).performClick();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.etvRefferCode)).setText("NOPE");
        dialog.findViewById(R.id.btnOkay).performClick();
        // A refused code takes a server round trip, so the toast is awaited. The referral dialog
        // stays open and the progress dialog is hidden.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid referral code", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(DialogLoader.progressDialog.isShowing());

        dialog.findViewById(R.id.btnSkip).performClick();
        awaitDrawer(activity);
    }

    @Test
    public void storedReferralCodeIsShownReadOnlyAndAccepted() throws Exception {
        String code = register("g-friend").getString("offer_code");
        // A code saved before launch is offered in the referral dialog; here it belongs to a
        // registered user, so the server accepts it.
        new SessionManager(app).setReferralCode(code);

        WelcomeActivity activity = launch();
        signIn(activity, "g-new");
        Dialog dialog = awaitReferralDialog();
        EditText field = dialog.findViewById(R.id.etvRefferCode);
        assertEquals(code, field.getText().toString());
        // The stored code cannot be edited and skip is hidden, so accepting is the only way on.
        assertFalse(field.isEnabled());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnSkip).getVisibility());

        dialog.findViewById(R.id.btnOkay).performClick();
        awaitDrawer(activity);
        assertEquals("Referral points added", ShadowToast.getTextOfLatestToast());
        // Accepting a valid code leaves the new user with a balance of 50.
        assertEquals("50", new LevelPreferences(app).getBalance());
    }

    @Test
    public void termsLinkOpensTermsAndPrivacy() {
        WelcomeActivity activity = launch();
        activity.findViewById(R.id.tvTermsandCondition).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermsAndPrivacy.class.getName(), intent.getComponent().getClassName());

        TermsAndPrivacy terms = Robolectric.buildActivity(TermsAndPrivacy.class, intent).setup().get();
        // TermsAndPrivacy must put a ViewGroup first in its content, with the text view as that
        // group's first child.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) terms.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(terms.getString(R.string.terms_and_privacy), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void loginWithoutNetworkShowsNoInternetDialog() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WelcomeActivity activity = launch();
        activity.findViewById(R.id.btnGoogleLogin).performClick();

        // With no active network, the tap starts no sign-in and shows an alert with the
        // no-internet message instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please Check Internet Connection!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
