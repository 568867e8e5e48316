/*
 * Runs the first-launch onboarding: users who are already logged in, or who have launched before,
 * go straight to Drawer, and everyone else sees three welcome slides and a Google sign-in button.
 * A sign-in result arrives either silently from onStart or interactively through onActivityResult,
 * and both routes feed handleSignInResult. That method stores the account in SessionManager and
 * registers it through joinMembership. The server's "key" then decides whether a referral dialog
 * (submitReferCode) comes before fetchPointsAndOpenDrawer, which saves the balance in
 * LevelPreferences and opens Drawer. DialogLoader's wait dialog spans these chained calls, and any
 * network or HTTP failure swaps it for the slow-connection dialog.
 */
package com.alsalia.earncash.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.alsalia.earncash.R;
import com.alsalia.earncash.network.ApiClient;
import com.alsalia.earncash.network.ApiService;
import com.alsalia.earncash.util.DialogLoader;
import com.alsalia.earncash.util.LevelPreferences;
import com.alsalia.earncash.util.SessionManager;
import com.alsalia.earncash.util.StringChecker;
import com.alsalia.earncash.util.WelcomePreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    private ViewPager viewPager;
    private SlidesAdapter slidesAdapter;
    private Button googleLoginButton;
    private GoogleApiClient googleApiClient;
    private TextView termsText;
    private int[] slideLayouts;
    private SessionManager sessionManager;
    /**
     * Account fields cached from the last successful sign-in so the async joinMembership callback
     * can reuse them, for example in saveUserDetails.
     */
    private String userName, userEmail, googleId, userPhotoUrl;
    private WelcomePreferences firstRunPrefs;
    private LevelPreferences pointsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        sessionManager = new SessionManager(this);
        pointsManager = new LevelPreferences(getApplicationContext());
        // Checked before any layout is inflated, so a returning user never sees the slides; the
        // return is needed because finish() does not stop the rest of onCreate from running.
        if (sessionManager.isLoggedIn()) {
            Intent i = new Intent(WelcomeActivity.this, Drawer.class);
            startActivity(i);
            finish();
            return;
        }

        firstRunPrefs = new WelcomePreferences(this);

        // Reached only when no session exists; a launch that is not the first skips onboarding
        // through openDrawer.
        if (!firstRunPrefs.isFirstTimeLaunch()) {
            openDrawer();
            finish();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            View decorView = getWindow().getDecorView();
            // Lets content lay out behind the status bar; together with makeStatusBarTransparent
            // the slides fill the whole screen.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_welcome);

        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and sends unresolved connection errors to onConnectionFailed, because this is passed as
        // the listener.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions).
                        build();

        googleLoginButton = findViewById(R.id.btnGoogleLogin);
        googleLoginButton.setOnClickListener(this);

        termsText = findViewById(R.id.tvTermsandCondition);
        termsText.setOnClickListener(this);

        viewPager = findViewById(R.id.view_pager);

        // Array order is page order, and getCount returns its length, so adding a layout id here
        // adds a page.
        slideLayouts = new int[]{R.layout.welcome_slide1, R.layout.welcome_slide2, R.layout.welcome_slide3};

        makeStatusBarTransparent();

        slidesAdapter = new SlidesAdapter();

        viewPager.setAdapter(slidesAdapter);

    }


    @Override
    public void onStart() {
        super.onStart();

        // Use a cached sign-in if one is ready, otherwise wait for the silent sign-in
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
        if (opr.isDone()) {

            // The cached result goes through the same path as an interactive sign-in, so a
            // previously signed-in account registers with the server without a tap.
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);
        } else {

            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }


    /**
     * Only a successful result does anything; a failed or cancelled sign-in returns without
     * feedback.
     */
    private void handleSignInResult(GoogleSignInResult result) {

        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            userName = acct.getDisplayName();
            sessionManager.setUserName(userName);
            userEmail = acct.getEmail();
            sessionManager.setEmail(userEmail);
            googleId = acct.getId();
            sessionManager.setGoogleId(googleId);

            // getPhotoUrl() returns null when the account has no photo, so toString() throws, the
            // exception is logged and userPhotoUrl keeps its earlier value, which is null on first
            // use.
            try {
                userPhotoUrl = acct.getPhotoUrl().toString();
                sessionManager.setImage(userPhotoUrl);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Without a network the account is still stored in SessionManager, but the server
            // registration is skipped and only the no-internet dialog appears.
            if (sessionManager.isNetworkAvailable()) {

                // This wait dialog stays up across joinMembership and, when key is "0", through
                // the balance request; fetchPointsAndOpenDrawer dismisses it.
                DialogLoader.showWaitDialog(WelcomeActivity.this, false);

                ApiService apiService = ApiClient.getClient().create(ApiService.class);

                HashMap<String, String> params = new HashMap<>();
                params.put("apikey", "YOUR_API_KEY");
                params.put("name", userName);
                params.put("email", userEmail);
                params.put("unique_id", googleId);

                // Sends an empty string instead of null when there is no photo, so the "img" key
                // is always present; a null userPhotoUrl from the failed getPhotoUrl above ends up
                // here as "".
                if (TextUtils.isEmpty(userPhotoUrl))
                    params.put("img", "");
                else
                    params.put("img", userPhotoUrl);

                params.put("device_type", "Android");
                params.put("token", "dfgss");
                params.put("IsActive", "1");

                Call<ResponseBody> call = apiService.joinMembership(params);

                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Non-2xx responses reuse onFailure so they get the same dismiss-and-warn
                        // handling as transport errors.
                        if (!response.isSuccessful()) {
                            onFailure(call, new IOException(response.message()));
                            return;
                        }

                        try {

                            // string() consumes the body, so it is read exactly once here;
                            // getString throws JSONException when "user_id", "offer_code" or "key"
                            // is missing, which also ends in onFailure.
                            JSONObject jsonObject = new JSONObject(response.body().string());

                            sessionManager.setId(jsonObject.getString("user_id"));
                            sessionManager.setOfferCode(jsonObject.getString("offer_code"));
                            sessionManager.saveUserDetails(userName, userEmail);

                            // key "0" goes straight to fetching the balance while the wait dialog
                            // is still showing; any other value dismisses it and shows the
                            // referral dialog.
                            if (jsonObject.getString("key").equalsIgnoreCase("0")) {

                                fetchPointsAndOpenDrawer();
                            } else {

                                DialogLoader.dismissDialog();
                                // A stored referral code of "default" gets an editable field with
                                // a Skip button; any other stored code is shown locked, Skip is
                                // hidden, and Okay can only submit that code.
                                if (sessionManager.getReferralCode().equalsIgnoreCase("default")) {

                                    LayoutInflater inflater = LayoutInflater.from(WelcomeActivity.this);

                                    View view = inflater.inflate(R.layout.referal_dialog, null);

                                    final AlertDialog alertDialog = new AlertDialog.Builder(WelcomeActivity.this).create();
                                    // A transparent window background lets the referral layout's
                                    // own shape show; with setCancelable(false), back and outside
                                    // taps cannot close it, so the user must press Skip or Okay.
                                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    alertDialog.setCancelable(false);

                                    final EditText referCodeInput = view.findViewById(R.id.etvRefferCode);

                                    Button btnSkip = view.findViewById(R.id.btnSkip);

                                    btnSkip.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // Skip applies no referral and moves on to the balance
                                            // request and Drawer.
                                            fetchPointsAndOpenDrawer();
                                        }
                                    });

                                    Button btnOkay = view.findViewById(R.id.btnOkay);

                                    btnOkay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // Blank or whitespace-only input is ignored and the
                                            // dialog stays open; the trimmed text is what gets
                                            // submitted.
                                            if (StringChecker.isNotEmpty(referCodeInput.getText().toString().trim())) {

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        submitReferCode(referCodeInput.getText().toString().trim());
                                                    }
                                                });
                                            }
                                        }
                                    });

                                    alertDialog.setView(view);
                                    alertDialog.show();

                                } else {

                                    LayoutInflater inflater = LayoutInflater.from(WelcomeActivity.this);

                                    View view = inflater.inflate(R.layout.referal_dialog, null);

                                    final AlertDialog alertDialog = new AlertDialog.Builder(WelcomeActivity.this).create();

                                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                    alertDialog.setCancelable(false);
                                    final EditText referCodeEditText = view.findViewById(R.id.etvRefferCode);
                                    // Disabling the field in every way keeps the prefilled code
                                    // read-only, so only the stored referral code can be sent.
                                    referCodeEditText.setEnabled(false);
                                    referCodeEditText.setFocusable(false);
                                    referCodeEditText.setFocusableInTouchMode(false);
                                    referCodeEditText.setClickable(false);
                                    referCodeEditText.setText(sessionManager.getReferralCode());
                                    Button btnSkip = view.findViewById(R.id.btnSkip);
                                    btnSkip.setVisibility(View.GONE);
                                    Button btnOkay = view.findViewById(R.id.btnOkay);

                                    btnOkay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            submitReferCode(sessionManager.getReferralCode());
                                        }
                                    });
                                    alertDialog.setView(view);
                                    alertDialog.show();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            onFailure(call, e);
                        } catch (IOException e) {
                            e.printStackTrace();
                            onFailure(call, e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        DialogLoader.dismissDialog();
                        DialogLoader.showSlowConnectionDialog(WelcomeActivity.this);
                    }
                });

            } else {

                sessionManager.showNoInternetDialog();
            }
        }
    }


    /**
     * Posts the user id from SessionManager and the given code to giveReferralPoints; a "key" of
     * "0" shows the server's "msg" and leaves the referral dialog open for another try, and any
     * other key shows "msg" and moves on to the balance.
     */
    private void submitReferCode(String referCode) {

        // Shown again because the referral dialog path dismissed the earlier wait dialog before
        // opening.
        DialogLoader.showWaitDialog(WelcomeActivity.this, false);

        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("apikey", "YOUR_API_KEY");
        params.put("user_id", sessionManager.getId());
        params.put("refer_code", referCode);

        Call<ResponseBody> call = apiService.giveReferralPoints(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException(response.message()));
                    return;
                }

                try {

                    JSONObject jsonObject = new JSONObject(response.body().string());

                    if (jsonObject.getString("key").equalsIgnoreCase("0")) {

                        // Only this branch dismisses the wait dialog; the other branch leaves it
                        // for fetchPointsAndOpenDrawer to close.
                        DialogLoader.dismissDialog();
                        Toast.makeText(WelcomeActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {

                        Toast.makeText(WelcomeActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        fetchPointsAndOpenDrawer();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                DialogLoader.dismissDialog();
                DialogLoader.showSlowConnectionDialog(WelcomeActivity.this);
            }
        });
    }


    /**
     * Clears the first-launch flag before opening Drawer; the sign-in path that reaches Drawer
     * through fetchPointsAndOpenDrawer does not touch this flag.
     */
    private void openDrawer() {
        firstRunPrefs.setFirstTimeLaunch(false);
        startActivity(new Intent(this, Drawer.class));
        finish();
    }


    private void makeStatusBarTransparent() {
        // setStatusBarColor exists only from API 21, which is why this is version-gated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


    /**
     * Expects sessionManager.getId() to hold the user id saved from joinMembership; does not show
     * its own wait dialog but dismisses whichever one the caller left up.
     */
    private void fetchPointsAndOpenDrawer() {

        ApiService apiService = ApiClient.getClient().create(ApiService.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("apikey", "YOUR_API_KEY");
        params.put("user_id", sessionManager.getId());

        Call<ResponseBody> call = apiService.getTotalBalance(params);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException(response.message()));
                    return;
                }

                try {

                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // The dialog is dismissed once the body parses, before "total_point" is read,
                    // so a missing field leaves the user here with no dialog.
                    DialogLoader.dismissDialog();

                    try {

                        String info = jsonObject.getString("total_point");
                        // The balance is saved as the raw string from the server, for example
                        // "150" is stored as "150", before Drawer starts and this activity
                        // finishes.
                        pointsManager.saveBalance(info);

                        Intent intent = new Intent(WelcomeActivity.this, Drawer.class);
                        startActivity(intent);
                        finish();

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                DialogLoader.dismissDialog();
                DialogLoader.showSlowConnectionDialog(WelcomeActivity.this);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 7 is the request code of the Google sign-in intent
        if (requestCode == 7) {
            // Handles the intent started from onClick; the status code is logged whether or not
            // sign-in succeeded, and handleSignInResult then ignores failures.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.d("WelcomActivity", "statusCode = " + result.getStatus().getStatusCode());
            handleSignInResult(result);

        }
    }


    /**
     * Pages come straight from slideLayouts; each page's view is also the key that ViewPager keeps
     * for it.
     */
    public class SlidesAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false so the container's layout params apply without attaching; the
            // view is added on the next line, as PagerAdapter requires.
            View slideView = inflater.inflate(slideLayouts[position], view, false);

            view.addView(slideView);

            return slideView;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // Removes the same view that instantiateItem returned as the key for this position.
            view.removeView((View) object);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }

        @Override
        public int getCount() {
            return slideLayouts.length;
        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnGoogleLogin:

                // The network is checked before the sign-in UI opens; request code 7 must match
                // the check in onActivityResult.
                if (sessionManager.isNetworkAvailable()) {
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    startActivityForResult(signInIntent, 7);
                } else {
                    sessionManager.showNoInternetDialog();
                }

                break;

            case R.id.tvTermsandCondition:
                // Opens TermsAndPrivacy and shows a toast on top of it; this activity stays in the
                // back stack.
                Intent intent = new Intent(this, TermsAndPrivacy.class);
                startActivity(intent);
                Toast.makeText(this, "You click Terms and Privacy", Toast.LENGTH_SHORT).show();
                break;

        }
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        // Connection failures are only logged, so the login button stays active and a later
        // sign-in attempt simply has no result to handle.
        Log.d("WelcomActivity", "onConnectionFailed:" + connectionResult);
    }

}
